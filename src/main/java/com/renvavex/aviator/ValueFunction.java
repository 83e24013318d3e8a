/*
 * Aviator function mlg.value: given a record object and an item code, it returns that item's value
 * as a string, or nil when the record has no such item.
 */
package com.renvavex.aviator;

import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.function.FunctionUtils;
import com.googlecode.aviator.runtime.type.AviatorNil;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorString;
import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.core.source.BaseAttribute;
import com.renvavex.core.source.RecordBase;

import java.util.Map;

@Deprecated
public final class ValueFunction extends AbstractFunction {

    @Override
    public final AviatorObject call(Map<String, Object> env, AviatorObject object0 ,AviatorObject object1) {
        // The first argument must resolve to a RecordBase, or the cast throws ClassCastException;
        // if it resolves to null, getItem throws NullPointerException.
        RecordBase base = (RecordBase) FunctionUtils.getJavaObject(object0, env);
        String itemCode = FunctionUtils.getStringValue(object1, env);

            BaseAttribute attribute = base.getItem(itemCode);
            if (attribute == null) {
                return AviatorNil.NIL;
            } else {
                // The STRING-typed value is cast to String, so the conversion must yield a String
                // or null.
                return new AviatorString((String) attribute.getTypedValue(AttributeValueType.STRING));
            }
    }

    @Override
    public final String getName() {
        return "mlg.value";
    }

}
