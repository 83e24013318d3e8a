package com.renvavex.core.query.relation;

import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.record.criteria.RelationCriterion;
import com.renvavex.core.dao.model.SqlBuilder;
import com.renvavex.core.criteria.model.BaseRelation;
import com.renvavex.core.relation.criteria.RelationTarget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class RelationQuery extends BaseQuery {

    public RelationQuery(RelationCriterion cri) {
        // Splits the criterion per model and builds one subquery each with the guest junction.
        // Their SQL is joined with appendUnion.
        Collection<RelationTarget> relations = BaseRelation.splitByModel(cri);
        ProConJunction guestJunction = cri.getGuestJunction();
        Collection<StringBuilder> sqls = new ArrayList();
        Iterator relationIterator = relations.iterator();

        while (relationIterator.hasNext()) {
            RelationTarget relation = (RelationTarget) relationIterator.next();
            SqlFragment subQuery = CriterionFactory.forRelationType(relation, guestJunction);
            // Values are collected in the same order as the union parts.
            this.addCriteria(subQuery.getValues());
            sqls.add(subQuery.getSqlBuilder());
        }

        this.sql = new StringBuilder();
        SqlBuilder.appendUnion(this.sql, sqls);
    }
}
