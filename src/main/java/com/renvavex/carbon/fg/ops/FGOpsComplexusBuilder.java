/*
 * Declares a builder that hands out one ops builder per record, new or existing, and then yields
 * the assembled complexus.
 */
package com.renvavex.carbon.fg.ops;

/**
 * Builds an {@link FGOpsComplexus} record by record.
 */
public interface FGOpsComplexusBuilder {

    /**
     * Ops builder for a new record of the model (its code is made when the ops are built).
     */
    ProRecordOpsBuilder getProRecordOpsBuilder(String modelCode);

    ProRecordOpsBuilder getProRecordOpsBuilder(String modelCode, String recordCode);

    FGOpsComplexus getFGOpsComplexus();
}
