/*
 * Statistics builder for a single model, passing null parameters and a null join query to the base
 * class. Its source is a JoinQuery over the model that selects the requested result columns,
 * filtered by the before-conditions when they are present.
 */
package com.renvavex.core.query.build;

import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.core.dao.model.NamedItem;
import com.renvavex.core.query6.StatQueryParams;
import com.renvavex.core.query.relation.JoinQuery;
import com.renvavex.core.query.relation.SqlFragment;

import java.util.Collection;

/** 基于动态条件查询，获取之前的构建结果集
 * **/
public final class PlainQueryBuilder extends BaseQueryBuilder{
	
	
	public PlainQueryBuilder(String modelCode,StatQueryParams queryParams) {
		 super(modelCode,queryParams,null,null);
		
	}
	
	@Override
	protected final SqlFragment createSource(ProConJunction condition,Collection<NamedItem> resultColumns,JoinQuery joinSql) {
		JoinQuery source;
		// A null condition selects the JoinQuery constructor without a condition argument; both
		// branches pass false and true as the trailing flags.
		if(condition==null){
			source= new JoinQuery(modelCode, resultColumns, false, true) ;
		}else{
			source= new JoinQuery(modelCode,condition, resultColumns, false, true) ;
		}
		return source;
	}
}
