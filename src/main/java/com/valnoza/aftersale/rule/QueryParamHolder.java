package com.valnoza.aftersale.rule;

import com.renvavex.carbon.entity.EntityQueryParam;
import com.renvavex.core.criteria.EntityQuerySource;
import com.renvavex.core.query.criteria2.BasicQuery;
import com.renvavex.core.query.criteria2.QueryBase;
import com.renvavex.core.query.criteria2.RecordQuery;
import com.renvavex.core.query.criteria2.RecordQueryImpl;

import java.util.Map;

/**
 * Adapts an EntityQueryParam to the EntityQuerySource interface. The root query and the sub-query map are both
 * built once, at construction.
 */
public class QueryParamHolder implements EntityQuerySource {
    private static String CODE_16185 = "enhe16185";
    private static String CODE_16186 = "enhe16186";
    private static String CODE_16187 = "enhe16187";
    private static String CODE_16188 = "enhe16188";
    private static String CODE_16189 = "enhe16189";
    private static String CODE_16190 = "enhe16190";
    private static String CODE_16191 = "enhe16191";
    private static String CODE_16192 = "enhe16192";
    private static String CODE_16193 = "enhe16193";
    private static String CODE_16194 = "enhe16194";
    private static String CODE_16197 = "enhe16197";
    private RecordQuery rootQuery;

    private Map<Long, QueryBase> subQueryMap;

    public QueryParamHolder() {
    }

    /**
     * A null queryParam leaves both fields null, so getQuery() and getSubQueries() return null, the same as with the
     * no-argument constructor.
     */
    public QueryParamHolder(EntityQueryParam queryParam) {
        if (queryParam != null) {
            rootQuery = new RecordQueryImpl(queryParam);
            subQueryMap = BasicQuery.toQueries(queryParam.getSubQueryParamMap());
        }
    }

    private QueryParamHolder(RecordQuery query, Map<Long, QueryBase> subQueryMap) {
        this.rootQuery = query;
        this.subQueryMap = subQueryMap;
    }

    @Override
    public RecordQuery getQuery() {
        return rootQuery;
    }

    @Override
    public Map<Long, QueryBase> getSubQueries() {
        return subQueryMap;
    }
}
