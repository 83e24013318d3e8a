/*
 * Holds what a record query needs beyond the criteria and sort items kept by its parent: the host
 * model code, the paging and the distinct flag.
 */
package com.renvavex.carbon.record;

import com.renvavex.carbon.common.PageParam;
import com.renvavex.carbon.common.QueryParam;
import com.renvavex.carbon.common.SortItem;
import com.renvavex.carbon.record.criteria.ProConJunction;

import java.util.List;

/**
 * The parameter of a record query: the model queried, its criteria and sorting, its paging and
 * whether duplicate rows are dropped.
 */
public class RecordQueryParam extends QueryParam {

    private String hostModelCode;

    /**
     * Null means no paging.
     */
    private PageParam pageParam;

    /**
     * False unless set by the full constructor or by setDistinct.
     */
    private boolean distinct;

    public RecordQueryParam(String hostModelCode, ProConJunction conJunction, List<SortItem> sortItems) {
        super(conJunction, sortItems);
        this.hostModelCode = hostModelCode;
    }

    /**
     * Reuses the three-argument constructor for model, criteria and sorting, then sets paging and
     * distinct. With the three-argument constructor alone, pageParam stays null (no paging) and
     * distinct stays false.
     */
    public RecordQueryParam(String hostModelCode, PageParam pageParam, boolean distinct, ProConJunction conJunction,
            List<SortItem> sortItems) {
        this(hostModelCode, conJunction, sortItems);
        this.pageParam = pageParam;
        this.distinct = distinct;
    }

    public String getHostModelCode() {
        return hostModelCode;
    }

    public void setHostModelCode(String hostModelCode) {
        this.hostModelCode = hostModelCode;
    }

    public PageParam getPageParam() {
        return pageParam;
    }

    public void setPageParam(PageParam pageParam) {
        this.pageParam = pageParam;
    }

    public boolean isDistinct() {
        return distinct;
    }

    public void setDistinct(boolean distinct) {
        this.distinct = distinct;
    }
}
