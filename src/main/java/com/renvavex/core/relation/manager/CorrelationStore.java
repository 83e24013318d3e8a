/*
 * Declares an in-memory cache of relation correlations keyed by record code. It covers lookup by
 * code or by relation, listing codes, adding correlations and relations, and moving entries from
 * one record code to another.
 */
package com.renvavex.core.relation.manager;

import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.Relation;

import java.util.Collection;
import java.util.Map;

/**
 * 代理获取关系库的cache
 */
public interface CorrelationStore {




	FGRelationCorrelation getCorrelationByCode(String recordCode);

	FGRelationCorrelation getCorrelationByRelation(Relation relation);

	Collection<String>   getCorrelationCodes();

	Map<String, FGRelationCorrelation> getCorrelationMap();

	void addCorrelation(FGRelationCorrelation correlation);

	void addRelation(Relation relation);

	void putRelation(Relation relation);



	/**
	 * 替换内存及key
	 */
	void exchangeCode(String remove, String physical);
}
