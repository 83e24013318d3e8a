/*
 * A criteria source whose items can be appended one at a time or replaced as a whole.
 */
package com.renvavex.core.criteria4;

import java.util.Collection;

public interface ItemCollector<T> extends CriteriaSource<T> {
	
	public void addItem(T t);
	
	public void setItems(Collection<T> items);
}
