package com.renvavex.carbon.record;

/**
 * Builds one record item by item.
 */
public interface FGRecordBuilder {

    /**
     * @return the record as built so far
     */
    FGRecord getRecord();

    /**
     * Sets the value of an item; a later value of the same item replaces the earlier one.
     */
    FGRecordBuilder putAttribute(String itemCode, Object value);

    /**
     * Sets the items of the record from the annotated fields of the bean.
     */
    <T extends Updatable> FGRecordBuilder putBean(T bean);
}
