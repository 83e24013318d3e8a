package com.renvavex.carbon.record;

/**
 * A java bean that can be written as a record: it names the record it stands for.
 * The model code comes from the {@link com.renvavex.carbon.record.annotation.CarbonRecord}
 * annotation of its class.
 */
public interface Updatable {

    /**
     * @return the record code of the bean, null for a bean not yet stored
     */
    String getRecordCode();
}
