/*
 * Contract for writing a file-typed attribute value into an entity, with supports deciding which
 * attribute types a handler accepts.
 */
package com.renvavex.hydrocarbon.bond.field.file;

import com.renvavex.carbon.entity.LeafEntity;
import com.renvavex.carbon.enun.AttributeValueType;

public interface FieldHandler {
    boolean supports(AttributeValueType attrType);

    public void putFileValue(LeafEntity fileEntity, String fileColumn, Object curValue);
}
