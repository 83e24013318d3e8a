package com.renvavex.core.query2;

import com.renvavex.carbon.fg.ops.ConJunctionOps;
import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carbon.record.criteria.RelationJunction;

/**
 * Collects criteria, returned columns, relation junctions and ordering tags for one query.
 */
public interface CriteriaOps extends ConJunctionOps {
    public void addCriterion(Criterion criterion);
    public void addColumn(String tag);
    public void addJunction(RelationJunction junction);
    public void addOrderBy(String fieldTag);
}
