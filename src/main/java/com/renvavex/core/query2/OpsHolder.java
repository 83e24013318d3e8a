/*
 * Holds the record ops and relation ops for one record whose model and record codes are fixed at
 * construction. Both setters accept null to clear the value. They silently ignore a non-null ops
 * whose record code differs, so relation ops for R2 leave a holder for R1 unchanged. With a null
 * record code, any non-null ops is ignored.
 */
package com.renvavex.core.query2;

import com.renvavex.carbon.fg.ops.FGRecordOps;
import com.renvavex.carbon.fg.ops.RelationOps;

public final class OpsHolder {

    private FGRecordOps recordOps;
    private RelationOps relationOps;
    private String recordCode;
    private String modelCode;

    public OpsHolder(String modelCode, String recordCode) {
        this.recordCode = recordCode;
        this.modelCode = modelCode;
    }

    public final FGRecordOps getRecordOps() {
        return recordOps;
    }

    public final void setRecordOps(FGRecordOps fieldOps) {
        if(fieldOps != null && (!fieldOps.getRecordCode().equals(recordCode)))return;
        this.recordOps = fieldOps;
    }

    public final RelationOps getRelationOps() {
        return relationOps;
    }

    public final void setRelationOps(RelationOps relationOps) {
        if(relationOps != null && !relationOps.getRecordCode().equals(recordCode))return;
        this.relationOps = relationOps;
    }

    public final String getRecordCode() {
        return recordCode;
    }

    public final String getModelCode() {
        return modelCode;
    }
}
