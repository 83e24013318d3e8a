/*
 * Aviator function registered as mlg.min: it accepts two arguments, ignores both, and always
 * returns an AviatorString wrapping null.
 */
package com.renvavex.aviator;

import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.type.AviatorObject;
import com.googlecode.aviator.runtime.type.AviatorString;

import java.util.Map;

@Deprecated
public final class MinFunction extends AbstractFunction {

    @Override
    public final AviatorObject call(Map<String, Object> env, AviatorObject object0 ,AviatorObject object1) {
        return new AviatorString(null);
    }

    @Override
    public final String getName() {
        return "mlg.min";
    }

}
