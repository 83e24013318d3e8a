/*
 * Record query on one model that adds a model code, page settings and a distinct flag to the
 * conjunction and sort items kept by BasicQuery. Constructors given only a conjunction derive the
 * model code from it, and every constructor seeds the flag from CarbonConfig. toRecordQueryParam
 * packs the current state back into a RecordQueryParam, converting the sort items back through
 * SortedItem.
 */
package com.renvavex.core.query.criteria2;

import com.renvavex.carbon.common.PageParam;
import com.renvavex.carbon.record.RecordQueryParam;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carboncore.config.CarbonConfig;
import com.renvavex.core.dao.model.SortableItem;
import com.renvavex.core.dao.model.SortedItem;

import java.util.List;

public final class RecordQueryImpl extends BasicQuery implements RecordQuery {
    private String modelCode;
    private PageParam pageParam;
    private boolean distinct;

    public RecordQueryImpl(RecordQueryParam recordQueryParam) {
        // Null sort items from the param stay null, and a null page param leaves the page settings
        // unset.
        this(recordQueryParam.getConJunction(), toSortItems(recordQueryParam.getSortItems()), recordQueryParam.getPageParam());
    }

    private RecordQueryImpl(String modelCode, List<SortableItem> sortItem) {
        this.pageParam = null;
        // The flag is true only when the configured value is exactly 1; any other value gives
        // false.
        this.distinct = CarbonConfig.getQueryListDistinct() == 1;
        this.modelCode = modelCode;
        this.setSortItems(sortItem);
    }

    public RecordQueryImpl(ProConJunction conJunction) {
        this(conJunction, null, null);
    }

    private RecordQueryImpl(QueryBase queryBase) {
        this(queryBase.getConJunction(), queryBase.getSortItems(), null);
    }

    private RecordQueryImpl(ProConJunction conJunction, List<SortableItem> sortItems) {
        this(conJunction, sortItems, null);
    }

    private RecordQueryImpl(ProConJunction conJunction, List<SortableItem> sortItems, PageParam pageParam) {
        // The model code comes from the conjunction, so a null conjunction throws
        // NullPointerException here.
        this(conJunction.getModelCode(), conJunction, sortItems, pageParam);
    }

    public RecordQueryImpl(String modelCode, ProConJunction conJunction, List<SortableItem> sortItems) {
        this(modelCode, conJunction, sortItems, null);
    }

    public RecordQueryImpl(String modelCode, ProConJunction conJunction, List<SortableItem> sortItems, PageParam pageParam) {
        this.pageParam = null;
        this.distinct = CarbonConfig.getQueryListDistinct() == 1;
        this.modelCode = modelCode;
        this.setConJunction(conJunction);
        this.setSortItems(sortItems);
        // A null page param keeps pageParam null, since this class has no default page.
        if (pageParam != null) {
            this.pageParam = pageParam;
        }

    }

    private RecordQueryImpl(String modelCode) {
        this.pageParam = null;
        this.distinct = CarbonConfig.getQueryListDistinct() == 1;
        this.modelCode = modelCode;
    }

    @Override
    public final PageParam getPageParam() {
        return this.pageParam;
    }

    private RecordQueryImpl setPageParam(PageParam pageParam) {
        this.pageParam = pageParam;
        return this;
    }

    @Override
    public final String getModelCode() {
        return this.modelCode;
    }

    @Override
    public final boolean isFlag() {
        return this.distinct;
    }

    @Override
    public final void setFlag(boolean flag) {
        this.distinct = flag;
    }

    @Override
    public final RecordQueryParam toRecordQueryParam() {
        return new RecordQueryParam(this.modelCode, this.pageParam, this.distinct, this.getConJunction(), SortedItem.toSortItems(this.getSortItems()));
    }

    @Override
    public final RecordQuery withPageParam(PageParam pageParam) {
        // Changes this instance and returns it rather than a copy, so every holder of the query
        // sees the new page.
        this.pageParam = pageParam;
        return this;
    }
}
