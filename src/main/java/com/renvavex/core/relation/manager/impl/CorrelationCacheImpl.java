/*
 * Holds relation correlations in one HashMap keyed by host record code, loading a missing entry
 * through RelationQueryFacade on first use and then working only in memory. Adding a relation also
 * adds its reverse to the guest's correlation, while putRelation removes a relation from its host
 * and its reverse from a cached guest. exchangeCode moves an entry to a new code and retargets
 * guest relations that pointed at the old one. No record objects are kept, only correlations.
 */
package com.renvavex.core.relation.manager.impl;

import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.Relation;
import com.renvavex.core.correlation.MutableRelationCorrelation;
import com.renvavex.core.correlation.RelationQueryFacade;
import com.renvavex.core.relation.store.TrackingRelationStore;
import com.renvavex.core.relation.store.SerializableRelationStore;
import com.renvavex.core.relation.manager.CorrelationStore;
import com.renvavex.core.relation3.ReversibleRelation;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 仅内存关系管理，不做record管理
 */
public class CorrelationCacheImpl implements CorrelationStore {
    private final static Logger log = LoggerFactory.getLogger(CorrelationCacheImpl.class);


    /**
     * Values are cast to MutableRelationCorrelation on insert, so every stored correlation must
     * implement it.
     */
    private Map<String, MutableRelationCorrelation> correlations;
    private CorrelationCacheImpl(final Collection<FGRelationCorrelation> correlationCollection) {

        this.correlations = new HashMap<>();
        // storeCorrelation overwrites, so a later correlation with the same record code replaces
        // an earlier one.
        correlationCollection.forEach(correlation -> storeCorrelation(correlation));

    }

    public CorrelationCacheImpl(FGRelationCorrelation model) {

        this.correlations = new HashMap<>();

        // The given correlation must be a MutableRelationCorrelation, or storeCorrelation throws
        // ClassCastException.
        storeCorrelation(model);
    }

    public CorrelationCacheImpl() {
        this.correlations = new HashMap<>();
    }


    @Override
    public final FGRelationCorrelation getCorrelationByCode(String recordCode) {
        return correlations.get(recordCode);
    }

    @Override
    public final Collection<String> getCorrelationCodes() {
        // Returns the live key set of the map, which reflects later additions and removals.
        return correlations.keySet();
    }


    private void storeCorrelation(FGRelationCorrelation correlation) {
        // Overwrites any entry with the same code; only addCorrelation refuses duplicates.
        correlations.put(correlation.getRecordCode(), (MutableRelationCorrelation) correlation);
    }



    @Override
    public final void addCorrelation(FGRelationCorrelation correlation) {
        String recordCode = correlation.getRecordCode();
        // A duplicate code is only logged: the existing correlation stays and no exception is
        // thrown.
        if (correlations.containsKey(recordCode)) {
           log.error("不能重复放入持久化的关系，recordCode：{}", recordCode);
        } else {
            storeCorrelation(correlation);
        }
    }



    /**
     * 从内存关系中删除该关系，并删除反向关系
     */
    @Override
    public final void putRelation(Relation relation) {
        String hostRecordCode = relation.getHostRecordCode();
        MutableRelationCorrelation correlation;
        // The host correlation is loaded or created before the removal, so even a removal leaves a
        // cached entry for the host.
        correlation = getOrCreateCorrelation(relation);
        correlation.removeRelation(relation);

        if (correlations.containsKey(hostRecordCode)) {
            correlations.get(hostRecordCode).removeRelation(relation);
        }

        // The reverse is removed only from a guest correlation already in the map; appendRelation
        // ignores a null reverse.
        Relation reverse = relation.toReverse();
        appendRelation(reverse);
    }

