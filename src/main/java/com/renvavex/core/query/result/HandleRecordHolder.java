/*
 * Record base specialised to handle records, adding no members of its own.
 */
package com.renvavex.core.query.result;

import com.renvavex.core.source.RecordBase;

public interface HandleRecordHolder extends RecordBase<HandleRecord> {
}
