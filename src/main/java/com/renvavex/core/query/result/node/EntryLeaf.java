/*
 * Leaf of HandleRecord attributes with AbstractLeaf's code checks; RootTree builds its root as
 * one.
 */
package com.renvavex.core.query.result.node;

import com.renvavex.core.query.result.CompositeHandle;
import com.renvavex.core.query.result.HandleRecord;

public final class EntryLeaf extends AbstractLeaf<HandleRecord> implements CompositeHandle<HandleRecord> {

	public EntryLeaf(String left, String right) {
		super(left, right);
	}
}