    /**
     * Removes the relation from its host correlation if that correlation is cached, and never
     * loads or creates one.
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
        // An entry already in memory takes precedence over stored data.
        if (correlations.containsKey(hostRecordCode)) {
            correlation = correlations.get(hostRecordCode);
        } else {
            // Loads the stored correlation, or an empty TrackingRelationStore when none exists.
            correlation = getOrCreateCorrelation(relation);
        }
        // Duplicates are judged only by type and guest code, so a second relation of the same type
        // to the same guest is dropped and its reverse is not added.
        if (correlation.contains(relation.getType(), relation.getGuestRecordCode())) {
            return;
        }
        correlation.addRelation(relation);

        // toReverse may return null, and then only the host side is updated.
        Relation reverse = relation.toReverse();
        if (null != reverse) {
            String revHostRecordCode = reverse.getHostRecordCode();
            String revHostModelCode = reverse.getHostModelCode();

            MutableRelationCorrelation revCorr = correlations.get(revHostRecordCode);
            // On a miss, the guest side is seeded from RelationQueryFacade.queryOne, or started
            // empty, in a SerializableRelationStore that is cached for later calls.
            if ((revCorr = correlations.get(revHostRecordCode)) == null) {
                FGRelationCorrelation revQuery = RelationQueryFacade.queryOne(revHostModelCode, revHostRecordCode);
                if (null == revQuery) {
                    revCorr = new SerializableRelationStore(revHostModelCode, revHostRecordCode);
                } else {
                    revCorr = new SerializableRelationStore(revQuery);
                }
                correlations.put(revHostRecordCode, revCorr);
            }

            // The reverse is added without the contains check applied on the host side.
            revCorr.addRelation(reverse);
        }
    }

    /**
     * Checks the map first; on a miss it queries with queryOneWrapped, falls back to a new
     * TrackingRelationStore, and caches the result under the host record code, so repeated calls
     * return the same object.
     */
    private MutableRelationCorrelation getOrCreateCorrelation(Relation relation) {
        MutableRelationCorrelation correlation;
        String hostRecordCode = relation.getHostRecordCode();
        if ((correlation = correlations.get(hostRecordCode)) == null) {

            // The query result is cast to MutableRelationCorrelation, so the stored type must
            // implement it.
            correlation = (MutableRelationCorrelation) RelationQueryFacade.queryOneWrapped(relation.getHostModelCode(), hostRecordCode);
            if (null==correlation) {
                correlation = new TrackingRelationStore(relation.getHostModelCode(), hostRecordCode);
            }
            correlations.put(hostRecordCode, correlation);
        }
        return correlation;
    }

    /**
     * Adds one relation to its host correlation, seeding a missing entry from queryOne as
     * addRelation does for the reverse side; a null relation is ignored.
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
    public final FGRelationCorrelation getCorrelationByRelation(Relation relation) {
        // This getter can query storage and add a host entry to the map.
        return getOrCreateCorrelation(relation);
    }

    @Override
    public final Map<String, FGRelationCorrelation> getCorrelationMap() {
        // Read-only view of the live map: later changes show through it, but callers cannot modify
        // it.
        return Collections.unmodifiableMap(correlations);
    }



    /**
     * 遍历相关的关系，预先存在的{@link Relation#getGuestRecordCode()}进行更改
     */
    @Override
    public final void exchangeCode(String oldCode, String newCode) {
        // Equal codes do nothing; a null oldCode throws NullPointerException.
        if (oldCode.equals(newCode)) {
            return;
        }
        if (log.isDebugEnabled()) {
            log.debug("Exchange code，old:{},new:{}", oldCode, newCode);
        }
        MutableRelationCorrelation correlation;
        // Nothing happens unless oldCode has a cached correlation, and its entry is taken out of
        // the map here.
        if ((correlation = correlations.remove(oldCode)) == null) {
            return;
        }
        // The correlation object is renamed in place before its guests are processed.
        correlation.setRecordCode(newCode);
        // For each guest of the moved correlation, relations in the guest's correlation that
        // target oldCode are removed, retargeted to newCode and re-added; they must be
        // ReversibleRelation for the cast. For example, renaming A to B with guest G turns G's
        // relation to A into one to B.
        correlation.getGuestRecordCodes().forEach((guestCode) -> {
            //更新corr
            MutableRelationCorrelation guestCorr;
            if ((guestCorr = correlations.get(guestCode)) != null) {
                // A guest with a null relation list is skipped; return leaves only this lambda,
                // and the remaining guests are still processed.
                if (guestCorr.getRelations() == null) {
                    return;
                }
                guestCorr.getRelations().forEach(relation -> {
                    if (oldCode.equals(relation.getGuestRecordCode())) {
                        guestCorr.removeRelation(relation);
                        ((ReversibleRelation) relation).setTargetCode(newCode);
                        guestCorr.addRelation(relation);
                    }
                });
            }
        });
        // If newCode already has an entry, the moved relations are merged into it and the renamed
        // object is dropped; otherwise the object is stored under newCode.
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
