/*
 * Loads models for a group of record codes of one model code and keeps the results per instance.
 * Each getter first reads cached trees for all codes from the record cache in batches. It then
 * builds one RecordModelLoader per code, from the cached tree if one was found or from a SQL
 * runner bean otherwise, and keeps only non-null models. The two getters use different facades,
 * SQL beans and result maps, but share userModelCache.
 */
package com.renvavex.core.query.sql.record.loader;

import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.core.codec.CodecHolder;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.dao.EntryStore;
import com.renvavex.core.dao.SqlRunner;
import com.renvavex.core.cache.router.RecordCacheFacade;
import com.renvavex.core.dao.model.RootRecord;
import com.renvavex.core.exception.CoreDetailedException;
import com.renvavex.core.query.result.ColumnRecord;
import com.renvavex.core.query.result.CompositeHandle;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModelCache {

	private static Logger LOG = LoggerFactory.getLogger(ModelCache.class);

    /**
     * Cached trees by record code, filled by cacheQueryResults and overwritten during each
     * getter's first load.
     */
    private Map<String,CodecHolder> userModelCache = new HashMap<>();

	private Map<String,CompositeHandle> modelCache = new HashMap<>();
    
    private String modelCode;
    private Collection<String> orderCodes;

    private Map<String,ColumnRecord> readWriteModelCache = new HashMap<>();

    /**
     * Largest number of codes sent in one record-cache query.
     */
    private int batchCount = 500;
    
    public ModelCache(String modelCode,Collection<String> orderCodes){
    	if(modelCode == null || orderCodes == null || orderCodes.isEmpty()){
    		throw new CoreDetailedException();
    	}
    	this.modelCode = modelCode;
    	this.orderCodes = orderCodes;
    }
    
    /**
     * Only cached subjects are read from the record cache; codes it does not return are loaded
     * later through SQL.
     */
    private void queryInBatches(String subject, Collection<String> records,EntryStore entries){
    	if(MetadataFacade.newFacade().needsRecordCache(subject)){
    		// Fewer than 500 codes go out in one query; otherwise they are grouped into sets of up
    		// to 500. For example, 1200 codes give queries of 500, 500 and 200, and exactly 500
    		// give one query of 500 with no remainder. Duplicate codes within a batch are sent
    		// once.
    		if(records.size()<batchCount){
    			cacheQueryResults(subject, records, entries);
    		}else{
    			Collection<String> rows = new HashSet<>();
    			records.forEach(code->{
    				rows.add(code);
    				if(rows.size()>= batchCount){
    					cacheQueryResults(subject, rows, entries);
                        rows.clear();
    				}
    			});
    			if(rows.size()>0){
    				cacheQueryResults(subject, rows, entries);
    			}
    		}
    	}
    }
    
    private void cacheQueryResults(String subject, Collection<String> rows, EntryStore ds){
        Collection<RootRecord> entries;
        if((entries = ds.query(subject, rows))!=null){
            for(RootRecord e:entries){
                userModelCache.put(e.getCode(), new CodecHolder(e.getContentHex()));
            }
        }
    }

    public final Map<String, CompositeHandle> getModels() {
        // The load runs only while the map is empty, so if no code yields a model the whole load
        // repeats on the next call.
        if(modelCache.isEmpty()){
        	EntryStore ds = new RecordCacheFacade(true);
        	queryInBatches(modelCode,orderCodes,ds);
        	orderCodes.forEach(code ->{
        		CodecHolder cacheModel = null;
        		RecordModelLoader holder = null;
        		if((cacheModel = userModelCache.get(code))==null)
        			holder = new RecordModelLoader(this.modelCode,
						code, (SqlRunner) SpringContextUtil.getBean("ReadSQLRecordDS"),ds);
				else
					holder = new RecordModelLoader(this.modelCode,cacheModel, ds);
        		CompositeHandle model;
        		if((model = holder.getModel())!=null){
                    modelCache.put(code, model);
                }
        	} );
        }
        // Returns the field itself, keyed by code in HashMap order rather than orderCodes order.
        return modelCache;
    }

    public final Map<String, ColumnRecord> getReadWriteModels() {
        // Same steps as getModels, with the false facade and the ReadWriteSQLRecordDS runner,
        // producing editable models.
        if(readWriteModelCache.isEmpty()){
        	EntryStore ds = new RecordCacheFacade(false);
        	queryInBatches(modelCode,orderCodes,ds);
        	orderCodes.forEach(code ->{
        		RecordModelLoader holder = null;
        		CodecHolder cached = null;
        		if((cached= userModelCache.get(code))== null)
        			holder = new RecordModelLoader(this.modelCode,
						code, (SqlRunner) SpringContextUtil.getBean("ReadWriteSQLRecordDS"),ds);
        		else
        			holder = new RecordModelLoader(this.modelCode,cached, ds);
        		ColumnRecord readWriteModel;
        		if((readWriteModel = holder.getReadWriteModel())!=null){
        			readWriteModelCache.put(code, readWriteModel);
                }
        	});
        }
        return readWriteModelCache;
    }

}
