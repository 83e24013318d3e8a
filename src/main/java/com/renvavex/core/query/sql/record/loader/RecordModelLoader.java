/*
 * Resolves one record code into a read-only or editable model, taking it from a caller-supplied
 * CodecHolder, from the record cache, or from each configured subject's SQL run into a
 * ModelUpdater. For cached models the tree built from SQL is saved back to the cache. Codes whose
 * first query finds no rows are remembered in static sets kept per program code and model code and
 * shared by every instance, so repeat requests return null without SQL. One static lock guards
 * those sets and serializes cache reads and SQL builds.
 */
package com.renvavex.core.query.sql.record.loader;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carbon.util.MapUtil;
import com.renvavex.carboncore.convert.TypeConverter;
import com.renvavex.carboncore.metadata.DataType;
import com.renvavex.core.codec.CodecHolder;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.dao.EntryStore;
import com.renvavex.core.dao.SqlRunner;
import com.renvavex.core.dao.model.RootRecord;
import com.renvavex.core.exception.CoreDetailedException;
import com.renvavex.core.query.result.ColumnRecord;
import com.renvavex.core.query.result.CompositeHandle;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads the model of one record code, from the record cache or from SQL.
 */
public class RecordModelLoader {

    private static final Logger LOG = LoggerFactory.getLogger(RecordModelLoader.class);

    private MetadataFacade config = MetadataFacade.newFacade();

    private String modelCode;

    private String recordCode;

    private SqlRunner dataSource;

    private EntryStore cacheDs;

    private CodecHolder cachedModel;

    /**
     * Built on the first miss and reused by later calls on this instance; a null build leaves it
     * null, so the next call tries again.
     */
    private ModelUpdater holder;

    /**
     * Static and shared by all instances: program code, then model code, map to the current
     * generation of missing codes, while removedMissingCodes holds the previous full generation.
     */
    private static Map<Long,Map<String,Collection<String>>> missingCodesByModelId = new HashMap<>();
    private static Map<Long,Map<String,Collection<String>>> removedMissingCodes = new HashMap<>();
    private static int maxMissingCodes = 1000;

    /**
     * Guards both static maps and serializes the cache and SQL steps of every instance.
     */
    private static ReentrantLock lock = new ReentrantLock();

    public RecordModelLoader(String modelCode, String recordCode, SqlRunner sqlRunner, EntryStore cache){
        if(modelCode == null){
            throw new CoreDetailedException("ModelCode");
        }
        // A code that UidManager.isBad rejects fails here, before any lookup.
        if(UidManager.isBad(recordCode)){
            throw new CoreDetailedException("RecordCode");
        }
        this.modelCode = modelCode;
        this.recordCode = recordCode;
        dataSource = sqlRunner;
        cacheDs = cache;
    }

    /**
     * Only cached models are looked up in the record cache; for the others this always returns
     * false.
     */
    private boolean loadFromCache(){
        RootRecord cache = null;
        if(config.needsRecordCache(modelCode)){
            cache = cacheDs.query(modelCode, recordCode);
        }
        if(cache!=null) {
            cachedModel = new CodecHolder(cache.getContentHex());
            return true;
        }
        return false;
    }

    /**
     * No SqlRunner is taken and recordCode stays null: with cachedModel set, both getters return
     * before any cache or SQL step.
     */
    public RecordModelLoader(String modelCode, CodecHolder model, EntryStore cache){
        if(modelCode == null || model == null){
            throw new CoreDetailedException();
        }
        this.modelCode = modelCode;
        this.cachedModel = model;
        this.cacheDs = cache;
    }

