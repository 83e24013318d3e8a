/*
 * Mutable holder that implements ValueTypeInfo for a data-model attribute value. Setters fill in a
 * value type, a size and a DataType, and the interface getters read them back. The size is
 * returned as the item id and also decides isEditable.
 */
package com.renvavex.core.attribute2;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carboncore.metadata.DataType;
import com.renvavex.core.dao.model.ValueTypeInfo;

/**
 * 数据模型属性值信息
 *
 */
public final class AttributeInfo implements ValueTypeInfo
{
    private AttributeValueType valueType=null;
    private Long size=0L;
    private DataType valueKind=null;

    @Override
    public final AttributeValueType getValueType ()
    {
        return this.valueType;
    }
    public final void setValueType (AttributeValueType valueType)
    {
        this.valueType = valueType;
    }

    @Override
    public final Long getItemId ()
    {
        return this.size;
    }
    public final void setSize (Long size)
    {
        this.size = size;
    }
    @Override
    public final boolean isEditable ()
    {
        // Editable only for a positive size: the default 0 or a null size gives false, and a size
        // of 5 gives true.
        if(this.size!=null && this.size>0)
        {
            return true;
        }else{
            return false;
        }
    }

    @Override
    public final DataType getItemType ()
    {
        return this.valueKind;
    }
    public final void setValueKind (DataType valueKind)
    {
        this.valueKind = valueKind;
    }
}
