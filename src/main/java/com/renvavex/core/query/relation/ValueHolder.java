package com.renvavex.core.query.relation;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carboncore.column.DatabaseType;
import com.renvavex.carboncore.metadata.DataType;
import com.renvavex.core.attribute2.AttributeInfo;
import com.renvavex.core.dao.model.ConditionSource;
import com.renvavex.core.dao.model.ValueTypeInfo;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.query.meta.ColumnMeta;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 值持有者.
 */
public class ValueHolder
    implements ConditionSource {
    /**
     * item
     */
    private Collection<ColumnMeta> items;

    /**
     * 持有的值
     */
    private String value;

    /**
     * Starts with an empty item list, so getValues is non-null.
     */
    private ValueHolder(String value) {
        super();
        this.items = new ArrayList<>();
        this.value = value;
    }

    /**
     * The given collection replaces the empty list and is held as passed, so a null it leaves
     * items null.
     */
    public ValueHolder(final String h, Collection<ColumnMeta> it) {
        super();
        items = new ArrayList<>();
        value = h;
        items = it;
    }

    @Override
    public final String getSql(DatabaseType dt) {
        return this.value;
    }

    @Override
    public final Collection<ColumnMeta> getValues() {
        return items;
    }

    private void setItems(Collection<ColumnMeta> items) {
        this.items = items;
    }

    private void setValue(String value) {
        this.value = value;
    }

    /**
     * Leaves both value and items null.
     */
    public ValueHolder() {
        super();
    }

    /**
     * 从键
     *
     * @param key the key
     * @return value type info
     */
    public static ValueTypeInfo fromCode(String key) {
        Long id = null;
        MetadataFacade cache = MetadataFacade.newFacade();
        if (cache.isEnumItem(key)) {
            id = cache.getItemId(key);
        }
        return create(cache.getAttributeValueType(key), key, id);
    }

    /**
     * Creates the.
     *
     * @param valueType the value type
     * @param key       the key
     * @param id        the id
     * @return value type info
     */
    public static ValueTypeInfo create(final AttributeValueType valueType, final String key, Long id) {
        AttributeInfo info = new AttributeInfo();
        info.setValueType(valueType);
        // Size is left unset when no id is given.
        if (id != null) {
            info.setSize(id);
        }
        DataType dataType = MetadataFacade.newFacade().getDataType(key);
        // Keys without a known data type default to STRING.
        if (dataType == null) {
            dataType = DataType.STRING;
        }
        info.setValueKind(dataType);
        return info;
    }

    /**
     * Creates the simple.
     *
     * @param valueType the value type
     * @param key       the key
     * @return value type info
     */
    private static ValueTypeInfo createSimple(AttributeValueType valueType, final String key) {
        return create(valueType, key, null);
    }

    /**
     * Creates the with kind.
     *
     * @param valueType the value type
     * @param valueKind the value kind
     * @return value type info
     */
    public static ValueTypeInfo createWithKind(AttributeValueType valueType, DataType valueKind) {
        AttributeInfo info = new AttributeInfo();
        info.setValueType(valueType);
        info.setValueKind(valueKind);
        return info;
    }


}
