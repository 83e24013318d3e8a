/*
 * Wraps a SelectEntityQuery that is limited to a single struct type. Each prepare call builds a
 * RelationTypeSet from the relation context, narrows it to structCode, and passes it as the extra
 * filter, then replaces the delegate. All EntityQuery calls go to that delegate, which is null
 * before the first prepare.
 */
package com.renvavex.hydrocarbon.query;

import com.renvavex.carbonmodel.constant.generator.HandleHolder;
import com.renvavex.hydrocarbon.bond.relation.RelationCondition;
import com.renvavex.hydrocarbon.bond.relation.RelationTypeSet;
import com.renvavex.hydrocarbon.bond.dto.SortListColumn;
import com.renvavex.hydrocarbon.tmpl.dto.config.SelectConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 结构体查询对象，为适用不同结构体查询数据结构而封装的查询对象
 *
 */
public final class StructSelectQuery extends DelegatingEntityQuery {
	private SelectEntityQuery query;
	private String structCode;
	private SelectConfig selectConfig;
	private String userCode;
	private RelationCondition contextSource;

	/**
	 * 创建结构体查询封装对象
	 *
	 * @param structCode
	 *            结构体业务实体Code
	 * @param templateGroup
	 *            结构体关联查询配置信息
	 */
	public StructSelectQuery(String userCode, String structCode, SelectConfig templateGroup,
			RelationCondition contextSource) {
		this.structCode = structCode;
		this.selectConfig = templateGroup;
		this.contextSource = contextSource;
		this.userCode = userCode;
	}

	/**
	 * 加载值并执行查询
	 */
	public final void prepare(Set<String> contextContourIds, Map<Long, String> queryValues,
			Collection<SortListColumn> customSortTypes, Integer pageNo) {
		// The type set is the only extra filter; contextContourIds go in as the include set and no
		// struct names are given.
		RelationTypeSet relationTypeSet = new RelationTypeSet(contextSource);
		relationTypeSet.setSingleType(structCode);
		List<HandleHolder> limits = new ArrayList<>();
		limits.add(relationTypeSet);
		// A new query is built on every prepare, so earlier paging state is discarded.
		query = new SelectEntityQuery(userCode, selectConfig);
		query.prepare(contextContourIds, null, queryValues, customSortTypes, limits, pageNo);
	}

	@Override
	protected final EntityQuery getDelegate() {
		return query;
	}
}
