/*
 * Caches tracking relation stores and a separate in-memory correlation for each record code, so
 * that relation edits reach both the tracking record and the correlation used for lookups. Records
 * come from putRecord or are loaded with RelationQueryFacade.findPersistOne on first use.
 * Correlations are built from a record's own relations or seeded from
 * RelationQueryFacade.queryOne. addRelation writes to the host record and correlation and writes
 * the reverse only to the guest correlation; putRelation removes from the same places.
 * exchangeCode re-keys a correlation and retargets guest records and correlations that pointed at
 * the old code.
 */
package com.renvavex.core.relation.manager.impl;

import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.Relation;
import com.renvavex.core.correlation.MutableRelationCorrelation;
import com.renvavex.core.correlation.RelationQueryFacade;
import com.renvavex.core.relation.store.TrackingRelationStore;
import com.renvavex.core.relation.store.SerializableRelationStore;
import com.renvavex.core.relation.manager.RecordCache;
import com.renvavex.core.relation3.ReversibleRelation;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps two maps keyed by the same record code: TrackingRelationStore records and their in-memory
 * correlations.
 */
public class RelationCacheImpl implements RecordCache {
	private final static Logger log = LoggerFactory.getLogger(RelationCacheImpl.class);

	/**
	 * putRecord rejects a code already present here, while getOrCreateRecord fills misses from
	 * storage.
	 */
	private Map<String, TrackingRelationStore> records;
	/**
	 * Correlations are separate objects built from a record's relations, so every edit has to be
	 * applied to both maps.
	 */
	private Map<String, MutableRelationCorrelation> correlations;

	private RelationCacheImpl(final Collection<TrackingRelationStore> records) {
		this.records = new HashMap<>();
		this.correlations = new HashMap<>();

		// Each record also gets a correlation built from its relations; unlike putRecord, a
		// repeated code silently overwrites the earlier record.
		records.forEach(record -> storeRecord(record));
	}

	public RelationCacheImpl(TrackingRelationStore model) {
		this.records = new HashMap<>();
		this.correlations = new HashMap<>();

		storeRecord(model);
	}

	public RelationCacheImpl() {
		this.records = new HashMap<>();
		this.correlations = new HashMap<>();
	}


	@Override
	public final FGRelationCorrelation getCorrelationByCode(String recordCode) {
		return correlations.get(recordCode);
	}

	@Override
	public final TrackingRelationStore getRecord(String recordCode) {
		return records.get(recordCode);
	}

	@Override
	public final Collection<String> getCorrelationCodes() {
		return correlations.keySet();
	}

	private void storeRecord(TrackingRelationStore model) {
		// Storing a record always replaces any correlation under that code with a fresh copy of
		// the record's relations, dropping relations that only the correlation had.
		records.put(model.getRecordCode(), model);
		storeCorrelation(model);
	}


	private void storeCorrelation(TrackingRelationStore model) {
		SerializableRelationStore correlation = new SerializableRelationStore(model.getModelCode(), model.getRecordCode());
		// A null relation list yields an empty correlation.
		if (null != model.listRelations()) {
			for (Relation relation : model.listRelations()) {
				correlation.addRelation(relation);
			}
		}
		correlations.put(correlation.getRecordCode(), correlation);
	}


	@Override
	public final void putRecord(TrackingRelationStore record) {
		String recordCode = record.getRecordCode();
		// Unlike CorrelationCacheImpl.addCorrelation, a duplicate throws RuntimeException and
		// leaves both maps unchanged.
		if (records.containsKey(recordCode)) {
			throw new RuntimeException("不能重复放入持久化的关系，recordCode：" + recordCode);
		} else {
			storeRecord(record);
		}
	}

	@Override
	public final void addCorrelation(FGRelationCorrelation correlation) {
		// Correlations enter only through records or relation edits, so a direct add always
		// throws.
		throw new UnsupportedOperationException();
	}