    /**
     * Order: skip known missing codes, then use the given model, then the record cache, then SQL.
     * The missing-code check and the last two steps hold the lock.
     */
    public final CompositeHandle getModel(){
        if(isMissingCodeRepeated()){
            return null;
        }
        // A model given at construction or found by an earlier cache hit is returned here without
        // taking the lock.
        if(cachedModel!=null){
            return cachedModel.getRecordSource();
        }
        try {
            lock.lock();
            if(loadFromCache()){
                return cachedModel.getRecordSource();
            }
            // buildHolder checks missing codes again, which takes the lock again; ReentrantLock
            // lets the holding thread re-enter.
            if((holder ==null)&&((holder = buildHolder())==null)){
                return null;
            }
            return holder.query.buildModel();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Same path as getModel, returning the editable form: getRecordView from a cached tree, or
     * buildReadWriteModel from SQL.
     */
    public final ColumnRecord getReadWriteModel(){
        if(isMissingCodeRepeated()){
            return null;
        }
        if(cachedModel!=null){
            return cachedModel.getRecordView();
        }
        try {
            lock.lock();
            if(loadFromCache()){
                return cachedModel.getRecordView();
            }
            if((holder ==null)&&((holder = buildHolder())==null)){
                return null;
            }
            return holder.query.buildReadWriteModel();
        } finally {
            lock.unlock();
        }
    }

    private ModelUpdater buildHolder(){
        if(modelCode == null){
            LOG.warn("No data of {} found", recordCode);
            return null;
        }
        if(isMissingCodeRepeated()){
            return null;
        }
        List<String> querySubjects = config.getSelectedValues(modelCode);
        if(querySubjects == null){
            return null;
        }

        ModelUpdater holder = new ModelUpdater(modelCode,recordCode);
        for(int i = 0; i < querySubjects.size(); i++){
            String subject = querySubjects.get(i);
            String sql = config.getItemMapping(subject);
            Object parameter = recordCode;
            // When the model's data type is LONG, the code string is converted to
            // AttributeValueType.LONG before binding; otherwise the string is passed as is.
            if(config.getDataType(modelCode)==DataType.LONG){
                parameter = TypeConverter.convert(parameter, AttributeValueType.LONG);
            }
            List datas = dataSource.runningQuerySql(sql, parameter);
            // Only the first subject decides whether the code exists: no rows there records it as
            // missing and ends the build. Later subjects may return nothing and are still passed
            // to updateRecords.
            if(i == 0){
                if(datas == null || datas.isEmpty()){
                    recordMissingCode();
                    return null;
                }
            }
            holder.updateRecords(subject, datas);
        }
        // For cached models the built tree is saved to the record cache, so the next load finds
        // it there.
        if(config.needsRecordCache(modelCode)){
            RootRecord cache = new RootRecord(modelCode,recordCode,holder.query.buildKey());
            cacheDs.save(cache);
        }

        return holder;
    }

    private void recordMissingCode(){
        Collection<String> missingCodes = MapUtil.nullAddedHashSetGet(missingCodesFor(missingCodesByModelId),modelCode);
        // Caps each model's current set. When it holds 1000 codes, the next missing code moves
        // that full set into the removed map, replacing the generation stored there, and starts a
        // new set holding just the new code. Codes two generations old are forgotten and will be
        // queried again.
        if(missingCodes.size()>=maxMissingCodes){
            missingCodesFor(removedMissingCodes).put(modelCode,missingCodes);
            if(LOG.isDebugEnabled()) {
                LOG.debug("Remove invalid codes that have not been requested for a long time.code list:", maxMissingCodes);
            }
            missingCodes = new HashSet<>();
            missingCodesFor(missingCodesByModelId).put(modelCode,missingCodes);
        }
        missingCodes.add(recordCode);
        if(LOG.isDebugEnabled()) {
            LOG.warn("The missing code {} in model {}.", recordCode, modelCode);
        }
    }

    // missing codes are kept apart for each program code
    private static Map<String,Collection<String>> missingCodesFor(Map<Long,Map<String,Collection<String>>> forModels){
        // Creates the inner map for the current program code on first use; every caller holds lock
        // while calling it, since these HashMaps are static.
        if(!forModels.containsKey(MetadataFacade.getProgramCode()))
            forModels.put(MetadataFacade.getProgramCode(),new HashMap<>());
        return forModels.get(MetadataFacade.getProgramCode());
    }

    private boolean isMissingCodeRepeated(){
        lock.lock();
        try {
            // A code counts as known missing if the current or the previous generation for this
            // program code and model holds it.
            if(MapUtil.nullAddedHashSetGet(missingCodesFor(missingCodesByModelId),modelCode).contains(recordCode)
                    || MapUtil.nullAddedHashSetGet(missingCodesFor(removedMissingCodes),modelCode).contains(recordCode)){
                LOG.warn("The missing code {} in model {} is repeatedly queried.", recordCode, modelCode);
                return true;
            }
            return false;
        } finally {
            lock.unlock();
        }
    }
}
