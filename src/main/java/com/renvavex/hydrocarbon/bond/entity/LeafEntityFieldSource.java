/*
 * Reads field values from a LeafEntity, resolving each field name through MetaCache to the title
 * used as the entity key and to its declared type. readValue and readFormattedValue both go
 * through readTypedValue. The FieldSource methods themselves are left to subclasses.
 */
package com.renvavex.hydrocarbon.bond.entity;

import com.renvavex.carbon.common.BytesInfoVO;
import com.renvavex.carbon.common.FileInfo;
import com.renvavex.carbon.entity.LeafEntity;
import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carboncore.vo.meta.MStrucFieldVO;
import com.renvavex.hydrocarbon.bond.dto.EntityFile;
import com.renvavex.hydrocarbon.bond.dto.JsonEntityFile;
import com.renvavex.hydrocarbon.bond.field.format.FormatterFactory;
import com.renvavex.hydrocarbon.bond.field.format.ValueFormatter;
import com.renvavex.hydrocarbon.bond.meta.MetaCache;
import com.renvavex.hydrocarbon.bond.sheetcopy.BytesInfoCache;
import com.renvavex.hydrocarbon.bond.sheetcopy.ValueConverter;

public abstract class LeafEntityFieldSource implements FieldSource {

    private LeafEntity entity;

    public LeafEntityFieldSource(LeafEntity entity) {
        this.entity = entity;
    }

    public final String readUniqueCode() {
        return entity.getStringValue("唯一编码");
    }

    public final Object readValue(String fieldName) {
        return readTypedValue(fieldName, null, false);
    }

    /**
     * Formatting falls back to ValueConverter.toText on any exception, including the
     * NullPointerException raised when the field has no metadata.
     */
    public final String readFormattedValue(String fieldName, boolean asJson) {

        MStrucFieldVO strucFieldVO = MetaCache.getDefaultInstance().getField(fieldName);

        Object obj = readTypedValue(fieldName, null, asJson);

        String convtertValue;
        try {
            ValueFormatter formatter = FormatterFactory.formatterFor(obj, strucFieldVO.getAbcType());
            convtertValue = formatter.format(obj);
        } catch (Exception e) {
            convtertValue = ValueConverter.toText(obj);
        }
        return convtertValue;
    }

    public final Object readTypedValue(String fieldName, AttributeValueType fieldType, boolean asJSON) {

        // Without metadata the name itself is used as the key, and the type defaults to STRING
        // unless the caller passes one.
        String fieldId = fieldName;

        MStrucFieldVO strucFieldVO = MetaCache.getDefaultInstance().getField(fieldName);
        if (strucFieldVO != null) {
            fieldId = strucFieldVO.getTitle();
        }
        AttributeValueType sourceValueType = fieldType;

        if (sourceValueType == null) {
            sourceValueType = strucFieldVO != null ? strucFieldVO.getAbcType() : AttributeValueType.STRING;
        }

        // File fields return null when the entity has no file info. With asJSON the base bytes are
        // loaded through BytesInfoCache by model code, code and name; otherwise only the file info
        // is wrapped.
        if (AttributeValueType.isFile(sourceValueType)) {
            FileInfo fileInfo = entity.getFileInfoVO(fieldId);
            if (fileInfo == null) {
                return null;
            }
            if (asJSON) {
                BytesInfoVO bytesInfo = fileInfo.getBaseBytesInfo();
                if (bytesInfo == null) {
                    return null;
                }
                return new JsonEntityFile(BytesInfoCache.getInstance().loadBytesInfo(bytesInfo.getModelCode(), bytesInfo.getCode(), bytesInfo.getName()));
            }
            return new EntityFile(fileInfo);
        }
        else {
            return entity.getTypeValue(fieldId, sourceValueType);
        }
    }
}
