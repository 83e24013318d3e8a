/*
 * Describes one database column through read-only accessors: name, alias, description, data type,
 * value and the attribute type of that value.
 */
package com.renvavex.core.query.meta;

import com.renvavex.carbon.enun.AttributeValueType;

public interface ColumnMeta extends Cloneable {

    String getName();   //db column name

    String getAlias();  //db column alias

    String getDescription();

    String getDataType();

    Object getValue();

    AttributeValueType getValueType();
}
