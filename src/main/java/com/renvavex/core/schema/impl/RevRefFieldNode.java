package com.renvavex.core.schema.impl;

import com.renvavex.core.schema.node.RefSelectField;
import com.renvavex.core.schema.node.StrucFieldIndex;
import com.renvavex.core.ref.model.AttributeRule;

public final class RevRefFieldNode extends RefItemNode implements RefSelectField {
	
	public RevRefFieldNode(AttributeRule field, StrucFieldIndex owner) {
		super(field, owner);
	}

	@Override
	public final String getLabel() {
		return source.getRefItemCode();
	}
	
	/**
	 * Unlike RefFieldNode, the length fallback is looked up by the rule's ref item code, not its code.
	 */
	@Override
	protected final void resolve() {
		Long resolvedId = source.getSubEnumId();
		if (resolvedId == null) {
			resolvedId = getContext().getRepository().getEnumId(this.source.getRefItemCode());
		} 
		super.setResolvedId(resolvedId);
	}
}
