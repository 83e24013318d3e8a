/*
 * Interface for any object that can supply a LayoutRecord condition.
 */
package com.renvavex.core.model;

import com.renvavex.core.cache.model.LayoutRecord;

public interface ConditionSource {
	
	LayoutRecord getCondition ();

}
