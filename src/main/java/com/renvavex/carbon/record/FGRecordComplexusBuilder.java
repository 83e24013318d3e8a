/*
 * Assembles a record complexus from finished records, records with their relations and relation
 * correlations, or from record builders it hands out for a model, and returns the result through
 * getFGRecordComplexus. Every put method returns the builder, so puts can be chained before the
 * complexus is read.
 */
package com.renvavex.carbon.record;

import java.util.Collection;

/**
 * Builds a record complexus: a host record with its related records and their relations.
 */
public interface FGRecordComplexusBuilder {

    /**
     * @return the complexus as built so far
     */
    FGRecordComplexus getFGRecordComplexus();

    /**
     * @return a builder for a new record of the model, put into the complexus
     */
    ProRecordBuilder getProRecordBuilder(String modelCode);

    /**
     * @return a builder for the record of the model with the code, put into the complexus
     */
    ProRecordBuilder getProRecordBuilder(String modelCode, String recordCode);

    FGRecordComplexusBuilder putRelationCorrelation(FGRelationCorrelation relationCorrelation);

    FGRecordComplexusBuilder putRelationCorrelation(Collection<FGRelationCorrelation> relationCorrelations);

    FGRecordComplexusBuilder putRecord(FGRecord record);

    FGRecordComplexusBuilder putRecord(Collection<FGRecord> records);

    /**
     * Takes a record together with its relations in one call.
     */
    FGRecordComplexusBuilder putProRecord(ProRecord record);

    FGRecordComplexusBuilder putProRecord(Collection<ProRecord> records);
}
