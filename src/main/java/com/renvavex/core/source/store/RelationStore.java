/*
 * Contract for the store that an entity set is turned into. On top of the CorrelationContainer
 * methods, it keeps criteria per relation code and per relation id, single-cardinality
 * correlations with their optional records, and side relation stores waiting to be merged. The
 * default methods are alternate names that forward to CorrelationContainer methods, so
 * implementers need to supply only the abstract ones.
 */
package com.renvavex.core.source.store;

import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.core.correlation.CorrelatedRelation;
import com.renvavex.core.correlation.CorrelatedRelationStore;
import com.renvavex.core.query.result.HandleRecordSource;
import com.renvavex.core.query.result.HandleRecord;
import com.renvavex.core.relation.CorrelationContainer;
import com.renvavex.core.source.ComplexRecord;

import java.util.Collection;
import java.util.Map;

/**
 * What an entity set turns into before it is written: the handle records and correlated relation
 * stores of every record, keyed by record code, plus the criteria given per relation code and per
 * relation id; records and relation stores built on the side wait in lists until they are merged.
 */
public interface RelationStore
		extends CorrelationContainer<HandleRecord, CorrelatedRelation, HandleRecordSource, CorrelatedRelationStore> {

	/** The records and relation correlations of the store as one complexus. */
	ComplexRecord getSource();

	void putCodeJunction(String code, ProConJunction junction);

	void putIdJunction(Long id, ProConJunction junction);

	Map<String, ProConJunction> getCodeJunctions();

	Map<Long, ProConJunction> getIdJunctions();

	/**
	 * Keeps a single-cardinality correlation, and the record built for it (when there is one) to
	 * be merged into the store later (see getRelationCorrelations).
	 */
	void addCorrelation(CorrelatedRelation correlation, HandleRecordSource record);

	Collection<CorrelatedRelation> getCorrelations();

	/** Keeps a relation store built apart from the main one, to be merged into it later. */
	void addRecordToList(CorrelatedRelationStore store);

	/** The records given with addCorrelation, in the order they were given. */
	Collection<HandleRecordSource> getRelationCorrelations();

	/** The relation stores given with addRecordToList, in the order they were given. */
	Collection<CorrelatedRelationStore> getRecords();

	/** The store itself is the record source of the host record and all its guests. */
	default RelationStore getHostRecord() {
		// Returns this store itself, not a separate host record.
		return this;
	}

	/** Marks the code as the host code (see CorrelationContainer.remove). */
	default void removeRecord(String recordCode) {
		// Only forwards, so the effect is whatever the container's remove does with the code.
		remove(recordCode);
	}

	default void addRelationCorrelation(HandleRecordSource record) {
		add(record);
	}

	default HandleRecordSource getRelationCorrelation(String recordCode) {
		// These forwarding defaults add nothing of their own: a getter named for relation
		// correlations returns a record group, while addRecord and getRecordByCode work on
		// correlation stores.
		return getRecordGroup(recordCode);
	}

	default void addRecord(CorrelatedRelationStore store) {
		addCorrelation(store);
	}

	default CorrelatedRelationStore getRecordByCode(String recordCode) {
		return getCorrelationByCode(recordCode);
	}
}
