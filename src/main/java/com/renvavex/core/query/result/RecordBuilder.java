/*
 * Builds an FGRecord for a model code, optionally with a record code, by adding attributes to an
 * internal AttributeRecord. Every put returns the builder, so calls can be chained. Item codes
 * that the metadata facade reports as having an item option become binary values, and all other
 * codes become simple values. Beans are filled in through RecordMapper, and getRecord returns the
 * record built so far.
 */
package com.renvavex.core.query.result;

import com.renvavex.carbon.common.BytesInfoVO;
import com.renvavex.carbon.common.IntegrationMsg;
import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRecordBuilder;
import com.renvavex.carbon.record.Updatable;
import com.renvavex.carboncore.convert.TypeConverter;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.query.adapter.RecordMapper;
import com.renvavex.core.attribute.BinaryValue;
import com.renvavex.core.attribute.SimpleValue;
import com.renvavex.core.query.result.node.RecordImpl;

/**
 * 记录构建者
 */
public final class RecordBuilder implements FGRecordBuilder {

    private AttributeRecord record;

    /**
     * Each builder creates its own facade, which is used only to decide which item codes hold
     * binary content.
     */
    private MetadataFacade facade = MetadataFacade.newFacade();

    public static FGRecordBuilder create(String modelCode) {
        return new RecordBuilder(modelCode);
    }

    public static FGRecordBuilder create(String modelCode, String recordCode) {
        return new RecordBuilder(modelCode, recordCode);
    }

    private RecordBuilder(String modelCode) {
        record = new RecordImpl(modelCode);
    }

    private RecordBuilder(String modelCode, String recordCode) {
        record = new RecordImpl(modelCode, recordCode);
    }

    @Override
    public final FGRecord getRecord() {
        return record;
    }

    @Override
    public final FGRecordBuilder putAttribute(String itemCode, Object value) {

        if (facade.hasItemOption(itemCode)) {
            String name = null;
            // A BytesInfoVO supplies the name of the binary value. Any other value gets a null
            // name and goes straight to the converter to produce the byte array.
            if (value instanceof BytesInfoVO) {
                name = ((BytesInfoVO) value).getName();
            }
            record.addAttribute(new BinaryValue(itemCode, name, (byte[]) TypeConverter.convert(value, AttributeValueType.BOLBS)));
        } else {
            record.addAttribute(new SimpleValue(itemCode, value));
        }

        return this;
    }

    @Override
    public final <T extends Updatable> FGRecordBuilder putBean(T bean) {
        RecordMapper.fillBuilder(this, bean);
        return this;
    }

    public final IntegrationMsg integrate() {
        throw new UnsupportedOperationException();
    }
}
