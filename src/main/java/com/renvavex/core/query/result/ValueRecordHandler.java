/*
 * Record base specialised to value records, adding no members of its own.
 */
package com.renvavex.core.query.result;

import com.renvavex.core.source.RecordBase;

public interface ValueRecordHandler extends RecordBase<ValueRecord> {
}
