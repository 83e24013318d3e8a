/*
 * Given the existing conjunction of a query and a factory through which it adds further criteria.
 */
package com.renvavex.carbon.fg;

import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.record.criteria.ProConJunctionFactory;

/**
 * Adds criteria of its own to a query of the model.
 */
public interface QueryConJunctionFuncGroup extends FunctionGroup {

    void plusConJunction(FuncGroupContext context, ProConJunction conJunction, ProConJunctionFactory proConJunctionFactory);
}
