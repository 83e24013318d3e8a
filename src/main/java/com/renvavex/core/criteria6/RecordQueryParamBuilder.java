/*
 * Assembles a RecordQueryParam for one model from three parts: a ModelJunctionFactory for
 * conditions, a SortItemList for ordering and an optional page setting. merge copies these from an
 * existing parameter of the same model. getRecordQueryParam builds a new parameter from the
 * current state on each call.
 */
package com.renvavex.core.criteria6;

import com.renvavex.carbon.common.PageParam;
import com.renvavex.carbon.common.SortItem;
import com.renvavex.carbon.enun.SortDirection;
import com.renvavex.carbon.record.RecordQueryParam;
import com.renvavex.carbon.record.RecordQueryParamFactory;
import com.renvavex.carbon.record.SortItemFactory;
import com.renvavex.carbon.record.criteria.ProConJunctionFactory;
import com.renvavex.core.metadata.MetadataFacade;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 查询记录参数
 */
public class RecordQueryParamBuilder implements RecordQueryParamFactory {
    private static final Logger logger = LoggerFactory.getLogger(RecordQueryParamBuilder.class);
    private ProConJunctionFactory junctionFactory;
    private PageParam pageParam = null;
    private String modelCode;
    /**
     * Null means distinctness is left unset on the built parameter; only a non-null value is
     * applied.
     */
    private Boolean distinct;
    private SortItemFactory sortItemFactory;


    public RecordQueryParamBuilder(String modelCode) {
        // setModelCode runs first, so an unknown model throws before any factory is created.
        setModelCode(modelCode);
        junctionFactory = new ModelJunctionFactory(modelCode);
        this.sortItemFactory = new SortItemList();
    }

    private RecordQueryParamBuilder(String modelCode, RecordQueryParam queryParam) {
        this(modelCode);
        merge(queryParam);
    }

    @Override
    public RecordQueryParamFactory merge(RecordQueryParam sourceParam) {
        if (sourceParam != null) {
            // Only a source whose host model code equals the stored, lowercased code is merged;
            // any other source is ignored apart from a warning.
            if (sourceParam.getHostModelCode().equals(this.modelCode)) {
                // Merged conditions and sort items are appended to what is already there, while
                // the page setting is replaced, even by a null one.
                junctionFactory.merge(sourceParam.getConJunction());
                sortItemFactory.addAllSortItems(sourceParam.getSortItems());
                pageParam = sourceParam.getPageParam();

            } else if (logger.isWarnEnabled()) {
                logger.warn("Model code inconsistency.target is {},source is {}", this.modelCode, sourceParam.getHostModelCode());
            }
        }
        return this;
    }

    /**
     * 设置实体名称
     */
    private void setModelCode(String modelCode) {
        // The code is stored lowercased; if the metadata lookup returns null, a RuntimeException
        // naming the model is thrown.
        this.modelCode = modelCode.toLowerCase();
        if (MetadataFacade.newFacade().getItemModel(modelCode) == null)
            throw new RuntimeException("Not found model ".concat(modelCode));
    }


    @Override
    public ProConJunctionFactory getProConJunctionFactory() {
        return junctionFactory;
    }

    private void setDistinct(boolean distinct) {
        this.distinct = distinct;
    }

    @Override
    public RecordQueryParam getRecordQueryParam() {
        // Each call builds a new condition group from junctionFactory, so conditions added after
        // one call appear in the next.
        RecordQueryParam query = new RecordQueryParam(modelCode, junctionFactory.getProConJunction(),
                sortItemFactory.getSorted());
        if (distinct != null)
            query.setDistinct(distinct.booleanValue());
        query.setPageParam(this.pageParam);
        return query;
    }

    @SuppressWarnings("unchecked")
    @Override
    public RecordQueryParamFactory setPageParam(Integer offset, Integer maxSize) {
        // Replaces any page setting, including one taken over by merge.
        this.pageParam = new PageParam(offset, maxSize);
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public RecordQueryParamFactory addSortItem(String itemCode, SortDirection sortDirection) {
        this.sortItemFactory.addSortItem(itemCode, sortDirection);
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public RecordQueryParamFactory addSortItem(String itemCode) {
        this.sortItemFactory.addSortItem(itemCode);
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public RecordQueryParamFactory clearSortItems() {
        // Clears only the sort items; conditions and page setting are kept.
        this.sortItemFactory.clearSortItems();
        return this;
    }

    @Override
    public List<SortItem> getSorted() {
        return sortItemFactory.getSorted();
    }

    @SuppressWarnings("unchecked")
    @Override
    public RecordQueryParamFactory addAllSortItems(List<SortItem> sortItems) {
        this.sortItemFactory.addAllSortItems(sortItems);
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public RecordQueryParamFactory addSortItem(SortItem sortItem) {
        this.sortItemFactory.addSortItem(sortItem);
        return this;
    }
}
