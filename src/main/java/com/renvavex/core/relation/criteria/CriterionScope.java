/*
 * Exposes a relation query scope: host and guest model codes plus included and excluded relation
 * type ids.
 */
package com.renvavex.core.relation.criteria;

import java.util.Collection;

/**
 * 查询关系时的条件功能范围,模型、模型关系类型、关系实体存在性
 */
public interface CriterionScope {

    String getHostModelCode();

    String getGuestModelCode();

    Collection<Long> getInRelationTypes();

    Collection<Long> getExRelationTypes();
}
