/*
 * Read access to a compare criterion's single value and its operator.
 */
package com.renvavex.core.criteria3;

import com.renvavex.core.criteria2.CompareOperator;

public interface SingleValueCriterion {

	public String getValue();

	public CompareOperator getOpType();
}
