package com.renvavex.core.dao.model;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carboncore.metadata.DataType;

/**
 * store the item value type information.
 * basic data type and the constraint data type.
 *
 */
public interface ValueTypeInfo {

    /**
     * the describe of the type of the string value of the item.
     * basic data type.
     * @return
     */
    AttributeValueType getValueType();

    /**
     * the self constraint value type.
     * @return
     */
    DataType getItemType();

    /**
     * is the item constraint can be edit;
     * @return true edit ,false not
     */
    boolean isEditable();

    /**
     * The constraint type read through this interface may be null; AbstractConditionBuilder logs
     * that case rather than rejecting it.
     */
    Long getItemId();
}
