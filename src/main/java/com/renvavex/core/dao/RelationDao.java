/*
 * Declares persistence operations on Relation records. Callers can save or delete one relation,
 * list relations for an entry by code or by numeric id, run criteria queries that return a
 * correlation, a list or a count, and remove the history kept between two codes.
 */
package com.renvavex.core.dao;

import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.Relation;
import com.renvavex.core.query.criteria2.RelationQuery;
import com.renvavex.core.query.meta.RelationCriteriaSource;

import java.util.Collection;
import java.util.List;

public interface RelationDao {

	void delete(Relation p);
	
	void save(Relation p);
	
	List<Relation> query(String entry,String code);
	
	Collection<Relation> query(String entry,Long id);
	
	FGRelationCorrelation queryRelation(RelationCriteriaSource criteria);
	List<Relation> queryRelation(RelationQuery rpQuery);
	
	Integer queryRelationCount(RelationQuery rpQuery);
	
	void removeHistory(String code, String code2);
}
