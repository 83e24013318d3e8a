/*
 * Page query over Relation items that can also return FreeRelationEntity objects for a given int
 * offset.
 */
package com.renvavex.core.criteria;

import com.renvavex.carbon.common.PageQuery;
import com.renvavex.carbon.entity.FreeRelationEntity;
import com.renvavex.carbon.record.Relation;

import java.util.List;

public interface FreeRelationPageQuery extends PageQuery<Relation>{

    public List<FreeRelationEntity> pageEndOffset(int offset);
}
