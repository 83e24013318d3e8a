package com.renvavex.core.schema.impl;

import com.renvavex.core.field.meta.NamedFieldSpec;
import com.renvavex.core.schema.node.ItemRefField;
import com.renvavex.core.schema.node.MetaModel;
import com.renvavex.core.schema.node.StrucFieldIndex;
import com.renvavex.core.ref.model.AttributeRule;

public class RefItemNode extends FieldNode implements ItemRefField {
	
	/**
	 * owner supplies the repository to FieldNode and later serves structure lookups.
	 */
	public RefItemNode(AttributeRule field, StrucFieldIndex owner) {
		super(field, owner.getRepository());
		this.owner = owner;
	}

	@Override
	public final MetaModel getStructure() {
		return owner.getStrucById(source.getRelatedId());
	}

	private StrucFieldIndex owner;
	
	/**
	 * The sub-enum id wins; otherwise the length of the edit-time table's code is used. The id stays
	 * null when the table or its code is absent.
	 */
	protected void resolve() {
		Long resolvedId = source.getSubEnumId();
		if (resolvedId == null) {
			NamedFieldSpec spec = owner.getRepository().getEditTimeTable(source.getCode());
			if (spec != null) {
				String specCode;
				if ((specCode = spec.getCode()) != null) {
					resolvedId = owner.getRepository().getEnumId(specCode);
				}
			}
		} 
		super.setResolvedId(resolvedId);
	}

	protected final StrucFieldIndex getContext() {
		return owner;
	}
}
