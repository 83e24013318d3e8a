/*
 * Implements RelationRepository with two caches in front of the SQL relation sources. The first is
 * an in-memory Caffeine map of records whose relation query returned null. The second is a store
 * of encoded correlations, used only for models that MetadataFacade marks as needing a relation
 * cache. loadCorrelation checks the miss map, then the entry store, then takes one shared lock,
 * checks the store again, builds the correlation from relations and saves it. Reads use the read
 * sources, getPersistOne uses the read-write pair, the batch query tries stored entries before
 * per-record loads, and getVersion decodes history content.
 */
package com.renvavex.core.repository;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.renvavex.carbon.common.Version;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.Relation;
import com.renvavex.carbon.record.RelationCorrelation;
import com.renvavex.core.codec.RelationCodecFacade;
import com.renvavex.core.dao.EntryStore;
import com.renvavex.core.dao.RelationService;
import com.renvavex.core.dao.VersionStore;
import com.renvavex.core.dao.model.RootRecord;
import com.renvavex.core.dao.history.ModelVersion;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.persist.RelationRepository;
import com.renvavex.core.query.meta.RelationCriteriaSource;
import com.renvavex.core.query.criteria2.RelationQuery;
import com.renvavex.core.relation.builder.FGRelationBuilder;
import com.renvavex.core.relation.store.TrackingRelationStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

@Repository("SQLRelationQuery")
public class SQLRelationQuery implements RelationRepository {
	/**
	 * One lock for the whole instance, so every cache miss on any record is handled one at a time.
	 */
	private ReentrantLock lock = new ReentrantLock();
    /**
     * 缓存不存在关系数据的记录（recordCode -> modelCode）
     */
	private Cache<String,String> cache = Caffeine.newBuilder().expireAfterAccess(15, TimeUnit.MINUTES)
															  .maximumSize(10000)
															  .build();
	@Resource(name="ReadRecordRelationDS")
	private RelationService readRecordRelationDS;
	@Resource(name="ReadWriteRecordRelationDS")
	private RelationService readWriteRecordRelationDS;
	//缓存的
	@Resource(name="ReadSqlRelationCorrelationCacheDS")
	private EntryStore readRelationCorrelationCacheDS;
	@Resource(name="ReadWriteSqlRelationCorrelationCacheDS")
	private EntryStore readWriteRelationCorrelationCacheDS;
	
	@Resource(name="SQLRecordHistoryDS")
	private VersionStore recordHistoryDS;
	
	/**
	 * flag true selects the read-only relation source and entry store; false selects the
	 * read-write pair. Returns null when the record is in the miss cache or its relation query
	 * returned null.
	 */
	private FGRelationCorrelation loadCorrelation(String modelCode, String recordCode,boolean flag) {
		if(isMissing(modelCode, recordCode))return null;
		
		RelationService readRecordRelationDS = null;
		EntryStore readRelationCorrelationCacheDS = null;
		if(flag) {	
			readRecordRelationDS = this.readRecordRelationDS;
			readRelationCorrelationCacheDS = this.readRelationCorrelationCacheDS;
		}else {
			readRecordRelationDS = this.readWriteRecordRelationDS;
			readRelationCorrelationCacheDS = this.readWriteRelationCorrelationCacheDS;
			
		}
		// The lower-cased code is used for the builder, the entry store and the relation query;
		// the miss cache keeps the code as passed in.
		String modelCode_ = modelCode.toLowerCase();
		FGRelationBuilder builder = new FGRelationBuilder(modelCode_, recordCode);
		
		RootRecord rootCache = queryCachedEntry(readRelationCorrelationCacheDS, modelCode_, recordCode);
		FGRelationCorrelation corr = null;
		if (rootCache != null) {
			corr = RelationCodecFacade.decodeCorrelation(rootCache.getContentHex());
		} else {
			try {
				//锁住
				lock.lock();
				//重新调取
				RootRecord rootCache_ = queryCachedEntry(readRelationCorrelationCacheDS, modelCode_, recordCode);
				//判断是否有数据
				if (rootCache_ != null) {
					corr = RelationCodecFacade.decodeCorrelation(rootCache_.getContentHex());
				} else {
					
					List<Relation> relations =  readRecordRelationDS.query(modelCode_, recordCode);
					// A null list is remembered as a miss, so later calls return null without
					// reaching any store until the entry expires. An empty list still yields a
					// correlation built from no relations.
					if(relations!=null ){
						for (Relation relation : relations) {
							builder.appendRelation(relation);
						}
						corr = builder.getFgCorrelation();
						
						// The entry is saved only for cached models. For other models, every call
						// reads the relation source again.
						if(MetadataFacade.newFacade().needsRelationCache(modelCode_)) {							
							readRelationCorrelationCacheDS.save(new RootRecord(modelCode_, recordCode, RelationCodecFacade.encodeCorrelation((RelationCorrelation) corr)));
						}
					} else {
						cache.put(recordCode, modelCode);
					}
				}
			}finally {
			    //解锁
				lock.unlock();
			}
		}
		return corr;
	}

	private boolean isMissing(String modelCode, String recordCode) {
		// getIfPresent returns null for an absent key, so the result is false then. modelCode must
		// not be null.
		return modelCode.equals(cache.getIfPresent(recordCode));
	}

	@Override
	public FGRelationCorrelation query(String modelCode, String recordCode) {
		return loadCorrelation(modelCode, recordCode,true);
	}

