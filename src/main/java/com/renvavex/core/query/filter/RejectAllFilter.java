/*
 * A filter that rejects every record, returning false whatever it is given.
 */
package com.renvavex.core.query.filter;

import com.renvavex.core.source.RecordBase;

/**
 * 过滤一切
 */
public final class RejectAllFilter  implements Filter{

        @Override
		public final boolean matches(RecordBase record) {
			return false;
        }
}
