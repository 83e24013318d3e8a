/*
 * One node in a tree of changes: its change record, its update, insert and delete actions,
 * dirtiness and parent link.
 */
package com.renvavex.core.u.change;

import com.renvavex.core.metadata.action.ChangeAction;

public interface ChangeItem {

	boolean isDirty();

	ChangeAction getUpdateAction();

	ChangeAction getInsertAction();

	ChangeAction getDeleteAction();

	ChangeRecord getRecord();

	ChangeItem getParent();

	void setParent(ChangeItem parent);

	String getCode();

}
