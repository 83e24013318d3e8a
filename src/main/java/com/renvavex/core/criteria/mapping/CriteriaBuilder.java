/*
 * Turns the conditions and filters held by a FilterMetadata into executable junction objects.
 * getJunction is the cached entry point: it wraps a relation group condition in a single-relation
 * conjunction, and otherwise builds a conjunction from the group's filters and child relation
 * groups. buildJunction and buildRelation call each other, because each relation carries a guest
 * junction built from the condition's item id. createRelation builds a relation link directly and
 * bypasses the cache.
 */
package com.renvavex.core.criteria.mapping;

import com.valnoza.query2.CriterionItem;
import com.valnoza.query2.LogicalConditionItem;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.record.criteria.RelationJunction;
import com.renvavex.carbon.util.BaseTypeTransformUtil;
import com.renvavex.core.criteria.impl.CriterionGroup;
import com.renvavex.core.criteria.model.BaseRelation;
import com.renvavex.core.criteria.model.MutableRelation;
import com.renvavex.core.criteria.model.MutableRelationJunction;
import com.renvavex.core.criteria.model.RelationConjunction;
import com.renvavex.core.criteria.model.RelationLink;
import com.renvavex.core.metadata.FilterMetadata;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 条件组装器, 负责将模型设定的约定结构转化为可执行链对象
 */
public class CriteriaBuilder {

	private static Logger log;

	static {
		LoggerFactory.getLogger(CriteriaBuilder.class);
	}

	private FilterMetadata source;
	
	/**
	 * Holds the junctions returned by getJunction, keyed by condition id. It is filled lazily and
	 * only reset by the constructor, so ids that are already cached do not pick up later changes
	 * to the metadata.
	 */
	private Map<Long, ProConJunction> junctionCache;
	
	/**
	 * 指定同一查询透视图下的配置数据源
	 * 
	 * @param metadata 已加持特定查询透视图定义的数据源
	 */
	public CriteriaBuilder(final FilterMetadata metadata) {
		this.source = metadata;
		this.clearCache();
	}

	private void clearCache () {
		this.junctionCache = new HashMap<>();
	}
	
	/**
	 * 根据目标id, 返回相符的查询组信息
	 */
	public final ProConJunction getJunction(final Long id) {
		// Any exception while building, including the IllegalArgumentException from buildJunction,
		// is printed and becomes a null result, so callers see the same null as for an unknown id.
		try {
			ProConJunction junction = junctionCache.get(id);
			// An id with neither a cached junction nor a condition in the source yields null, and
			// nothing is cached for it.
			if (junction == null && source.getCondition(id) == null) {
				return null;
			}
			if (junction != null) {
				return junction;
			}

			final LogicalConditionItem condition = source.getCondition(id);
			final CriterionGroup group;
			if (condition instanceof GroupCondition) {
				// 关系分组条件, 包装为单一关系的连接组件
				group = new RelationConjunction();
				group.addRelation(buildRelation((GroupCondition) condition));
			} else {
				group = buildJunction(id);
			}
			junctionCache.put(id, group);
			return group;
		} catch (final java.lang.Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	 /**
	 * 根据条件分组id, 遍历构造实际连接组件实例
	 *
	 * @param id 条件分组ID
	 */
	private CriterionGroup buildJunction(final Long id) {
		 // The group's filters are added first, then one relation for each relation group
		 // condition in it. A condition of any other type stops the build with an exception.
		 CriterionGroup junction = new RelationConjunction();
		
		// 填充标准联合条件
		fillChildren(junction, id);

		final Collection<LogicalConditionItem> conditions = source.getConditionsByGroup(id);
		if (conditions != null) {
			conditions.forEach(condition -> {
				if (condition instanceof GroupCondition) {
					junction.addRelation(buildRelation((GroupCondition) condition));
				} else {
					throw new IllegalArgumentException("暂时不支持分组下面有非关系分组！！");
				}
			});
		}
		
		return junction;
	}

	/**
	 * The relation junction of the relation group condition with the given id, or null when the id
	 * is not a relation group condition.
	 */
	public final RelationJunction createRelation(final Long id) {
		final LogicalConditionItem condition = id == null ? null : source.getCondition(id);
		if (condition instanceof GroupCondition) {
			return buildRelation((GroupCondition) condition);
		}
		return null;
	}

	/**
	 * Each id, field and key string of the condition is split on the "#$#" separator. For host IDs
	 * "11#$#12", the relation is keyed by the first ID, 11, and both IDs become its allowed
	 * relations.
	 */
	private RelationJunction buildRelation(final GroupCondition condition) {
		final List<Long> originKeys = BaseTypeTransformUtil.transStrToList_Long(condition.getHostIds(), "#$#"); 
		final MutableRelation relation = BaseRelation.ofRelationId(originKeys.iterator().next());
		if (originKeys != null)
			relation.setAllowedRelations(originKeys);

		final List<Long> prohibitedKeys = BaseTypeTransformUtil.transStrToList_Long(condition.getGuestIds(), "#$#"); 
		if (prohibitedKeys != null)
			relation.setDeniedRelations(prohibitedKeys);

		final Collection<String> originFieldKeys = BaseTypeTransformUtil.transStrToList(condition.getHostFields(), "#$#"); 
		if (prohibitedKeys != null)
			relation.setAllowedKeys(originFieldKeys);
		
		final Collection<String> prohibitFieldKeys = BaseTypeTransformUtil.transStrToList(condition.getGuestFields(), "#$#"); 
		if (prohibitedKeys != null)
			relation.setDeniedKeys(prohibitFieldKeys);

		final Collection<String> originFieldCodes = BaseTypeTransformUtil.transStrToList(condition.getHostKeys(), "#$#"); 
		if (prohibitedKeys != null)
			relation.setAllowedCodes(originFieldCodes);
		
		final Collection<String> prohibitFieldCodes = BaseTypeTransformUtil.transStrToList(condition.getGuestKeys(), "#$#"); 
		if (prohibitedKeys != null)
			relation.setDeniedCodes(prohibitFieldCodes);
		
		// The guest side is the junction for the condition's own item id, which is how nested
		// relation groups are reached.
		relation.setGuestJunction(buildJunction(condition.getItemId()));

		// Built last, so the link reads the host and guest model codes from the fully configured
		// relation.
		final MutableRelationJunction result = new RelationLink(relation.getHostModelCode(), relation.getGuestModelCode());
		result.setRelationCriterion(relation);

		return result;
	}

	/**
	 * 取出分组下的查询条件, 加入连接组件
	 */
	private void fillChildren(final CriterionGroup junction, final Long criteriaId) {
		final Collection<CriterionItem> items = source.getFiltersByGroup(criteriaId);
		if (items != null) {
			for (final CriterionItem item : items) {
				junction.addCriterion(item.getCriterion());
			}
		}
	}

}
