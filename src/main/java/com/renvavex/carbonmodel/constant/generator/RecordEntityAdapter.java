/*
 * Exposes a RecordEntity as a TitledEntity, using the module metadata named at construction and
 * the shared MetaCache to turn field names into record keys and value types. Each read first
 * consults a per-adapter cache filled by putValue, then looks the field up; fields of this module
 * are read under their name, and fields of other modules under their title. File fields become
 * EntityFile or JsonEntityFile objects as in LeafEntityAdapter, and formatting falls back to plain
 * text on any error.
 */
package com.renvavex.carbonmodel.constant.generator;

import com.renvavex.carbon.common.BytesInfoVO;
import com.renvavex.carbon.common.FileInfo;
import com.renvavex.carbon.entity.RecordEntity;
import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carboncore.vo.meta.MStrucFieldVO;
import com.renvavex.carboncore.vo.meta.ModuleVO;
import com.renvavex.hydrocarbon.bond.dto.EntityFile;
import com.renvavex.hydrocarbon.bond.dto.JsonEntityFile;
import com.renvavex.hydrocarbon.bond.util.TextConverter;
import com.renvavex.hydrocarbon.bond.util.EntityFileLoader;
import com.renvavex.hydrocarbon.bond.entity.TitledEntity;
import com.renvavex.hydrocarbon.bond.field.format.ValueFormatter;
import com.renvavex.hydrocarbon.bond.field.format.FormatterFactory;
import com.renvavex.hydrocarbon.bond.meta.MetaCache;

import java.util.HashMap;
import java.util.Map;

public class RecordEntityAdapter implements TitledEntity {

    private RecordEntity record;

    private ModuleVO module;

    private Map<String, Object> cache; //保存附加属性

    public RecordEntityAdapter() {
    }

    /**
     * The module is resolved once here, so getTitle and the own-module check in getTypedValue use
     * this lookup for the adapter's whole lifetime.
     */
    public RecordEntityAdapter(String moduleName, RecordEntity record) {
        this.cache = new HashMap<>();
        this.module = MetaCache.getDefaultInstance().getModule(moduleName);
        this.record = record;
    }

    @Override
    public String getUniqueCode() {
        return record.getStringValue("\u552f\u4e00\u7f16\u7801");
    }

    @Override
    public String getTitle() {
        return record.getStringValue(module.getTitleName());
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
        Object value = null;
        // A cached entry wins even when a different type or file mode is requested, and a name put
        // with a null value still returns null here without reaching the record.
        if (cache.containsKey(name)) {
            return cache.get(name);
        }
        MStrucFieldVO field = MetaCache.getDefaultInstance().getField(name);
        // Names with no metadata yield null instead of being read from the record under the raw
        // name, unlike in LeafEntityAdapter.
        if (field == null) {
            return null;
        }
        if (field.getModuleName().equals(module.getName())) { //本级别字段
            value = resolveValue(type, field, field.getName(), localFile);
        } else { //非本级别字段
            value = resolveValue(type, field, field.getTitle(), localFile);
        }
        return value;
    }

    private Object resolveValue(AttributeValueType type, MStrucFieldVO field, String key, boolean localFile) {
        if (type == null) {
            type = field.getAbcType();
        }
        if (AttributeValueType.isFile(type)) {
            FileInfo info = record.getFileInfoVO(key);
            if (info == null) {
                return null;
            }
            // With localFile set, the content is loaded from the base bytes info through
            // EntityFileLoader; when there is no base bytes info, the result is null.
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
            return (field != null) ? record.getTypeValue(key, type) : null;
        }
    }

    /**
     * Values put here shadow record values of the same name for all later reads through
     * getTypedValue, getValue and getFormattedValue.
     */
    public void putValue(String name, Object value) {
        cache.put(name, value);
    }
}
