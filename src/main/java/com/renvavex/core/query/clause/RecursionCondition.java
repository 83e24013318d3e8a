/*
 * Wraps a RecursionCriterion as a BaseNode that is keyed by the criterion's host model code and
 * has no start or end vertex. getName is unsupported. getAlias and findGroup both ask
 * MetadataFacade for a link type and return null when none is found.
 */
package com.renvavex.core.query.clause;

import com.renvavex.carbon.record.criteria.RecursionCriterion;
import com.renvavex.core.cache.model.ComponentDefinition;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.query.criteria2.BaseNode;
import com.renvavex.core.relation.criteria.RelationTarget;

public final class RecursionCondition extends BaseNode {

	private RecursionCriterion criterion;

	public RecursionCondition(RecursionCriterion criterion) {
		// The criterion is dereferenced before the field is set, so passing null throws
		// NullPointerException during construction.
		super(criterion.getHostModelCode(), null, null);
		this.criterion = criterion;
	}

	public RecursionCriterion getCriterion() {
		return criterion;
	}

	@Override
	public String getName() {
		throw new UnsupportedOperationException("不支持的方法，请访问getCriteriaColl");
	}

	/**
	 * The alias is the table name of the link type for the criterion's group id, or null if none is
	 * found.
	 */
	@Override
	public String getAlias() {

		ComponentDefinition linkType;
		if ((linkType = MetadataFacade.newFacade().getLinkType(criterion.getGorupId())) != null) {
			return linkType.getTableName();
		}
		return null;
	}

	/**
	 * Looks up the link type for the target's link type id. It returns null without calling
	 * MetadataFacade when the target or its id is null.
	 */
	public static ComponentDefinition findGroup(RelationTarget inst) {
		ComponentDefinition linkType = null;
		if (inst != null && inst.getLinkTypeId() != null) {
			linkType = MetadataFacade.newFacade().getLinkType(inst.getLinkTypeId());
		}
		return linkType;
	}
}
