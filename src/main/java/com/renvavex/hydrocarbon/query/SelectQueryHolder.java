/*
 * Prepares a SelectEntityQuery once from a fixed SelectConfig and then answers every EntityQuery
 * call through it as the delegate. prepare always asks for page 1, passes the initial values as
 * the struct-name set, and applies the config's default page size after the query is built; before
 * prepare runs the delegate is null.
 */
package com.renvavex.hydrocarbon.query;

import com.renvavex.hydrocarbon.tmpl.dto.config.SelectConfig;

import java.util.Map;
import java.util.Set;

/**
 * 查询缓存实现对象，用于数据一次性准备，后续无需调整
 */
public final class SelectQueryHolder extends DelegatingEntityQuery {
    private EntityQuery query;
    private SelectConfig selectConfig;

    public SelectQueryHolder(SelectConfig selectConfig) {
        this.selectConfig = selectConfig;
    }

    /**
     * 加载值并执行查询
     */
    public final void prepare(String userCode, Set<String> initValues, Map<Long, String> queryValues) {
        this.prepareQuery(userCode, initValues, queryValues, 1);
    }

    private void prepareQuery(String userCode, Set<String> initValues, Map<Long, String> queryValues, Integer pageNo) {
        SelectEntityQuery entityQuery = new SelectEntityQuery(userCode, this.selectConfig);
        entityQuery.prepare(null, initValues, queryValues, null, null, pageNo);
        entityQuery.setPageSize(this.selectConfig.getDefaultPageSize());
        this.query = entityQuery;
    }

    @Override
    protected final EntityQuery getDelegate() {
        return this.query;
    }
}
