/*
 * Result of a fetch group, holding record operations and a replacement record. It makes a round
 * trip to JSON text through serialize and the two deserialize forms.
 */
package com.renvavex.carbon.fg;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.fg.ops.FGRecordOps;
import com.renvavex.carbon.record.FGRecord;

/**
 * What a fetch group gives back for a record: attribute changes and/or a record to put in its
 * place.
 */
public interface FetchResult {

    FGRecordOps getRecordOps();

    void setRecordOps(FGRecordOps recordOps);

    FGRecord getUpdateRecord();

    void setUpdateRecord(FGRecord updateRecord);

    String serialize();

    void deserialize(JSONObject serialJson);

    /**
     * Reads a result from the JSON text that {@link #serialize()} wrote; null leaves it unchanged.
     */
    default void deserialize(String serial) {
        if (serial == null) {
            return;
        }
        // Parses the text with fastjson and passes the object to the JSONObject form, which does
        // the actual reading.
        deserialize(JSONObject.parseObject(serial));
    }
}
