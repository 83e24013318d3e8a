/*
 * Exposes a RecordEntity of one module as a TitledEntity. Field names resolve through MetaCache:
 * fields of the record's own module are read by name, and fields from other modules by title.
 * Values stored with putCachedValue take priority over anything read from the record.
 */
package com.renvavex.hydrocarbon.bond.entity;

import com.renvavex.carbon.common.BytesInfoVO;
import com.renvavex.carbon.common.FileInfo;
import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carboncore.vo.meta.MStrucFieldVO;
import com.renvavex.carboncore.vo.meta.ModuleVO;
import com.renvavex.hydrocarbon.bond.dto.EntityFile;
import com.renvavex.hydrocarbon.bond.dto.JsonEntityFile;
import com.renvavex.hydrocarbon.bond.field.format.FormatterFactory;
import com.renvavex.hydrocarbon.bond.field.format.ValueFormatter;
import com.renvavex.hydrocarbon.bond.meta.MetaCache;
import com.renvavex.hydrocarbon.bond.sheetcopy.BytesInfoCache;
import com.renvavex.hydrocarbon.bond.sheetcopy.ValueConverter;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录到实体字段访问的转换
*/
public final class RecordEntityFieldSource implements TitledEntity {

    private RecordEntity entity;

    private ModuleVO module;

    /**
     * Filled only by putCachedValue; getTypedValue never stores what it reads.
     */
    private Map<String, Object> valueCache = new HashMap<>();

    public RecordEntityFieldSource(String moduleCode, RecordEntity entity) {
        // The module is resolved once here; if MetaCache returns null, getTitle and getTypedValue
        // throw NullPointerException.
        this.module = MetaCache.getDefaultInstance().getModule(moduleCode);
        this.entity = entity;
    }

    @Override
    public final String getUniqueCode() {
        return entity.getStringValue("唯一编码");
    }

    @Override
    public final String getTitle() {
        // The title is whichever field the module names as its title field.
        return entity.getStringValue(this.module.getTitleName());
    }

    @Override
    public final Object getValue(String identity) {
        return getTypedValue(identity, null, false);
    }

    @Override
    public final String getFormattedValue(String identity, boolean asJson) {

        MStrucFieldVO strucFieldVO = MetaCache.getDefaultInstance().getField(identity);

        // Formatting falls back to ValueConverter.toText on any exception, including a missing
        // metadata entry.
        Object value = getTypedValue(identity, null, asJson);
        String convtertValue;
        try {
            ValueFormatter formatter = FormatterFactory.formatterFor(value, strucFieldVO.getAbcType());
            convtertValue = formatter.format(value);
        } catch (Exception e) {
            convtertValue = ValueConverter.toText(value);
        }
        return convtertValue;
    }

    @Override
    public final Object getTypedValue(String fieldName, AttributeValueType fieldType, boolean asJSON) {

        // A cached entry wins whatever fieldType and asJSON are, and because containsKey is used,
        // a cached null short-circuits too.
        if (valueCache.containsKey(fieldName)) {
            return valueCache.get(fieldName);
        }

        MStrucFieldVO metaField = MetaCache.getDefaultInstance().getField(fieldName);
        // Unlike LeafEntityFieldSource, a name without metadata yields null instead of falling
        // back to the raw name.
        if (metaField == null) {
            return null;
        }
        Object value;

        // Example: a field declared in this module is read under its name, while a field declared
        // in another module is read under its title.
        if (metaField.getModuleName().equals(this.module.getName())) {
            value = readFieldValue(fieldType, metaField, metaField.getName(), asJSON);
        }
        else {
            value = readFieldValue(fieldType, metaField, metaField.getTitle(), asJSON);
        }

        return value;
    }

    private Object readFieldValue(AttributeValueType fieldType, MStrucFieldVO metaField, String identity, boolean asJSON) {
        AttributeValueType sourceValueType = fieldType;

        if (sourceValueType == null) {
            sourceValueType = metaField.getAbcType();
        }

        // File fields behave as in LeafEntityFieldSource. They give null without file info or base
        // bytes, loaded JSON content with asJSON, and otherwise a wrapper around the file info.
        if (AttributeValueType.isFile(sourceValueType)) {
            FileInfo fileInfo = entity.getFileInfoVO(identity);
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
            return metaField != null ? entity.getTypeValue(identity, sourceValueType) : null;
        }
    }

    public final void putCachedValue(String fieldName, Object fieldValue) {
        valueCache.put(fieldName, fieldValue);
    }
}
