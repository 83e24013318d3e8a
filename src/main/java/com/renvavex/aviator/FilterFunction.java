package com.renvavex.aviator;

import com.googlecode.aviator.AviatorEvaluator;
import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.function.FunctionUtils;
import com.googlecode.aviator.runtime.type.AviatorBigInt;
import com.googlecode.aviator.runtime.type.AviatorObject;

import java.util.Map;

@Deprecated
public final class FilterFunction extends AbstractFunction {

    @Override
    public final AviatorObject call(Map<String, Object> env, AviatorObject object) {
       // The argument is itself an expression, run with the caller's environment. Its result must
       // be a Number, or the cast throws ClassCastException.
       String expr = FunctionUtils.getStringValue(object, env);
       Number filter = (Number)AviatorEvaluator.execute(expr,env);
        return new AviatorBigInt(filter);
    }

    @Override
    public final String getName() {
        return "mlg.filter";
    }

}
