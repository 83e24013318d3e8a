/*
 * Adds execution to RelationQueryParamBuilder. queryRelation builds a fresh query parameter from
 * the current conditions and sort settings, runs it through RelationQueryFacade and returns the
 * matching relations.
 */
package com.renvavex.core.criteria6;

import com.renvavex.carbon.record.QueryRelationFactory;
import com.renvavex.carbon.record.Relation;
import com.renvavex.core.correlation.RelationQueryFacade;

import java.util.Collection;
import java.util.List;

/**
 * 执行查询关系操作
 */
public final class RelationQueryBuilder extends RelationQueryParamBuilder implements QueryRelationFactory {

    public RelationQueryBuilder(Collection<Long> linkIds) {
        super(linkIds);
    }

    public RelationQueryBuilder(Long linkId) {
        super(linkId);
    }

    @Override
    public final List<Relation> queryRelation() {
        return RelationQueryFacade.queryRelations(getQueryParam());
    }
}
