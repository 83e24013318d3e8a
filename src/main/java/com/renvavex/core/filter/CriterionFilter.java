/*
 * Contract for deciding whether a single record passes a filter condition.
 */
package com.renvavex.core.filter;

import com.renvavex.core.source.BaseAttribute;
import com.renvavex.core.source.RecordBase;

public interface CriterionFilter {

	public boolean matches(RecordBase<? extends BaseAttribute> oneRecord);
}
