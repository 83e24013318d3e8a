/*
 * Holds one session's record holders in a DefaultRecordCache, its relation stores in a
 * RelationCacheImpl, and one lazily built view per record code. addView and addRecord feed the two
 * caches; addRecord puts the same store into both so they stay in step. getRecordComplexus
 * rebuilds a complexus from both caches on every call. exchangeCode rekeys the relation cache and
 * the view map together when a temporary code becomes a physical one.
 */
package com.renvavex.core.source.support.impl;

import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.core.query.result.DatedRecordHolder;
import com.renvavex.core.record.complexus.impl.RecordComplexusImpl;
import com.renvavex.core.relation.HRelationStore;
import com.renvavex.core.relation.cache.DefaultRecordCache;
import com.renvavex.core.relation.manager.ModelSession;
import com.renvavex.core.relation.manager.RecordCache;
import com.renvavex.core.relation.manager.RelationView;
import com.renvavex.core.relation.manager.impl.RecordOperationsImpl;
import com.renvavex.core.relation.manager.impl.RelationCacheImpl;
import com.renvavex.core.relation.store.TrackingRelationStore;
import com.renvavex.core.u.e.factory.RecordConverter;

import java.util.HashMap;
import java.util.Map;

/**
 * The persisted state a fusion works on: the stored views of the records and their relation
 * stores, with the host record's code.
 */
public class ModelSessionImpl implements ModelSession {

	private final DefaultRecordCache store = new DefaultRecordCache();
	private final RelationCacheImpl relationCache = new RelationCacheImpl();
	/**
	 * Keyed by record code; entries are made only by getRelationView and moved only by
	 * exchangeCode.
	 */
	private final Map<String, RelationView> views = new HashMap<>();

	@Override
	public RecordCache getRelationCache() {
		return relationCache;
	}

	/** One view per record code, made on first use; null when the record is not in the session. */
	@Override
	public RelationView getRelationView(String recordCode) {
		// A missing map entry and an absent record look the same, so an absent record is looked up
		// again on each call and no null is ever cached.
		RelationView view = views.get(recordCode);
		if (view == null) {
			DatedRecordHolder holder = store.getRecordGroup(recordCode);
			if (holder != null) {
				// The view wraps the holder present at first use; addView does not touch this map,
				// so a holder added later under the same code does not replace a cached view.
				view = new RecordOperationsImpl(holder);
				views.put(recordCode, view);
			}
		}
		return view;
	}

	/** The records and relation correlations of the session as they stand now. */
	@Override
	public FGRecordComplexus getRecordComplexus() {
		RecordComplexusImpl complexus = new RecordComplexusImpl(getModelCode());
		// Each holder is converted anew on every call, so records added to the session later do
		// not appear in a complexus already returned.
		for (DatedRecordHolder holder : store.getRecordGroups()) {
			complexus.addRecordNode(RecordConverter.convert(holder));
		}
		for (FGRelationCorrelation correlation : relationCache.getCorrelationMap().values()) {
			complexus.addCorrelation(correlation);
		}
		return complexus;
	}

	@Override
	public HRelationStore getRecordStore() {
		return store;
	}

	@Override
	public void addRecord(TrackingRelationStore record) {
		if (record != null) {
			// The same store goes into both caches, so getRecordStore and getRelationCache both
			// see it.
			store.addCorrelation(record);
			relationCache.putRecord(record);
		}
	}

	@Override
	public void addView(DatedRecordHolder view) {
		store.add(view);
	}

	/** The code of the host record. */
	@Override
	public String getModelCode() {
		return store.getHostCode();
	}

	/** Marks the code as the host code, as CorrelationContainer.remove does. */
	@Override
	public void removeRecord(String recordCode) {
		store.remove(recordCode);
	}

	/** Moves what the session holds under the temporary code to the physical one. */
	@Override
	public void exchangeCode(String remove, String physical) {
		// Null or equal codes leave everything unchanged.
		if (remove == null || physical == null || remove.equals(physical)) {
			return;
		}
		relationCache.exchangeCode(remove, physical);
		RelationView view = views.remove(remove);
		if (view != null) {
			views.put(physical, view);
		}
		// The store is told only when the temporary code is the current host code, and it then
		// receives the physical code through the same remove call that removeRecord makes.
		if (remove.equals(store.getHostCode())) {
			store.remove(physical);
		}
	}
}
