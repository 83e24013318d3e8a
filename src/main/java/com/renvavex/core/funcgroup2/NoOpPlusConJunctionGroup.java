/*
 * A query conjunction group whose plusConJunction adds nothing. It leaves the given ProConJunction
 * unchanged and never touches the factory, so queries keep only the conditions they already have.
 */
package com.renvavex.core.funcgroup2;

import com.renvavex.carbon.fg.FuncGroupContext;
import com.renvavex.carbon.fg.QueryConJunctionFuncGroup;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.record.criteria.ProConJunctionFactory;

public final class NoOpPlusConJunctionGroup implements QueryConJunctionFuncGroup {

    @Override
    public final void plusConJunction(FuncGroupContext context, ProConJunction conJunction, ProConJunctionFactory proConJunctionFactory) {
    }

}
