/*
 * Narrows CriteriaRepository by redeclaring its four RecordQuery and PageableNode methods with
 * identical signatures, so any implementation satisfies both interfaces at once.
 */
package com.renvavex.core.persist;

import com.renvavex.core.query.criteria2.PageableNode;
import com.renvavex.core.query.criteria2.RecordQuery;

import java.util.List;

public interface QueryRepository extends CriteriaRepository {

    @Override
    List<String> query(RecordQuery recordQuery);

    @Override
    Integer queryCount(RecordQuery recordQuery);

    @Override
    Integer queryLeafCount(PageableNode queryLeafCount);

    @Override
    List<String> queryLeaf(PageableNode pageableNode);

}
