/*
 * Builds a record query by copying the host query's model code, page, distinct flag, criteria and
 * sorting into the base class, then adds sub-queries keyed by relation id.
 */
package com.renvavex.carbon.entity;

import com.renvavex.carbon.common.QueryParam;
import com.renvavex.carbon.record.RecordQueryParam;

import java.util.Map;

/**
 * The query of the host entities (a record query of their model) together with the queries of
 * their related entities, by relation id.
 */
public class EntityQueryParam extends RecordQueryParam {

    private Map<Long, QueryParam> subQueryParamMap;

    public EntityQueryParam(RecordQueryParam hostQueryParam, Map<Long, QueryParam> subQueryParamMap) {
        // The host's fields are read once here, so setters called later on hostQueryParam do not
        // affect this object.
        super(hostQueryParam.getHostModelCode(), hostQueryParam.getPageParam(), hostQueryParam.isDistinct(),
                hostQueryParam.getConJunction(), hostQueryParam.getSortItems());
        this.subQueryParamMap = subQueryParamMap;
    }

    public Map<Long, QueryParam> getSubQueryParamMap() {
        return subQueryParamMap;
    }

    public void setSubQueryParamMap(Map<Long, QueryParam> subQueryParamMap) {
        this.subQueryParamMap = subQueryParamMap;
    }
}
