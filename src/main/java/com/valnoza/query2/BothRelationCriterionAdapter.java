/*
 * Exposes a both-relation criterion through the RelationCriteriaSource interface, so it can be
 * passed wherever a criteria source is expected. Only criterion() and getComment() return values.
 * Name, alias and column lookups throw UnsupportedOperationException, so callers must not ask this
 * source for columns.
 */
package com.valnoza.query2;

import com.renvavex.carbon.record.criteria.BothRelationCriterion;
import com.renvavex.core.query.meta.ColumnMeta;
import com.renvavex.core.query.meta.RelationCriteriaSource;

import java.util.List;

public class BothRelationCriterionAdapter implements RelationCriteriaSource {
	
	private BothRelationCriterion criterion;

	/**
	 * @param criterion
	 */
	public BothRelationCriterionAdapter(BothRelationCriterion criterion) {
		super();
		this.criterion = criterion;
	}
	/**
	 *构造函数
	 */
	public BothRelationCriterionAdapter() {
		
	}
	/**
	 *
	 * @param 
	 * @return		BothRelationCriterion
	 */
	@Override
	public BothRelationCriterion criterion() {
		return this.criterion;
	}
	/**
	 *
	 * @param 
	 * @return		String
	 */
	@Override
	public String getName() {
		throw new UnsupportedOperationException("不支持的方法");
	}
	/**
	 *
	 * @param 
	 * @return		String
	 */
	@Override
	public String getAlias() {
		throw new UnsupportedOperationException("不支持的方法");
	}
	/**
	 *
	 * @param 
	 * @return		List<ColumnMeta>
	 */
	@Override
	public List<ColumnMeta> getColumns() {
		throw new UnsupportedOperationException("不支持的方法");
	}
	/**
	 * 存储双关系查询限制左侧模型编码
	 */
	@Override
	public String getComment() {
		// The comment slot carries the criterion's host model code instead of free text. It needs
		// a criterion, and only the one-argument constructor sets one.
		return criterion.getHostModelCode();
	}

}
