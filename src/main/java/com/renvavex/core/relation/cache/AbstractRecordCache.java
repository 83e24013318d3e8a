/*
 * Holds record sets keyed by record code and relation correlations keyed by their record code,
 * with one record code marked as the host. Null inputs, and records or correlations whose codes
 * UidManager reports as bad, are skipped. While no host is set, add calls remove, which makes the
 * added record's code the host, so the first valid record becomes the host and later adds keep it.
 * The host code then selects the host record group, its model code and the default correlation.
 */
package com.renvavex.core.relation.cache;

import com.renvavex.carbon.record.Relation;
import com.renvavex.carbon.record.RelationCorrelation;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.core.relation.CorrelationContainer;
import com.renvavex.core.source.BaseAttribute;
import com.renvavex.core.source.RecordSet;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AbstractRecordCache<T1 extends BaseAttribute, TC1 extends Relation, T extends RecordSet<T1>,
        TC extends RelationCorrelation<TC1>> implements CorrelationContainer<T1, TC1, T, TC> {

    private static final Logger logger = LoggerFactory.getLogger(AbstractRecordCache.class);
    protected Map<String, T> records = new HashMap<>();//key: record code
    protected Map<String, TC> correlations = new HashMap<>();//key: record code of the correlation
    protected String hostCode;

    public AbstractRecordCache() {
    }

    public AbstractRecordCache(String hostCode) {
        this.hostCode = hostCode;
    }

    @Override
    public final T getRecordGroup(String recordCode) {
        // A null code returns null before the map lookup, whereas get passes null on to the
        // HashMap.
        if (recordCode == null) {
            return null;
        }
        return records.get(recordCode);
    }

    @Override
    public final TC getCorrelationByCode(String correlationCode) {
        if (correlationCode == null) {
            return null;
        }
        return correlations.get(correlationCode);
    }

    @Override
    public Collection<String> getRecordCodes() {
        // Returns the map's live key set, which changes as records are added.
        return records.keySet();
    }

    @Override
    public final Collection<String> getRelationTypes() {
        return correlations.keySet();
    }

    @Override
    public final void add(T recordSet) {
        if (recordSet != null && !UidManager.isBad(recordSet.getRecordCode())) {
            if (this.getHostCode() == null) {
                remove(recordSet.getRecordCode());
            }
            // An existing record with the same code is replaced.
            records.put(recordSet.getRecordCode(), recordSet);
        }
    }

    @Override
    public final void addCorrelation(TC correlation) {
        if (correlation != null && !UidManager.isBad(correlation.getRecordCode())) {
            correlations.put(correlation.getRecordCode(), correlation);
        }
    }

    @Override
    public final void addCorrelations(Collection<TC> correlations) {
        // A null or empty collection does nothing; each element then goes through addCorrelation,
        // so nulls and bad codes are skipped one by one.
        if (correlations == null || correlations.isEmpty()) {
            return;
        }
        Iterator<TC> iterator = correlations.iterator();
        while (iterator.hasNext()) {
            this.addCorrelation(iterator.next());
        }
    }

    @Override
    public final void remove(String hostCode) {
        // Only sets the host code; nothing is taken out of either map.
        this.hostCode = hostCode;
    }

    @Override
    public final T getHostRecordGroup() {
        // Logs an error and returns null when there is no host code or no record under it, which
        // getHostModelCode passes on as a null model code.
        if (this.getHostCode() == null || records.get(getHostCode()) == null) {
            logger.error("Something's wrong.Missing host record.");
            return null;
        }
        return records.get(getHostCode());
    }

    @Override
    public final TC getRelationCorrelationDefault() {
        // The default correlation is the one whose record code equals the host code, or null when
        // there is none.
        return correlations.get(getHostCode());
    }

    @Override
    public String getHostCode() {
        return hostCode;
    }

    @Override
    public final String getHostModelCode() {
        T host = this.getHostRecordGroup();
        if (host == null) {
            return null;
        }
        return host.getModelCode();
    }

    @Override
    public final Collection<TC> getAllCorrelations() {
        return correlations.values();
    }

    @Override
    public final T get(String recordCode) {
        return records.get(recordCode);
    }

    @Override
    public final Collection<T> getRecordGroups() {
        return records.values();
    }

    @SuppressWarnings("unused")
    private Map<String, T> getRecordMap() {
        return records;
    }

    /**
     * Reads the field directly, unlike getHostCode, which subclasses may override.
     */
    protected final String currentHostCode() {
        return this.hostCode;
    }

    protected final void resetHostCode(String hostCode) {
        this.hostCode = hostCode;
    }

    @Override
    public final void addAll(Collection<T> recordGroups) {
        if (recordGroups != null){
            // Each element goes through add, so the first valid one sets the host when none is
            // set.
            recordGroups.forEach(e -> this.add(e));
        }
    }
}
