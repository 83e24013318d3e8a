package com.renvavex.core.dao;

import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.Relation;
import com.renvavex.core.dao.history.RelationGroup;
import com.renvavex.core.query.criteria2.RelationQuery;
import com.renvavex.core.query.meta.RelationCriteriaSource;

import java.util.Collection;
import java.util.List;

/**
 * Relation handling as a service: batch save and remove, lookup by record code or numeric id,
 * criteria queries and counts.
 */
public interface RelationService {
	
	/**
	 * 关系的处理、关系的新增、删除、保存
	 * 
	 * @param relationGroup
	 */
	public RelationGroup saveAndRemove(RelationGroup relationGroup);
	
	/**
	 * 关系删除
	 * @param modelCode
	 * @param rootCode
	 */
	public List<Relation> remove(String modelCode,String rootCode);
	
	/**
	 * 
	 * @param name
	 * @param code
	 * @return
	 */
	List<Relation> remove(String name,Collection<String> code);
	
	/**
	 * The lookup by record code returns a List; the lookup by numeric id returns a Collection.
	 */
	public List<Relation> query(String modelCode,String rootCode);
	
	Collection<Relation> query(String modelCode,Long id);
	

	
	/**
	 * 关系的查询、根据查询的参数进行查询
	 * @param criteria
	 * @return
	 */
	FGRelationCorrelation queryRelation(RelationCriteriaSource criteria);
	
	/**
	 * 关系的查询、根据查询的参数进行查询
	 * @param relationQueryParam
	 * @return
	 */
	List<Relation> queryRelation(RelationQuery relationQueryParam);
	
	/**
	 * 关系的查询、根据查询的参数进行查询返回关系的个数
	 * @param relationQueryParam
	 * @return
	 */
	Integer queryRelationCount(RelationQuery relationQueryParam);
	
	/**
	 * Remove the relations maintained in the history mode between the entries.
	 * @param code
	 * @param code2
	 */
	void removeHistory(String code, String code2);

}
