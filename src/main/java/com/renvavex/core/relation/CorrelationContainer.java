/*
 * Declares a generic container of record sets of type T, which are added, fetched and removed by
 * record code, alongside correlations of type TC. The four type parameters fix the attribute,
 * relation, record-set and correlation types an implementation works with.
 */
package com.renvavex.core.relation;

import com.renvavex.carbon.record.Relation;
import com.renvavex.carbon.record.RelationCorrelation;
import com.renvavex.core.source.BaseAttribute;
import com.renvavex.core.source.RecordSet;
import com.renvavex.core.source.RelationalRecordGroup;

import java.util.Collection;

/**
 * @param <T1>  attribute
 * @param <T>   recordhost
 * @param <TC>  correlation
 * @param <TC1> relation
 */
public interface CorrelationContainer<T1 extends BaseAttribute, TC1 extends Relation, T extends RecordSet<T1>,
		TC extends RelationCorrelation<TC1>>
		extends RelationalRecordGroup<T1, TC1, T, TC> {


	void add(T tAttributeSet);

	void addAll(Collection<T> tAttributeSetCollection);

	T get(String recordCode);

	void addCorrelation(final TC correlation);

	void addCorrelations(Collection<TC> correlations);

	void remove(String recordCode);
}
