/*
 * Keeps junctions filed by code and by id, and three append-only lists: correlations, pending
 * record sources and pending correlated stores. The add methods drop nulls. The getters hand out
 * the live map or list, so anything a caller adds through them changes this store. getSource
 * builds a fresh complexus from getRecordGroups and getAllCorrelations, not from the lists kept
 * here.
 */
package com.renvavex.core.source.store.impl;

import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.core.correlation.CorrelatedRelation;
import com.renvavex.core.correlation.CorrelatedRelationStore;
import com.renvavex.core.query.result.HandleRecord;
import com.renvavex.core.query.result.HandleRecordSource;
import com.renvavex.core.record.complexus.impl.RecordComplexusImpl;
import com.renvavex.core.relation.cache.AbstractRecordCache;
import com.renvavex.core.source.ComplexRecord;
import com.renvavex.core.source.store.RelationStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelationStoreImpl extends AbstractRecordCache<HandleRecord, CorrelatedRelation, HandleRecordSource, CorrelatedRelationStore>
		implements RelationStore {

	/**
	 * A later put under the same code or id replaces the earlier junction. A HashMap also accepts
	 * a null key and a null junction.
	 */
	private final Map<String, ProConJunction> codeJunctions = new HashMap<>();
	private final Map<Long, ProConJunction> idJunctions = new HashMap<>();
	/**
	 * Entries are appended in call order and duplicates are kept.
	 */
	private final List<CorrelatedRelation> correlationList = new ArrayList<>();
	/**
	 * addCorrelation fills this list and correlationList independently, so the two need not line
	 * up one to one.
	 */
	private final List<HandleRecordSource> pendingRecords = new ArrayList<>();
	private final List<CorrelatedRelationStore> pendingStores = new ArrayList<>();

	public RelationStoreImpl() {
		super();
	}

	@Override
	public void putCodeJunction(String code, ProConJunction junction) {
		codeJunctions.put(code, junction);
	}

	@Override
	public void putIdJunction(Long id, ProConJunction junction) {
		idJunctions.put(id, junction);
	}

	@Override
	public Map<String, ProConJunction> getCodeJunctions() {
		return codeJunctions;
	}

	@Override
	public Map<Long, ProConJunction> getIdJunctions() {
		return idJunctions;
	}

	@Override
	public void addCorrelation(CorrelatedRelation correlation, HandleRecordSource record) {
		if (correlation != null) {
			correlationList.add(correlation);
		}
		if (record != null) {
			pendingRecords.add(record);
		}
	}

	@Override
	public Collection<CorrelatedRelation> getCorrelations() {
		return correlationList;
	}

	@Override
	public void addRecordToList(CorrelatedRelationStore store) {
		if (store != null) {
			pendingStores.add(store);
		}
	}

	@Override
	public Collection<HandleRecordSource> getRelationCorrelations() {
		return pendingRecords;
	}

	@Override
	public Collection<CorrelatedRelationStore> getRecords() {
		return pendingStores;
	}

	/**
	 * The records and relation correlations of this store as one complexus, with the same host.
	 */
	@Override
	public ComplexRecord getSource() {
		RecordComplexusImpl complexus = new RecordComplexusImpl(getHostCode());
		for (HandleRecordSource record : getRecordGroups()) {
			// toRecordNode is called twice per record, and a record whose node is null is skipped
			// rather than added.
			if (record.toRecordNode() != null) {
				complexus.addRecordNode(record.toRecordNode());
			}
		}
		for (CorrelatedRelationStore store : getAllCorrelations()) {
			// Stores whose correlation is null contribute nothing, so the complexus may hold fewer
			// correlations than there are stores.
			if (store.getCorrelation() != null) {
				complexus.addCorrelation(store.getCorrelation());
			}
		}
		return complexus;
	}
}
