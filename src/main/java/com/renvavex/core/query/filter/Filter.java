package com.renvavex.core.query.filter;

import com.renvavex.core.source.RecordBase;

/**
 * Decides for each record whether it is kept; true means accept.
 */
public interface Filter {

        /**
         * 判定
         * @param  recordBase 记录
         * @return true表示接受
         */
        boolean matches(RecordBase recordBase);
}
