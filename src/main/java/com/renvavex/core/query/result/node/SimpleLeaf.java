/*
 * Leaf of ValueRecord attributes with AbstractLeaf's code checks; ContainerNode uses one as its
 * initial root.
 */
package com.renvavex.core.query.result.node;

import com.renvavex.core.query.result.CompositeHandle;
import com.renvavex.core.query.result.ValueRecord;

public final class SimpleLeaf extends AbstractLeaf<ValueRecord> implements CompositeHandle<ValueRecord> {

	public SimpleLeaf(String modelName, String code) {
		super(modelName, code);
	}

}
