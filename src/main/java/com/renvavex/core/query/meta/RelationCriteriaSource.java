/*
 * Extends the table description with one extra accessor, criterion(), which returns the relation
 * criterion tied to that table.
 */
package com.renvavex.core.query.meta;

import com.renvavex.carbon.record.criteria.BothRelationCriterion;

/**
 * 关系条件摘要，可以准确化关系查询时的领域
 */
public interface RelationCriteriaSource extends TableMeta {

    public BothRelationCriterion criterion();
}
