/*
 * Holds a primary key value, either a String or a Long, which is kept only when the matching uid
 * manager reports it good. Rejected input is logged at error level and leaves the value null, and
 * toText renders whatever is stored as text.
 */
package com.renvavex.core.query.result;

import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carbon.util.LongUidManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 精准唯一识别版本 或用于表单
 */
public class PrimaryKey {

    private static final Logger logger = LoggerFactory.getLogger(PrimaryKey.class);

    private Object value;

    private PrimaryKey(String value){
        if (UidManager.isGood(value)){
            this.value = value;
        }else{
            logger.error("Unqualified primary key value:{}", value);
        }
    }

    private PrimaryKey(Long value){
        if (LongUidManager.isGood(value)){
            this.value = value;
        }else{
            logger.error("Unqualified primary key value:{}", value);
        }
    }

    private Object getValue(){
        return this.value;
    }

    private String toText(){

        if (value instanceof String){
            return (String) value;
        }
        // A null value, left behind by rejected input, renders as "null".
        return String.valueOf(value);
    }
}
