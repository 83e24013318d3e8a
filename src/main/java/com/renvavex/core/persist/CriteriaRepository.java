/*
 * Declares criteria queries that return string lists, single strings, counts or existence results.
 * They take either a model code with a ProConJunction criteria tree, a bare criteria tree, a
 * RecordQuery, or a PageableNode root.
 */
package com.renvavex.core.persist;

import com.renvavex.carbon.common.PageParam;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.core.dao.model.SortableItem;
import com.renvavex.core.query.criteria2.PageableNode;
import com.renvavex.core.query.criteria2.RecordQuery;

import java.util.Collection;
import java.util.List;

public interface CriteriaRepository {

    List<String> query(String modelCode, ProConJunction topCriteria);

    /**
     * Overload that adds a PageParam and a list of SortableItem for paged, ordered results.
     */
    List<String> query(String modelCode, ProConJunction topCriteria, PageParam pageParam, List<SortableItem> sortableItems);

    Integer queryCount(String metaForCriteria, ProConJunction topCriteria);

    /**
     * @return true if exist
     */
    boolean exist(String modelCode, String recordCode);

    Collection<String> exist(String metaForCriteria, Collection<String> recordCodes);

    List<String> query(ProConJunction topCriteria);

    String queryUnique(ProConJunction topCriteria);

    List<String> query(RecordQuery query);

    Integer queryCount(RecordQuery pageableNode);

    Integer queryLeafCount(PageableNode root);

    List<String> queryLeaf(PageableNode root);
}
