/*
 * Statistics builder whose data source is a RelationQueryBuilder. CriteriaSplitter splits the
 * before-conditions into plain criteria and may add entries to the parameter map. The criteria are
 * then passed, together with the join query, to the relation builder.
 */
package com.renvavex.core.query.build;

import com.renvavex.carbon.record.criteria.Criterion;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.core.criteria.impl.CriterionGroup;
import com.renvavex.core.criteria.model.RelationConjunction;
import com.renvavex.core.dao.model.NamedItem;
import com.renvavex.core.query6.CriteriaSplitter;
import com.renvavex.core.query6.StatQueryParams;
import com.renvavex.core.query.relation.JoinQuery;
import com.renvavex.core.query.relation.SqlFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 基于动态条件查询，获取之前的构建结果集
 * **/
final public class JunctionQueryBuilder extends BaseQueryBuilder{

	public JunctionQueryBuilder(String modelCode,StatQueryParams queryParams, Map<String,Object> params,JoinQuery joinSql){
		super(modelCode,queryParams, params,joinSql);
		
	}
	
	@Override
	protected final SqlFragment createSource(ProConJunction condition,Collection<NamedItem> resultColumns ,JoinQuery joinSql) {
		CriterionGroup criterions = null;
		if(condition!=null&&condition.getCriterions()!=null&&!condition.getCriterions().isEmpty()){
			// When no map was given, a new one is created and stored in the shared field, so
			// values the splitter adds stay visible to the relation builder.
			if(params==null){
				params=new HashMap<String,Object>();
			}
			criterions=new RelationConjunction(modelCode);
			List<Criterion> cons = new ArrayList<Criterion>();
			CriteriaSplitter.splitCriteria(condition.getCriterions(), cons,params) ;
			criterions.addCriterions(cons);
		}
		// When there are no before-conditions, criterions stays null and the relation builder
		// receives null.
		return new RelationQueryBuilder(modelCode,criterions,params,joinSql);
	}
}
