/*
 * Converts generic FGRecord and FGAttribute objects into this module's types, reusing the given
 * object whenever it already has the target type.
 */
package com.renvavex.core.query.result;

import com.renvavex.carbon.record.FGAttribute;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.core.convert.ErrorFactory;
import com.renvavex.core.query.result.node.RecordImpl;
import com.renvavex.core.source.Attribute2;
import com.renvavex.core.source.RecordNode;

public class RecordUtils {

    public static RecordNode toRecord(FGRecord record) {

        RecordNode result = null;
        if (record != null) {

            // A record that is already a RecordNode is returned as it is. Any other non-null
            // record is wrapped in a new RecordImpl, and null yields null.
            if (record instanceof RecordNode) {
                return (RecordNode) record;
            }
            result = new RecordImpl(record);
        }

        return result;
    }

    public static Attribute2 toValueRecord(FGAttribute attribute){

        if (attribute == null){return null;}

        Attribute2 result = null;
        if (attribute != null){

            // An attribute of another kind becomes an error attribute that keeps its name and
            // value.
            if (!(attribute instanceof Attribute2)){

                return ErrorFactory.createError(attribute.getName(), attribute.getValue());
            }
            result = (Attribute2) attribute;
        }

        return result;
    }

}
