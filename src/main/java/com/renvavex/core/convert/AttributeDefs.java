/*
 * Builds ValueTypeInfo descriptors as AttributeInfo objects from a value type, a display kind and,
 * optionally, an item id. The name-based helpers ask MetadataFacade for each piece:
 * createAttributeByName looks up the value type, plus the item id for enum items only, and then
 * hands off to createTypedAttribute, which resolves the display kind.
 */
package com.renvavex.core.convert;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carboncore.metadata.DataType;
import com.renvavex.core.dao.model.ValueTypeInfo;
import com.renvavex.core.attribute2.AttributeInfo;
import com.renvavex.core.metadata.MetadataFacade;

public final class AttributeDefs {
    /**
     * 根据现有的字段名称，创建一个新的Attribute信息
     */
    public static ValueTypeInfo createAttributeByName(String name) {
        MetadataFacade metaService = MetadataFacade.newFacade();
        Long size = null;
        // For non-enum items, size stays null, so createTypedAttribute never calls setSize.
        if (metaService.isEnumItem(name)) {
            size = metaService.getItemId(name);
        }
        AttributeValueType type = metaService.getAttributeValueType(name);
        return createTypedAttribute(type, name, size);
    }

    /**
     * 创建一个基本的attributeInfo，并结合name指定dataType，未找到时使用STRING
     * itemId不为null时一并设置
     */
    public static ValueTypeInfo createTypedAttribute(AttributeValueType type, String name, Long itemId) {
        AttributeInfo info = new AttributeInfo();
        info.setValueType(type);
        if (itemId != null) {
            // The item id is stored through setSize, in the size field.
            info.setSize(itemId);
        }
        DataType displayType = MetadataFacade.newFacade().getDisplayType(name);
        if (displayType == null) {
            displayType = DataType.STRING;
        }
        info.setValueKind(displayType);
        return info;
    }

    /**
     * 创建一个符合规范的Attribute信息
     *
     * @param valueType 主值类型
     * @param itemName  字段名称，用于获取dataType
     */
    private static ValueTypeInfo createAttributeWithDefaults(AttributeValueType valueType, String itemName) {

        ValueTypeInfo attributeInfo = createTypedAttribute(valueType, itemName, null);

        return attributeInfo;
    }

    /**
     * 以指定valueType,displayType创建其他属性
     */
    public static ValueTypeInfo createAttributeByKind(AttributeValueType valueType,
                                                      DataType displayType) {
        // No metadata is consulted here, and no size is set.
        AttributeInfo info = new AttributeInfo();
        info.setValueType(valueType);
        info.setValueKind(displayType);
        return info;
    }
}
