/*
 * Wraps a record being written so that each read of its attributes carries an edit timestamp and,
 * for new records, a create timestamp. New records come from the uid constructors and are flagged
 * created. Existing ones are copied from a RecordNode and must carry a stored edit time, which is
 * kept as the last-updated time. The edit time written is set once, either by setTimestamp or by
 * the first getItems call, and is then reused.
 */
package com.renvavex.core.persist.mongo.document;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carbon.util.SystemDateTimeManager;
import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.core.convert.AttributeConverter;
import com.renvavex.core.convert.ModelFactory;
import com.renvavex.core.exception.CoreDataException;
import com.renvavex.core.query.result.DatedRecordHolder;
import com.renvavex.core.query.result.ItemListRecord;
import com.renvavex.core.query.result.ValueRecord;
import com.renvavex.core.query.result.node.ContainerNode;
import com.renvavex.core.query.result.node.EditRecord;
import com.renvavex.core.query.result.node.LeafProRecord;
import com.renvavex.core.source.RecordBase;
import com.renvavex.core.source.RecordNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class EditableRecord extends ContainerNode implements DatedRecordHolder {
    private static Logger logger = LoggerFactory.getLogger(EditRecord.class);
    private boolean saved = false;
    private boolean created = false;
    private Date timestamp; //最后更新时间
    private Date editTime;

    private EditableRecord(String modelCode) {
        // Always draws a fresh uid for the model.
        super(modelCode, UidManager.getUID(modelCode));
        created = true;
    }

    public EditableRecord(String modelCode, String uid) {
        // A uid that UidManager rejects is replaced with one newly generated for the model.
        super(modelCode, UidManager.isGood(uid)?uid:UidManager.getUID(modelCode));
        // Marks the record as new. isDirty reports true, and getItems adds a create-time
        // attribute.
        created = true;
    }

    public EditableRecord(RecordNode record) {
        super(AttributeConverter.buildModelAttributes(record), AttributeConverter.toModelAttributesList(record.getChildren()), true);
        ValueRecord attr;
        // Loading needs both the stored edit-time attribute and a non-null timestamp value. If
        // either is missing, CoreDataException is thrown, and on this path created stays false.
        if ((attr = (ValueRecord) getItem(ColumnNames.editTimeName(getModelCode())))==null) throw new CoreDataException();
        this.timestamp = (Date) attr.getTypedValue(AttributeValueType.TIMESTAMP);
        if (timestamp==null)throw new CoreDataException();
    }

    @Override
    public final Date getTimestamp() {
        // Returns editTime, the time being written, not the loaded timestamp. It is null until
        // setTimestamp or getItems fills it.
        return editTime;
    }

    @Override
    public final void setTimestamp(Date timestamp) {
        // editTime is write-once. A second call throws, and so does a call after getItems
        // has filled it.
        if (editTime!=null)throw new RuntimeException("不允许重复设置 editTime");
        this.editTime = timestamp;
    }

    @Override
    public final boolean isEnabled() {
        return saved;
    }

    @Override
    public final void reset() {
    }

    @Override
    public final void setFlag(boolean b) {
        // The argument is ignored: any call marks the record saved, and isEnabled then reports
        // true.
        saved = true;
    }

    @Override
    public final void addRecord(RecordBase<ValueRecord> valueRecord) {
        if (valueRecord == null) return;
        if (valueRecord instanceof LeafProRecord) {
            super.addRecord(valueRecord);
        } else {
            // Anything other than a LeafProRecord is converted through ModelFactory before it is
            // stored.
            super.addRecord(ModelFactory.createRecordFrom(valueRecord));
        }
    }

    @Override
    public final RecordBase<ValueRecord> detachRecord(String code) {
        LeafProRecord record = (LeafProRecord) super.detachRecord(code);
        if (record != null) {
            // The cast assumes every child is a LeafProRecord. A detached child is closed before
            // it is returned.
            record.close();
        }
        return record;
    }

    @Override
    public final boolean isDirty() {
        return created;
    }

    private static ItemListRecord<ValueRecord> loadRelation(String modelCode) {
        return ModelFactory.createRecordNode(modelCode);
    }

    @Override
    public final boolean isValid() {
        return true;
    }

    @Override
    public final Date getUpdatedAt() {
        return timestamp;
    }

    @Override
    public final Collection<ValueRecord> getItems() {
        Collection<ValueRecord> attributes = super.getItems();
        Collection<ValueRecord> newAttributes = new ArrayList<>();

        ValueRecord editTimeVal;
        // The first getItems fixes editTime, so later calls reuse the same instant and any later
        // setTimestamp throws.
        if (editTime == null) {
            editTime = SystemDateTimeManager.currentDateTime();
        }
        String timestampName = ColumnNames.editTimeName(this.getModelCode());
        // Only new records get a create-time attribute, and it is stamped with the same value as
        // the edit time.
        if (created) {
            String createTimestampName = ColumnNames.createTimeName(this.getModelCode());
            ValueRecord createTimestampVal = AttributeConverter.createByType(createTimestampName, editTime);
            newAttributes.add(createTimestampVal);
        }
        editTimeVal = AttributeConverter.createByType(timestampName, editTime);
        newAttributes.add(editTimeVal);
        // Any existing attribute whose name matches the edit-time column, ignoring case, is
        // dropped so the fresh value is the only one. For example, a loaded record keeps its other
        // fields, but its old edit time is replaced.
        for (ValueRecord a : attributes) {
            if (!a.getName().equalsIgnoreCase(timestampName)) {
                newAttributes.add(a);
            }
        }

        return newAttributes;
    }

}
