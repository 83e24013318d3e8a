package com.renvavex.core.query.criteria2;

import com.renvavex.carbon.common.PageParam;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.core.criteria2.CompareOperator;
import com.renvavex.core.dao.model.SortableItem;
import com.renvavex.core.criteria.impl.ModelSingleValueCriterion;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.query4.PagedQueryParam;

import java.util.List;

public final class SimpleQuery extends BasicQuery implements PageableNode {
    private String code;
    private String entity;
    private PageParam pageParam = new PageParam();

    private SimpleQuery(PagedQueryParam param) {
        this(param.getModelCode(), param.getItemCode(), param.getConJunction(), toSortItems(param.getSortItems()), param.getPageParam());
    }

    private SimpleQuery(String entity, String code, ProConJunction conJunction) {
        this(entity, code, conJunction, null, null);
    }

    private SimpleQuery(String entity, String code, QueryBase query) {
        this(entity, code, query.getConJunction(), query.getSortItems(), null);
    }

    /**
     * This.code must be assigned before getName is called, because getName looks up the
     * belong model by code. With a conjunction, the entity criterion is added to it; without one, a
     * new group holding only that criterion replaces it.
     */
    private SimpleQuery(String entity, String code, ProConJunction conJunction, List<SortableItem> sortItems, PageParam pageParam) {
        this.code = code;
        this.entity = entity;
        ModelSingleValueCriterion modelSingleValueCriterion = new ModelSingleValueCriterion(this.getName(), CompareOperator.EQUAL, entity);
        this.setConJunction(conJunction);
        if (conJunction != null) {
            this.addCriterion(modelSingleValueCriterion);
        } else {
            this.replaceCriterion(modelSingleValueCriterion);
        }

        // A null pageParam keeps the default new PageParam.
        if (pageParam != null) {
            this.pageParam = pageParam;
        }

        this.setSortItems(sortItems);
    }

    @Override
    public final String getCode() {
        return this.code;
    }

    /**
     * The belong model is looked up again on every call and is not cached.
     */
    @Override
    public final String getName() {
        return MetadataFacade.newFacade().getItemBelongModel(this.code);
    }

    @Override
    public final String getEntity() {
        return this.entity;
    }

    @Override
    public final PageParam getPageParam() {
        return this.pageParam;
    }

    private SimpleQuery setPageParam(PageParam pageParam) {
        this.pageParam = pageParam;
        return this;
    }

    /**
     * Changes this instance and returns it. No copy is made.
     */
    @Override
    public final PageableNode withPageParam(PageParam pageParam) {
        this.pageParam = pageParam;
        return this;
    }
}
