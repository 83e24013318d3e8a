package com.renvavex.core.query2;

import com.renvavex.carbon.fg.ops.ConJunctionOps;
import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carbon.record.criteria.RelationJunction;

/**
 * Collects criteria and relation junctions to add to, or remove (by column) from, one query.
 */
public interface CriteriaOps extends ConJunctionOps {
    public void addCriterion(Criterion criterion);
    public void removeCriterion(String column);
    public void addJunction(RelationJunction junction);
    public void removeJunction(String column);
}
