package com.renvavex.core.query.result;

import com.renvavex.core.source.RecordSet;

/**
 * 属性键值对的列表
 */
public interface ValueRecordList extends RecordSet<ValueRecord> {
}
