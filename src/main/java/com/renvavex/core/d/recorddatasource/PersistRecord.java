/*
 * Wraps a record as an editable container node, either built from a fetched FGRecord or created
 * for a model code, with an edit timestamp that can be set once and a flag toggled by setFlag.
 * addRecord passes leaf records through and converts others with ModelFactory, and detachRecord
 * casts whatever it removes to LeafProRecord. The code-based constructors mark the record
 * persisted, which isDirty reports; the FGRecord constructor leaves it false.
 */
package com.renvavex.core.d.recorddatasource;

import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.core.convert.AttributeConverter;
import com.renvavex.core.convert.ModelFactory;
import com.renvavex.core.query.result.DatedRecordHolder;
import com.renvavex.core.query.result.ItemListRecord;
import com.renvavex.core.query.result.RecordUtils;
import com.renvavex.core.query.result.ValueRecord;
import com.renvavex.core.query.result.node.ContainerNode;
import com.renvavex.core.query.result.node.EditRecord;
import com.renvavex.core.query.result.node.LeafProRecord;
import com.renvavex.core.source.RecordBase;

import java.util.Date;


import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PersistRecord extends ContainerNode
        implements
        DatedRecordHolder {

    private static Logger log = LoggerFactory.getLogger(EditRecord.class);

    public PersistRecord(String modelCode, String recordCode) {
        // A recordCode that UidManager.isGood rejects is replaced by a new UID for the model, so
        // the record never keeps that code.
        super(modelCode, UidManager.isGood(recordCode) ? recordCode : UidManager.getUID(modelCode));
        // Field initializers run after super returns and before this line, so the false
        // initializer of persisted does not undo this assignment.
        persisted = true;
    }

    private PersistRecord(String modelCode) {
        super(modelCode, UidManager.getUID(modelCode));
        persisted = true;
    }

    public PersistRecord(FGRecord cloudRecord) {
        // Converts through RecordUtils.toRecord and then AttributeConverter.buildModelAttributes;
        // persisted keeps its false initializer on this path.
        super(AttributeConverter.buildModelAttributes(RecordUtils.toRecord(cloudRecord)), null, true);
    }

    private Date editTime;

    @Override
    public final Date getTimestamp() {
        return this.editTime;
    }

    @Override
    public final void setTimestamp(Date timeStamp) {
        // Only the first non-null timestamp sticks: set(t1) then set(t2) throws, while set(null)
        // then set(t1) succeeds because editTime is still null.
        if (this.editTime != null) {
            throw new RuntimeException("不允许重复设置 editTime");
        }
        this.editTime = timeStamp;
    }

    private boolean deleted = false;

    @Override
    public final boolean isEnabled() {
        // Returns the value last passed to setFlag, and false until setFlag is called.
        return deleted;
    }

    @Override
    public final void setFlag(boolean flag) {
        this.deleted = flag;
    }

    private boolean persisted = false;

    @Override
    public final boolean isDirty() {
        return persisted;
    }

    /**
     * 专门为数值记录设计
     */
    @Override
    public final RecordBase<ValueRecord> detachRecord(String key) {
        // Every child found must be a LeafProRecord, or the cast throws. A hit is closed before
        // it is returned; a miss returns null.
        LeafProRecord result = (LeafProRecord) super.detachRecord(key);
        if (result != null) {
            result.close();
        }
        return result;
    }

    /**
     * 专门为数值记录设计，非叶子记录先转换再添加
     */
    @Override
    public final void addRecord(RecordBase<ValueRecord> record) {
        if (record == null) {
            return;
        }
        // Leaf records are added as they are. Others are first converted by ModelFactory, which
        // keeps the cast in detachRecord valid.
        if (record instanceof LeafProRecord) {
            super.addRecord(record);
        } else {
            super.addRecord(ModelFactory.createRecordFrom(record));
        }
    }

    private static ItemListRecord<ValueRecord> buildNode(String modelCode) {
        return ModelFactory.createRecordNode(modelCode);
    }

    /**
     * Always valid, reset does nothing, and getUpdatedAt is always null. The edit time is only
     * available through getTimestamp.
     */
    @Override
    public final boolean isValid() {
        return true;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final Date getUpdatedAt() {
        return null;
    }
}
