/*
 * Adapts a BothRelationCriterion to RelationCriteriaSource. criterion() hands back the wrapped
 * object and getComment reports its host model code. Name, alias and columns all throw
 * UnsupportedOperationException.
 */
package com.renvavex.core.query.clause;

import com.renvavex.carbon.record.criteria.BothRelationCriterion;
import com.renvavex.core.query.meta.ColumnMeta;
import com.renvavex.core.query.meta.RelationCriteriaSource;

import java.util.List;

public final class BothRelationCondition implements RelationCriteriaSource {

	public BothRelationCondition(BothRelationCriterion criterion) {
		this.criterion = criterion;
	}

	private BothRelationCriterion criterion;

	@Override
	public BothRelationCriterion criterion() {
		return criterion;
	}

	@Override
	public String getName() {
		throw new UnsupportedOperationException("不支持的方法");
	}

	@Override
	public String getAlias() {
		throw new UnsupportedOperationException("不支持的方法");
	}

	@Override
	public List<ColumnMeta> getColumns() {
		throw new UnsupportedOperationException("不支持的方法");
	}

	@Override
	public String getComment() {
		// The criterion is dereferenced here and not in the constructor, so a null criterion fails
		// only when this method runs.
		return criterion.getHostModelCode();
	}

}