	/**
	 * 从记录及内存关系中删除该关系，并删除反向关系
	 */
	@Override
	public final void putRelation(Relation relation) {
		String hostRecordCode = relation.getHostRecordCode();
		// The host record is loaded or taken from the cache, and the relation is removed from it
		// even if it was never there.
		TrackingRelationStore record = getOrCreateRecord(relation);
		record.removeRelation(relation);

		// If the host has no correlation yet, one is built from the record after the removal, so
		// it also lacks the relation.
		if (correlations.containsKey(hostRecordCode)) {
			correlations.get(hostRecordCode).removeRelation(relation);
		} else {
			storeCorrelation(record);
		}


		Relation reverse = relation.toReverse();
		// The reverse is removed only from a guest correlation already cached; guest tracking
		// records are not touched.
		appendRelation(reverse);
	}

	/**
	 * Removes the relation from its host correlation only when that correlation is cached; a null
	 * relation is ignored.
	 */
	private void appendRelation(Relation relation) {
		if (null == relation) {
			return;
		}
		MutableRelationCorrelation correlation;
		String hostRecordCode = relation.getHostRecordCode();
		if ((correlation = correlations.get(hostRecordCode)) != null) {
			correlation.removeRelation(relation);
		}
	}

	/**
	 * 加入关系及其反向关系，已存在则忽略
	 */
	@Override
	public final void addRelation(Relation relation) {
		MutableRelationCorrelation correlation;
		String hostRecordCode = relation.getHostRecordCode();
        // A missing host correlation is seeded from stored data, so its existing relations are kept.
        if (correlations.containsKey(hostRecordCode)) {
            correlation = correlations.get(hostRecordCode);
        } else {
            FGRelationCorrelation hostQuery = RelationQueryFacade.queryOne(relation.getHostModelCode(), hostRecordCode);
            if (null == hostQuery) {
                correlation = new SerializableRelationStore(relation.getHostModelCode(), relation.getHostRecordCode());
            } else {
                correlation = new SerializableRelationStore(hostQuery);
            }
            correlations.put(correlation.getRecordCode(),correlation);
        }
        // The duplicate test looks only at the correlation, by type and guest code; on a match the
        // record is left as it is and no reverse is added.
        if (correlation.contains(relation.getType(),relation.getGuestRecordCode())){
            return;
        }
            correlation.addRelation(relation);

            // The same relation then goes to the host tracking record, which is loaded first if
            // not cached.
            TrackingRelationStore record = getOrCreateRecord(relation);
            record.addRelation(relation);

		Relation reverse = relation.toReverse();
		// toReverse may return null, and then only the host side changes.
		if (null != reverse) {
			String revHostRecordCode = reverse.getHostRecordCode();
			String revHostModelCode = reverse.getHostModelCode();

			MutableRelationCorrelation revCorr = correlations.get(revHostRecordCode);
            // A missing guest correlation is seeded from stored data, or started empty, and then
            // cached; no guest tracking record is created.
            if ((revCorr = correlations.get(revHostRecordCode))==null){
                FGRelationCorrelation revQuery = RelationQueryFacade.queryOne(revHostModelCode, revHostRecordCode);
                if ( null == revQuery) {
                    revCorr = new SerializableRelationStore(revHostModelCode, revHostRecordCode);
                }else {
                    revCorr = new SerializableRelationStore(revQuery);
                }
                correlations.put(revHostRecordCode,revCorr);
            }

            // This side has no contains check, so the reverse is added even if the guest already
            // lists it.
            revCorr.addRelation(reverse);
		}
	}


	/**
	 * Checks the map first; on a miss, the record is fetched with findPersistOne and cached under
	 * the host record code.
	 */
	private TrackingRelationStore getOrCreateRecord(Relation relation) {
		TrackingRelationStore record;
		String hostRecordCode = relation.getHostRecordCode();
		if ((record = records.get(hostRecordCode)) == null) {

			record = RelationQueryFacade.findPersistOne(relation.getHostModelCode(), hostRecordCode);
			records.put(hostRecordCode, record);
		}
		return record;
	}

