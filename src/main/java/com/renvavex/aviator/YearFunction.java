/*
 * Aviator function year: returns the calendar year of a Date, or of a String parsed to one, and
 * nil for anything else.
 */
package com.renvavex.aviator;

import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.function.FunctionUtils;
import com.googlecode.aviator.runtime.type.AviatorBigInt;
import com.googlecode.aviator.runtime.type.AviatorNil;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.renvavex.carbon.util.BaseTypeTransformUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public final class YearFunction extends AbstractFunction {

    @Override
    public final AviatorObject call(Map<String, Object> env, AviatorObject object) {
        Object obj = FunctionUtils.getJavaObject(object, env);


        Date d = null;

        if(obj instanceof String) {
            d = BaseTypeTransformUtil.converToDate((String)obj);
        } else if (obj instanceof Date) {
            d = (Date)obj;
        }


        // Nil covers a null argument, a string that converToDate returns null for, and any other
        // argument type.
        if(obj==null||d==null){
            return AviatorNil.NIL;
        }
        // getInstance uses the default time zone, so an instant near New Year may yield different
        // years on machines set to different zones.
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return new AviatorBigInt(c.get(Calendar.YEAR));
    }

    @Override
    public final String getName() {
        return "year";
    }

}
