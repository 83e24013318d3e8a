/*
 * Sorted result that is read in pages. Page size and cache width are set through setters, and
 * pages are read by number as entities or as record codes, together with the total count.
 */
package com.renvavex.carbon.entity.query;

import java.util.List;

/**
 * A sorted query read page by page (pages count from 1); pages are fetched and cached as they are
 * visited.
 */
public interface SortPageQuery<E> {

    /**
     * The entities of the page.
     */
    List<E> visitEntity(int pageNo);

    /**
     * The record codes of the page, in order.
     */
    List<String> visit(int pageNo);

    /**
     * Whether the given page has any records, so a caller can stop paging.
     */
    boolean hasData(int pageNo);

    /**
     * The number of records on each page.
     */
    void setPageSize(int pageSize);

    /**
     * How many pages are fetched and cached at once.
     */
    void setCachedPageCount(int cachedPageCount);

    /**
     * The number of records the query matches.
     */
    Integer getTotal();

    /**
     * The last page cached so far.
     */
    Integer getCurrentEndCachePage();
}
