/*
 * Wraps a RecordBuilder for one model and forwards the building calls to it. It adds integrate,
 * which passes the finished record to a RecordIntegrator for the same model.
 */
package com.renvavex.core.integration;

import com.renvavex.carbon.common.IntegrationMsg;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordBuilder;
import com.renvavex.carbon.record.Updatable;
import com.renvavex.core.query.result.RecordBuilder;

public final class RecordBuilderDelegate implements FGRecordBuilder {
    private String modelCode;
    private FGRecordBuilder delegate;
    private String version;

    public RecordBuilderDelegate(String modelCode, String version) {
        this.modelCode = modelCode;
        this.version = version;

        // A null version selects the factory overload that takes no version argument.
        if (null == version) {
            this.delegate = RecordBuilder.create(modelCode);
        } else {
            this.delegate = RecordBuilder.create(modelCode, version);
        }
    }

    @Override
    public final FGRecord getRecord() {
        return this.delegate.getRecord();
    }

    @Override
    public final FGRecordBuilder putAttribute(String key, Object value) {
        // Returns whatever the inner builder returns rather than this wrapper, so a call chain
        // continues on that returned builder.
        return this.delegate.putAttribute(key, value);
    }

    @Override
    public final <T extends Updatable> FGRecordBuilder putBean(T bean) {
        return this.delegate.putBean(bean);
    }

    public final IntegrationMsg integrate() {
        return new RecordIntegrator(this.modelCode).integrate(this.getRecord());
    }
}
