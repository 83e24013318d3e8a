package com.renvavex.core.dao.model;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carboncore.metadata.FormatKind;
import com.renvavex.core.field.meta.FieldDefinition;
import com.renvavex.core.metadata.MetadataFacade;

/**
 * attribute view used by queries.
 *
 */
public interface Attribute2{

	 /** get the attribute code */
    String getCode();

    /**get the attribute title **/
    default String getTitle(){
        // Every call builds a new facade and performs a fresh label lookup.
        return MetadataFacade.newFacade().getItemLabel(this.getCode());
    }

    /***is it persistent*/
    default boolean isPersistent(){
        // An item with no field definition counts as persistent. Otherwise it is persistent only
        // when its extra kind is PERSISTENT.
        FieldDefinition field = MetadataFacade.newFacade().getItemInfo(this.getCode());
        if(field == null){
            return true;
        }
        if(FormatKind.PERSISTENT == field.getExtra()){
            return true;
        }
        return false;
    }

    /**get the attribute value **/
    Object getValue();
    /**get old value */
    Object getOldValue();
    
    Object getDefaultValue();

    /**get type name */
    String getTypeName();

    /**get value with special type name */
    Object getValueAs(AttributeValueType valueTypeName);

    /**
     * get the description of the attribute.
     * @return
     */
    String getDescription();

    /**
     * AbstractConditionBuilder reads both the value type and the constraint type from this.
     */
    ValueTypeInfo getItemType();

    /**
     * is present and not throw exception!
     * @return
     */
    default boolean isPresent(){
        // Delegates to MetadataFacade.needsHistory for this attribute's code.
        return MetadataFacade.newFacade().needsHistory(this.getCode());
    }
}