	private RootRecord queryCachedEntry(EntryStore store, String modelCode, String recordCode) {
		RootRecord cache = null;
		String modelCode_ = modelCode.toLowerCase();
		// For models without a relation cache the store is not queried and null is returned.
		if (MetadataFacade.newFacade().needsRelationCache(modelCode_)) {
			cache = store.query(modelCode_, recordCode);
		}
		return cache;
	}

	@Override
	public Map<String, FGRelationCorrelation> queryCache(String modelCode, Collection<String> recordCodes) {
		// Returns null for null codes or a model that is not cached. Otherwise the map is keyed
		// by the record code read from each decoded entry, and codes with no entry are absent.
		if (recordCodes == null) return null;		
		
		Map<String, FGRelationCorrelation> result = null;
		String modelCode_ = modelCode.toLowerCase();	
		if (MetadataFacade.newFacade().needsRelationCache(modelCode_)) {			
			result = new HashMap<>();
			Collection<RootRecord> caches = readRelationCorrelationCacheDS.query(modelCode_, recordCodes);
			if(caches != null ) {				
				for (RootRecord cache : caches) { 
					if(cache!=null) {
						FGRelationCorrelation relation = RelationCodecFacade.decodeCorrelation(cache.getContentHex());
						// The map key is the record code read from the decoded entry, not the code
						// that was requested.
						result.put(relation.getRecordCode(), relation);
					}
				}
			} 			
		}
		return result;
	}

	@Override
	public Map<String, FGRelationCorrelation> query(String modelCode, Collection<String> codes) {
		// An empty collection yields an empty map on both the cached and uncached paths.
		if (codes == null) return null;		
		
		String modelCode_ = modelCode.toLowerCase();	
		Collection<String> codesToQuery = new ArrayList<>();
		for(String recordCode : codes) {
			// Codes already in the miss cache are dropped before any lookup.
			if(!isMissing(modelCode_, recordCode)) {
				codesToQuery.add(recordCode);
			}
		}
		
		Map<String, FGRelationCorrelation> result = null;
		if (MetadataFacade.newFacade().needsRelationCache(modelCode_)) {			
			result = queryCache(modelCode, codesToQuery);
		}
		// Falls back when the model has no relation cache or entries are lacking. For example,
		// three codes with two stored entries load only the third one singly. For [a, a] with one
		// entry, the sizes 1 and 2 differ, but containsKey skips the second a.
		if(result == null || result.size() != codesToQuery.size()) {	
			if(result==null) {
				result = new HashMap<>();
			}	
			for (String recordCode : codesToQuery) {
				if(!result.containsKey(recordCode)) {											
					// The single-record query checks the miss cache again with the code as passed,
					// may save a new entry, and its null results are left out of the map.
					FGRelationCorrelation relation = query(modelCode, recordCode);
					if (relation  != null) {
						result.put(recordCode, relation);
					}
				}
			}			
		}
		return result;
	}
	@Override
	public FGRelationCorrelation queryCache(String modelCode, String recordCode) {
		// Reads the entry store directly, with no miss-cache check, no lock and no fallback to the
		// relation source.
		if (recordCode == null) return null;		
		
		FGRelationCorrelation cache = null;
		String modelCode_ = modelCode.toLowerCase();	
		if (MetadataFacade.newFacade().needsRelationCache(modelCode_)) {
			RootRecord rootCache = readRelationCorrelationCacheDS.query(modelCode_, recordCode);
			if(rootCache!=null ) {				
				cache = RelationCodecFacade.decodeCorrelation(rootCache.getContentHex());
			} 			
		}
		return cache;
	}

	@Override
	public Collection<Relation> getRecordRelations(String modelCode, String recordCode, Long relationType) {
		// Only recordCode and relationType reach the source; modelCode is not passed on.
		return readRecordRelationDS.query(recordCode, relationType);
	}
	/**
	 * 与读取仓库不同，这里即使不存在relation也会返回一个空的TrackingRelationStore
	 * */
	@Override
	public TrackingRelationStore getPersistOne(String modelCode, String recordCode) {
		// A null result, from a remembered miss or a null relation list, becomes an empty store
		// for the same model and record.
		FGRelationCorrelation relation = loadCorrelation(modelCode, recordCode,false);
		if (relation == null){
			return new TrackingRelationStore(modelCode, recordCode);
		} else {
			return new TrackingRelationStore((RelationCorrelation) relation);
		}
	}

	@Override
	public FGRelationCorrelation getVersion(String modelCode, String recordCode, Date date) {
		// Each version's content is found by its version code in the map from queryRelation, so
		// every code must be present there. All contents are decoded together into one
		// correlation, and null is returned when no version list comes back.
		List<Version> versions =  recordHistoryDS.queryRPRelationVersion(modelCode.toLowerCase(), recordCode, date);
		if(versions != null) {
			List contentlist = new ArrayList<>();
			Map<Long,ModelVersion> models = recordHistoryDS.queryRelation(versions);
			for(Version version : versions) {
				ModelVersion modelVersion = models.get(version.getVersionCode());
				contentlist.add(modelVersion.getContentText());
			}
			return RelationCodecFacade.decodeCorrelations(contentlist);			
		}
		return null;
	}
	@Override
	public FGRelationCorrelation queryRelation(RelationCriteriaSource relationCondition) {
		// This and the next two methods pass the criteria straight to the read-only relation
		// source.
		return readRecordRelationDS.queryRelation(relationCondition);
	}
	@Override
	public List<Relation> query(RelationQuery queryRelationParameter) {
		return this.readRecordRelationDS.queryRelation(queryRelationParameter);
	}
	@Override
	public Integer queryCount(RelationQuery queryRelationParameter) {
		return this.readRecordRelationDS.queryRelationCount(queryRelationParameter);
	}
}
