/*
 * Reference field that records one relation type id for its rule and whether that relation is
 * to-one.
 */
package com.renvavex.core.schema.impl;

import com.renvavex.carboncore.model.Cardinality;
import com.renvavex.core.schema.node.IndexSchema;
import com.renvavex.core.schema.node.StrucFieldIndex;
import com.renvavex.core.ref.model.AttributeRule;

public class RefFieldNode extends RefItemNode implements IndexSchema {
	
	public RefFieldNode(final AttributeRule field, StrucFieldIndex owner) {
		super(field, owner);
		// Takes the first id the catalog's set yields for this rule id; the set must hold at least
		// one id, and with several ids the pick follows the set's iteration order.
		this.idValue = owner.getCatalog().getRelationTypeIds(field.getId()).iterator().next();
		Cardinality cardinality = owner.getItemLookup().getRelationKind(idValue);
		// Required only when the kind is Cardinality.ONE; any other kind, or no kind found, leaves
		// it false.
		if (cardinality != null) {
			this.required = Cardinality.ONE == cardinality;
		}
		else {
			this.required = false;
		}
	}
	private Long idValue;
	@Override
	public final Long getIdValue() {
		return idValue;
	}
	
	@Override
	protected final void resolve() {
		// The sub-enum id wins; otherwise the repository enum id is looked up by the rule's code
		// directly, not through the edit-time table as in RefItemNode.
		Long resolvedId = source.getSubEnumId();
		if (resolvedId == null) {
			resolvedId = getContext().getRepository().getEnumId(source.getCode());
		}
		super.setResolvedId(resolvedId);
	}
	
	private boolean required = false;
	@Override
	public final boolean isRequired() {
		return required;
	}
}
