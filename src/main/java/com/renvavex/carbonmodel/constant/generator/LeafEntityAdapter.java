/*
 * Exposes a LeafEntity as a FieldSource by translating field names through the shared MetaCache: a
 * known name is read under the field's title with the field's type, and an unknown one under the
 * name itself, by default as a string. File-typed fields come back as EntityFile wrappers, or as a
 * JsonEntityFile loaded from the file's base bytes when a local file is asked for. Formatted
 * values pass the typed value through a formatter chosen for the field's type.
 */
package com.renvavex.carbonmodel.constant.generator;

import com.renvavex.carbon.common.BytesInfoVO;
import com.renvavex.carbon.common.FileInfo;
import com.renvavex.carbon.entity.LeafEntity;
import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carboncore.vo.meta.MStrucFieldVO;
import com.renvavex.hydrocarbon.bond.dto.EntityFile;
import com.renvavex.hydrocarbon.bond.dto.JsonEntityFile;
import com.renvavex.hydrocarbon.bond.util.TextConverter;
import com.renvavex.hydrocarbon.bond.util.EntityFileLoader;
import com.renvavex.hydrocarbon.bond.entity.FieldSource;
import com.renvavex.hydrocarbon.bond.field.format.ValueFormatter;
import com.renvavex.hydrocarbon.bond.field.format.FormatterFactory;
import com.renvavex.hydrocarbon.bond.meta.MetaCache;

public class LeafEntityAdapter implements FieldSource {

    private LeafEntity leaf;

    public LeafEntityAdapter() {
    }

    public LeafEntityAdapter(LeafEntity entity) {
        this.leaf = entity;
    }

    @Override
    public String getUniqueCode() {
        return leaf.getStringValue("\u552f\u4e00\u7f16\u7801");
    }

    @Override
    public Object getValue(String name) {
        return getTypedValue(name, null, false);
    }

    @Override
    public String getFormattedValue(String name, boolean localFile) {
        MStrucFieldVO field = MetaCache.getDefaultInstance().getField(name);
        Object value = getTypedValue(name, null, localFile);
        String formatedValue = null;
        // Any exception while choosing or applying the formatter, including one from a name with
        // no metadata, falls back to TextConverter.toText on the raw value.
        try {
            ValueFormatter formatter = FormatterFactory.formatterFor(value, field.getAbcType());
            formatedValue = formatter.format(value);
        } catch (Exception ex) {
            formatedValue = TextConverter.toText(value);
        }

        return formatedValue;
    }


    @Override
    public Object getTypedValue(String name, AttributeValueType type, boolean localFile) {
        String key = name;
        MStrucFieldVO field = MetaCache.getDefaultInstance().getField(name);
        if (field != null) {
            key = field.getTitle();
        }
        // An explicit type overrides the metadata type; when neither is available, the value is
        // read as STRING.
        if (type == null) {
            type = (field != null) ? field.getAbcType() : AttributeValueType.STRING;
        }
        if (AttributeValueType.isFile(type)) {
            FileInfo info = leaf.getFileInfoVO(key);
            if (info == null) {
                return null;
            }
            // Without base bytes info there is nothing to load, so null is returned rather than an
            // EntityFile.
            if (localFile) {
                BytesInfoVO bi = info.getBaseBytesInfo();
                if (bi != null) {
                    EntityFile entityFile = EntityFileLoader.getInstance().loadBytesInfo(bi.getModelCode(), bi.getCode(), bi.getName());
                    return new JsonEntityFile(entityFile);
                } else {
                    return null;
                }
            }
            return new EntityFile(info);
        } else {
            return leaf.getTypeValue(key, type);
        }
    }
}
