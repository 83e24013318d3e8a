/*
 * Reference index field whose value type is always INT, whatever the rule says; everything else
 * comes from RefFieldNode.
 */
package com.renvavex.core.schema.impl;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.core.schema.node.StrucFieldIndex;
import com.renvavex.core.schema.node.VirtualField;
import com.renvavex.core.ref.model.AttributeRule;

public final class RcFieldNode extends RefFieldNode implements VirtualField {
	
	public RcFieldNode(AttributeRule field, StrucFieldIndex owner) {
		super(field, owner);
	}
	
	@Override
	public final AttributeValueType getValueType() {
		return AttributeValueType.INT;
	}
}
