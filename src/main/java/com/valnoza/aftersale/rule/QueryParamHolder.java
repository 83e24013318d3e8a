package com.valnoza.aftersale.rule;

import com.renvavex.carbon.entity.EntityQueryParam;
import com.renvavex.core.criteria.v;

import java.util.Map;

/**
 * Adapts an EntityQueryParam to the v interface. The root query and the sub-query map are both
 * built once, at construction.
 */
public class QueryParamHolder implements v {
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
    private com.renvavex.core.u.d.b.a.f rootQuery;

    private Map<Long, com.renvavex.core.u.d.b.a.d> subQueryMap;

    public QueryParamHolder() {
    }

    /**
     * A null queryParam leaves both fields null, so a() and b() return null, the same as with the
     * no-argument constructor.
     */
    public QueryParamHolder(EntityQueryParam queryParam) {
        if (queryParam != null) {
            rootQuery = new com.renvavex.core.u.d.b.a.g(queryParam);
            subQueryMap = com.renvavex.core.u.d.b.a.e.a(queryParam.getSubQueryParamMap());
        }
    }

    private QueryParamHolder(com.renvavex.core.u.d.b.a.f query, Map<Long, com.renvavex.core.u.d.b.a.d> subQueryMap) {
        this.rootQuery = query;
        this.subQueryMap = subQueryMap;
    }

    @Override
    public com.renvavex.core.u.d.b.a.f a() {
        return rootQuery;
    }

    @Override
    public Map<Long, com.renvavex.core.u.d.b.a.d> b() {
        return subQueryMap;
    }
}
