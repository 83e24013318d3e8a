/*
 * Wraps a builder from RecordComplexusBuilderImpl and forwards every building call to it. It adds
 * integrate, which hands the assembled complexus to a RecordIntegrator. The model code for the
 * integrator is taken from the complexus host record the first time integrate runs and is reused
 * on later calls.
 */
package com.renvavex.core.integration;

import com.renvavex.carbon.common.IntegrationMsg;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.FGRecordComplexusBuilder;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.carbon.record.ProRecordBuilder;
import com.renvavex.core.source.builder.RecordComplexusBuilderImpl;

import java.util.Collection;

public final class RecordComplexusBuilderDelegate implements FGRecordComplexusBuilder {

    private FGRecordComplexusBuilder delegate;
    /**
     * Starts null and is set only inside integrate.
     */
    private String modelCode = null;

    private RecordComplexusBuilderDelegate(String modelCode) {
        // This one inner builder receives every forwarded call and supplies the complexus that
        // integrate uses.
        this.delegate = RecordComplexusBuilderImpl.newBuilder();
    }

    public RecordComplexusBuilderDelegate() {
        this(null);
    }

    public final IntegrationMsg integrate(){
        // Once cached, the model code is kept even if a later call builds a complexus whose host
        // record has a different model.
        FGRecordComplexus complexus = this.getFGRecordComplexus();
        if (this.modelCode == null) {
            this.modelCode = complexus.getHostRecord().getModelCode();
        }

        return new RecordIntegrator(this.modelCode).integrate(complexus);
    }

    @Override
    public final FGRecordComplexus getFGRecordComplexus() {
        return this.delegate.getFGRecordComplexus();
    }

    @Override
    public final ProRecordBuilder getProRecordBuilder(String modelCode) {
        return this.delegate.getProRecordBuilder(modelCode);
    }

    @Override
    public final ProRecordBuilder getProRecordBuilder(String modelCode, String recordCode) {
        return this.delegate.getProRecordBuilder(modelCode, recordCode);
    }

    @Override
    public final FGRecordComplexusBuilder putRelationCorrelation(FGRelationCorrelation relationCorrelation) {
        // Like the other forwarding methods, this returns the inner builder's result rather than
        // this delegate, so a call chain continues on that returned builder.
        return this.delegate.putRelationCorrelation(relationCorrelation);
    }

    @Override
    public final FGRecordComplexusBuilder putRelationCorrelation(Collection<FGRelationCorrelation> relationCorrelation) {
        return this.delegate.putRelationCorrelation(relationCorrelation);
    }

    @Override
    public final FGRecordComplexusBuilder putRecord(FGRecord record) {
        return this.delegate.putRecord(record);
    }

    @Override
    public final FGRecordComplexusBuilder putRecord(Collection<FGRecord> records) {
        return this.delegate.putRecord(records);
    }

    @Override
    public final FGRecordComplexusBuilder putProRecord(ProRecord record) {
        return this.delegate.putProRecord(record);
    }

    @Override
    public final FGRecordComplexusBuilder putProRecord(Collection<ProRecord> records) {
        return this.delegate.putProRecord(records);
    }
}
