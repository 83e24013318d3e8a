/*
 * Creates a new AttributeRecord for one model and record code and lets callers add attributes to
 * it in a chain. getTarget returns that same object, so adding after getTarget still changes what
 * the caller holds.
 */
package com.renvavex.core.q.relation;

import com.renvavex.carbon.fg.ops.FGRecordOps;
import com.renvavex.carbon.record.FGAttribute;
import com.renvavex.core.query.serial.AttributeRecord;

/**
 * Builds the record ops of one record attribute by attribute.
 */
public final class RecordBuilder {

    private final AttributeRecord target;

    private RecordBuilder(String modelCode, String recordCode) {
        this.target = new AttributeRecord(modelCode, recordCode);
    }

    public static RecordBuilder create(String modelCode, String recordCode) {
        return new RecordBuilder(modelCode, recordCode);
    }

    /**
     * A null attribute is ignored.
     */
    public RecordBuilder addAttribute(FGAttribute attribute) {
        target.addAttribute(attribute);
        return this;
    }

    public FGRecordOps getTarget() {
        return target;
    }
}
