/*
 * Copies a RelationQueryParam into its base class and keeps a second, mutable page field that
 * getPageParam returns in place of the base one.
 */
package com.renvavex.carbon.entity;

import com.renvavex.carbon.common.PageParam;
import com.renvavex.carbon.common.QueryParam;
import com.renvavex.carbon.common.RelationQueryParam;

import java.util.Map;

/**
 * A relation query of entities together with the queries of the related entities, by relation id.
 * Unlike its base, the page can be changed, so one parameter serves every page of a query.
 */
public class EntityRelationQueryParam extends RelationQueryParam {

    private PageParam pageParam;

    private Map<Long, QueryParam> subQueryParamMap;

    public EntityRelationQueryParam(RelationQueryParam param) {
        // No sub-queries; the map stays null until setSubQueryParamMap is called.
        this(param, null);
    }

    public EntityRelationQueryParam(RelationQueryParam param, Map<Long, QueryParam> subQueryParamMap) {
        super(param.getRelationCriterion(), param.getLeftSortItems(), param.getRelationTypeSortDirection(),
                param.getRightSortItems(), param.getPageParam());
        // The page is stored here as well; after setPageParam the base class still holds the first
        // page, but every getPageParam call goes through the override and sees the new one.
        this.pageParam = param.getPageParam();
        this.subQueryParamMap = subQueryParamMap;
    }

    @Override
    public PageParam getPageParam() {
        return pageParam;
    }

    public void setPageParam(PageParam pageParam) {
        this.pageParam = pageParam;
    }

    public Map<Long, QueryParam> getSubQueryParamMap() {
        return subQueryParamMap;
    }

    public void setSubQueryParamMap(Map<Long, QueryParam> subQueryParamMap) {
        this.subQueryParamMap = subQueryParamMap;
    }
}