	/**
	 * Adds a relation to its host correlation only, seeding a missing entry from queryOne; the
	 * tracking record is left unchanged, and a null relation is ignored.
	 */
	private void cacheRelation(Relation relation) {
		if (null == relation) {
			return;
		}
		MutableRelationCorrelation correlation;
		String hostRecordCode = relation.getHostRecordCode();
		String hostModelCode = relation.getHostModelCode();
		if ((correlation = correlations.get(hostRecordCode)) == null) {
			FGRelationCorrelation storedCorrelation = RelationQueryFacade.queryOne(hostModelCode, hostRecordCode);
			if (null == storedCorrelation) {
				correlation = new SerializableRelationStore(hostModelCode, hostRecordCode);
			} else {
				correlation = new SerializableRelationStore(storedCorrelation);
			}
			correlations.put(hostRecordCode, correlation);
		}
		correlation.addRelation(relation);
	}



	@Override
	public final FGRelationCorrelation getCorrelationByRelation(Relation relation ) {
		// Returns the host TrackingRelationStore record itself, loading and caching it if absent.
		return getOrCreateRecord(relation);
	}

	@Override
	public final Map<String, FGRelationCorrelation> getCorrelationMap() {
		// Read-only view of the live correlation map; changes made through this class show through
		// it.
		return Collections.unmodifiableMap(correlations);
	}

	@Override
	public final Map<String,  TrackingRelationStore> getRecords() {
		// Read-only view of the live record map.
		return Collections.unmodifiableMap(records);
	}


	/**
	 * 遍历相关的record，预先存在的{@link Relation#getGuestRecordCode()}进行更改
	 */
	@Override
	public final void exchangeCode(String oldCode, String newCode) {
        // Equal codes do nothing; a null oldCode throws NullPointerException.
        if (oldCode.equals(newCode)){
            return;
        }
		if (log.isDebugEnabled()){
            log.debug("Exchange code，old:{},new:{}",oldCode,newCode);
		}
        MutableRelationCorrelation correlation;
        // Only a cached correlation triggers the rename; its old key is removed here, while the
        // record map keeps its old key.
        if ((correlation = correlations.remove(oldCode)) == null) {
            return;
        }
        correlation.setRecordCode(newCode);
        // Each guest is handled twice, first in its tracking record and then in its correlation.
        // In both, any relation targeting oldCode is removed, retargeted to newCode through
        // ReversibleRelation and re-added. For example, renaming A to B with guest G turns G's
        // relation to A into one to B on both sides.
        correlation.getGuestRecordCodes().forEach((guestCode)->{
            TrackingRelationStore guest;
            //更新record
            if ((guest = records.get(guestCode)) != null && guest.listRelations() != null) {
                guest.listRelations().forEach((relation -> {
                    if (oldCode.equals(relation.getGuestRecordCode())){
                        guest.removeRelation(relation);
                        ((ReversibleRelation)relation).setTargetCode(newCode);
                        guest.addRelation(relation);
                    }
                }));
            }
            //更新corr
            MutableRelationCorrelation guestCorr;
            if ((guestCorr = correlations.get(guestCode)) != null) {
                // return ends only this guest's lambda, and the remaining guests are still
                // processed.
                if (guestCorr.getRelations()==null){
                    return;
                }
                guestCorr.getRelations().forEach(relation -> {
	                if (oldCode.equals(relation.getGuestRecordCode())){
	                    guestCorr.removeRelation(relation);
	                    ((ReversibleRelation)relation).setTargetCode(newCode);
	                    guestCorr.addRelation(relation);
                    }
                });
            }
        });
		// The renamed correlation is merged into an existing newCode entry and then dropped, or
		// stored under newCode when that key is free.
		if (correlations.containsKey(newCode)) {
			//收集数据
            if (correlation.getRelations() != null) {
                correlations.get(newCode).addRelations(correlation.getRelations());
		    }
		} else {
			correlations.put(newCode, correlation);
		}
	}


}
