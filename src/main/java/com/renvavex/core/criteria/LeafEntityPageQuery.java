/*
 * Page query over String items that also returns LeafEntity results as a list.
 */
package com.renvavex.core.criteria;

import com.renvavex.carbon.common.PageQuery;
import com.renvavex.carbon.entity.LeafEntity;

import java.util.List;

public interface LeafEntityPageQuery extends PageQuery<String>{

	public List<LeafEntity> getLeafEntities();
}
