/*
 * Attribute built from an item key and a string value, with its code, type info and title looked
 * up through a MetadataFacade created for each instance. The stored string is returned as is for
 * the type name and default value. getValueAs converts it with TypeConverter, and getValue and
 * getOldValue parse it to a Long when the item's data type is LONG.
 */
package com.renvavex.core.attribute2;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carboncore.convert.TypeConverter;
import com.renvavex.carboncore.metadata.DataType;
import com.renvavex.core.dao.model.Attribute2;
import com.renvavex.core.dao.model.ValueTypeInfo;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.query.relation.ValueHolder;

public class ValueAttribute implements Attribute2
{
    private String key;
    private String value;
    private String label;
    private ValueTypeInfo attributeValue;
    private MetadataFacade schema;

    public ValueAttribute(String title,String value)
    {
        this.schema=MetadataFacade.newFacade();
        this.key = title;
        this.value = value;
        this.label=schema.getDefaultFormat(this.key);
        // The code and type info are resolved once here; the title and data type are looked up
        // again on every call.
        this.attributeValue=ValueHolder.createWithKind(schema.getItemValueType(this.key),schema.getItemKind(this.key));
    }

    @Override
    public final String getCode ()
    {
        // The code is the default format looked up for the key, not the key itself, which
        // getDescription returns instead.
        return this.label;
    }

    @Override
    public final Object getValue ()
    {
        return this.getOldValue();
    }

    @Override
    public final Object getOldValue ()
    {
        // The data type is found through the item's title. For a LONG item the value must be a
        // decimal number: "42" gives 42L, while a non-numeric or null value makes Long.parseLong
        // throw NumberFormatException.
        DataType dataType=schema.getDataType(schema.getItemTitle(key));
        if(dataType==DataType.LONG)
        {
            return Long.parseLong(value);
        }else{
            return value;
        }
    }

    @Override
    public final Object getDefaultValue ()
    {
        return this.value;
    }

    @Override
    public final String getTypeName ()
    {
        return this.value;
    }

    @Override
    public final Object getValueAs (AttributeValueType valueType)
    {
        return TypeConverter.convert(value,valueType);
    }

    @Override
    public final String getDescription ()
    {
        return this.key;
    }

    @Override
    public final ValueTypeInfo getItemType ()
    {
        return this.attributeValue;
    }

    @Override
    public final String getTitle ()
    {
        return this.schema.getItemHint(this.key);
    }

    public ValueAttribute()
    {
    }
}
