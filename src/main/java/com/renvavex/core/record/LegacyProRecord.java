/*
 * Deprecated record type that adds nothing to RecordMeta; its private constructor passes an
 * identity straight to the superclass.
 */
package com.renvavex.core.record;

import com.renvavex.core.meta.RecordMeta;

@Deprecated
public final class LegacyProRecord extends RecordMeta {

    private static final long serialVersion = 1L;


    public LegacyProRecord() {
        super();
    }

    private LegacyProRecord(RecordIdentity recordIdentity) {
        super(recordIdentity);
    }
}
