package com.renvavex.core.query.relation;

import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.core.query.clause.JunctionCriterion;

public final class InnerJoinQuery extends BaseQuery {

    private JunctionCriterion relation;

    public InnerJoinQuery(JunctionCriterion relation) {
        this(relation, true);
    }

    /**
     * Adopts the uid, values and builder of a JoinQuery built from the junction, always strict and
     * without distinct.
     */
    private InnerJoinQuery(JunctionCriterion relation, boolean strictMode) {
        if (relation == null) {
            throw new QueryException("巧妇难为无米之炊，nullpointexp");
        } else {
            this.relation = relation;
            this.strict = true;
            SqlFragment subtable = this.buildJunction(this.relation.getJunction());
            this.setUid(subtable.getAlias());
            this.criteria = subtable.getValues();
            this.sql = subtable.getSqlBuilder();
        }
    }

    /**
     * Returns null when JoinQuery throws QueryException.
     */
    private SqlFragment buildJunction(ProConJunction junction) {
        try {
            return new JoinQuery(junction.getModelCode(), junction, this.strict, false);
        } catch (QueryException e) {
            return null;
        }
    }
}
