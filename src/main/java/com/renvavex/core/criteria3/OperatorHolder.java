/*
 * Read access to the NullOperator of a criterion that has no operand.
 */
package com.renvavex.core.criteria3;

import com.renvavex.core.criteria2.NullOperator;

public interface OperatorHolder
{

    public NullOperator getOpKind();

}
