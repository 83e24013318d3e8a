/*
 * Runs a query on the records of one model. Criteria go in through the junction factory, whose
 * goBack returns this query. Paging goes in through setPageParam and sorting through the inherited
 * sort methods. One of queryCount, queryCodes, queryUniqueCode or queryRecords then runs it.
 * getRecordQueryParam exposes the parameter built so far, and merge folds another parameter into
 * it.
 */
package com.renvavex.carbon.record;

import com.renvavex.carbon.common.SortItem;
import com.renvavex.carbon.enun.SortDirection;

import java.util.List;

/**
 * A query on the records of one model: criteria, paging and sorting are set first, then one of
 * the query methods runs it.
 */
public interface RecordQueryFactory extends SortItemFactory {

    /**
     * @return the number of records meeting the criteria
     */
    Integer queryCount();

    /**
     * @return the codes of the records meeting the criteria, paged and sorted
     */
    List<String> queryCodes();

    /**
     * @return the code of the one record meeting the criteria, null when there is none
     */
    String queryUniqueCode();

    /**
     * @return the records meeting the criteria, paged and sorted
     */
    List<FGRecord> queryRecords();

    /**
     * @return the factory of the criteria, whose goBack() returns this query
     */
    RecordQueryProConJunctionFactory getProConJunctionFactory();

    /**
     * @return the parameter of the query as set so far
     */
    RecordQueryParam getRecordQueryParam();

    /**
     * @param offset  the index of the first record
     * @param maxSize the most records to return
     */
    RecordQueryFactory setPageParam(Integer offset, Integer maxSize);

    /**
     * Adds the criteria and sort items of the parameter and takes over its paging.
     */
    RecordQueryFactory merge(RecordQueryParam recordQueryParam);

    /**
     * These overrides narrow the return type to this interface, so a chain such as
     * addSortItem(code).setPageParam(0, 10).queryRecords() needs no cast.
     */
    @Override
    RecordQueryFactory addSortItem(String itemCode, SortDirection sortDirection);

    @Override
    RecordQueryFactory addSortItem(String itemCode);

    @Override
    RecordQueryFactory addSortItem(SortItem sortItem);

    @Override
    RecordQueryFactory addAllSortItems(List<SortItem> sortItems);

    @Override
    RecordQueryFactory clearSortItems();
}
