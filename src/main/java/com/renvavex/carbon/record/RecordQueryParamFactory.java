/*
 * Builds a record query parameter without running it: criteria through the junction factory,
 * paging through setPageParam and sorting through the inherited sort methods. getRecordQueryParam
 * returns the result, and merge folds another parameter in.
 */
package com.renvavex.carbon.record;

import com.renvavex.carbon.common.SortItem;
import com.renvavex.carbon.enun.SortDirection;
import com.renvavex.carbon.record.criteria.ProConJunctionFactory;

import java.util.List;

/**
 * Builds the parameter of a record query: criteria, paging and sorting.
 */
public interface RecordQueryParamFactory extends SortItemFactory {

    /**
     * Adds the criteria and sort items of the parameter and takes over its paging; a parameter of
     * another model is left out.
     */
    RecordQueryParamFactory merge(RecordQueryParam sourceParam);

    /**
     * @return the factory of the criteria
     */
    ProConJunctionFactory getProConJunctionFactory();

    /**
     * @return the parameter as built so far
     */
    RecordQueryParam getRecordQueryParam();

    /**
     * @param offset  the index of the first record
     * @param maxSize the most records to return
     */
    RecordQueryParamFactory setPageParam(Integer offset, Integer maxSize);

    /**
     * The overrides narrow the return type to this interface, so sort calls can be chained with
     * setPageParam and merge without a cast.
     */
    @Override
    RecordQueryParamFactory addSortItem(String itemCode, SortDirection sortDirection);

    @Override
    RecordQueryParamFactory addSortItem(String itemCode);

    @Override
    RecordQueryParamFactory addSortItem(SortItem sortItem);

    @Override
    RecordQueryParamFactory addAllSortItems(List<SortItem> sortItems);

    @Override
    RecordQueryParamFactory clearSortItems();
}
