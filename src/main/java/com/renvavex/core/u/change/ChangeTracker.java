/*
 * A stateful object whose tracked changes can be read, cleared, saved or refreshed.
 */
package com.renvavex.core.u.change;

import com.renvavex.core.query3.Stateful;

/**
 * 追踪数据变化
 * 
 *
 */
public interface ChangeTracker extends Stateful {

	ChangeItem getChange();

	void clearChanges();

	void saveChanges();

	void refresh();

}
