/*
 * Read access to an In-criterion's values and operator, implemented by CollectionCriterion.
 */
package com.renvavex.core.criteria3;

import com.renvavex.core.criteria2.InOperator;

import java.util.Collection;

public interface MultiValueCriterion {

	public Collection<String> getValueList();

	public InOperator getOpType();
}
