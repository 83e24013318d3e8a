/*
 * Aviator function registered under the name mlg.count; it takes one argument, ignores it, and
 * returns the big-integer value 0.
 */
package com.renvavex.aviator;

import com.googlecode.aviator.runtime.function.AbstractFunction;
import com.googlecode.aviator.runtime.type.AviatorBigInt;
import com.googlecode.aviator.runtime.type.AviatorObject;

import java.util.Map;

@Deprecated
public final class CountFunction extends AbstractFunction {

    @Override
    public final AviatorObject call(Map<String, Object> env, AviatorObject object) {
        return new AviatorBigInt(0);
    }

    @Override
    public final String getName() {
        return "mlg.count";
    }

}
