/*
 * A criteria source that also exposes child criteria and nested composite subgroups, so that nodes
 * form a tree.
 */
package com.renvavex.core.criteria4;

import java.util.Collection;

public interface CompositeCriteria<T> extends CriteriaSource<T> {

	public Collection<CriteriaSource<T>> getChildren();
	
	public Collection<CompositeCriteria<T>> getSubGroups();
	
}
