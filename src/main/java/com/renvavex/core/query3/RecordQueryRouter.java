/*
 * Routes record reads, code queries, counts, existence checks and locks to one of two repository
 * families by the model's type from MetadataFacade: document models go to the MongoDB-backed
 * beans, service models are read from ServiceRecords or skipped for locking, and every other type
 * goes to the SQL beans. persistenceFor picks the record repository and crossTypeFor the criteria
 * repository. Code lists pass through filterValidCodes before any batch read, and a bad model and
 * code pair yields null or false before any repository is touched.
 */
package com.renvavex.core.query3;

import com.renvavex.carbon.fg.LockFuncGroup;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.RecordQueryParam;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carboncore.metadata.DataType;
import com.renvavex.carboncore.model.ModelType;
import com.renvavex.core.d.recorddatasource.ServiceRecords;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.persist.CriteriaRepository;
import com.renvavex.core.persist.RecordRepository;
import com.renvavex.core.query.criteria2.PageableNode;
import com.renvavex.core.query.criteria2.RecordQuery;
import com.renvavex.core.query.criteria2.RecordQueryImpl;
import com.renvavex.core.query.result.DatedRecordHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecordQueryRouter {
	private final static Logger LOG = LoggerFactory.getLogger(RecordQueryRouter.class);
	/**
	 * The four repositories are fetched from the Spring context once, when the class initializes,
	 * so the context must be ready before first use.
	 */
	private static RecordRepository sqlRecordQuery = (RecordRepository)SpringContextUtil.getBean("SQLRecordQuery");
	private static RecordRepository mongoRecordQuery = (RecordRepository)SpringContextUtil.getBean("MongoDBRecordQuery");
	
	private static CriteriaRepository sqlCrossTypeQuery = (CriteriaRepository)SpringContextUtil.getBean("SQLCrossTypeQueryRecord");
	private static CriteriaRepository mongoCrossTypeQuery = (CriteriaRepository)SpringContextUtil.getBean("MongoDBQueryRecord");
	
	public static DatedRecordHolder queryLocked( String modelCode, final String recordCode, LockFuncGroup.LockType lockType) {
		if(UidManager.isBad(modelCode, recordCode))return null;
		// The lock is taken before the read, so the record returned is the one read after locking;
		// a null lockType reads without locking.
		if(lockType != null){
			if(LockFuncGroup.LockType.MODELOCK == lockType){
				lockModel(modelCode);
			}else if(LockFuncGroup.LockType.RecordLOCK == lockType){
				lockRecord(modelCode, recordCode);
			}
		}
		if(LOG.isDebugEnabled())LOG.debug("Prepare to execute query.code:{}", recordCode);
		return persistenceFor(modelCode).queryPersistOne(modelCode, recordCode);
	}
	
	private static void lockModel(final String modelCode){
		// Document and service models take no model lock; other types lock through the SQL
		// repository with the lowercased code.
		switch (MetadataFacade.newFacade().getItemType(modelCode.toLowerCase())) {
		case DOCUMENT_MODEL:
			break;
		case SERVICE_MODEL:
			break;
		default:
			sqlRecordQuery.lock(modelCode.toLowerCase());
			break;
		}
	}
	
	private static void lockRecord(final String modelCode, final String recordCode){
		switch (MetadataFacade.newFacade().getItemType(modelCode.toLowerCase())) {
		case DOCUMENT_MODEL:
			break;
		case SERVICE_MODEL:
			break;
		default:
			// Document models never reach this branch, so persistenceFor resolves to the SQL
			// repository here.
			persistenceFor(modelCode).lock( modelCode.toLowerCase(), recordCode);
			break;
		}
	}
	
	public static List<String> queryCodes(RecordQueryParam recordQueryParam) {
		RecordQueryImpl recordQuery = new RecordQueryImpl( recordQueryParam );
		ModelType modelType = MetadataFacade.newFacade().getItemType(recordQueryParam.getHostModelCode());
		// An unknown model type gives null rather than an empty list.
		if(modelType == null)return null;
		switch(modelType){
		case DOCUMENT_MODEL: return mongoCrossTypeQuery.query(recordQuery);
		default: return sqlCrossTypeQuery.query(recordQuery);
		}
	}
	
	public static Integer countRecords( RecordQueryParam recordQueryParam ) {
		RecordQuery recordQuery = new RecordQueryImpl( recordQueryParam );
		ModelType modelType = MetadataFacade.newFacade().getItemType( recordQuery.getModelCode() );
		switch(modelType){
		case DOCUMENT_MODEL: return mongoCrossTypeQuery.queryCount( recordQuery );
		default: return sqlCrossTypeQuery.queryCount( recordQuery );
		}
	}
	
	/**
	 * Only types other than document and service get a leaf query; those two yield null.
	 */
	private static List<String> queryLeafCodes(PageableNode pageableNode) {
		String modelCode = pageableNode.getName();
		ModelType modelType = MetadataFacade.newFacade().getItemType(modelCode);
		switch(modelType){
		case DOCUMENT_MODEL: return null;
		case SERVICE_MODEL: return null;
		default: return sqlCrossTypeQuery.queryLeaf(pageableNode);
		}
	}
	
	private static Integer queryLeafCount(PageableNode pageableNode) {
		String modelCode = pageableNode.getName();
		ModelType modelType = MetadataFacade.newFacade().getItemType(modelCode);
		switch(modelType){
		case DOCUMENT_MODEL: return null;
		case SERVICE_MODEL: return null;
		default: return sqlCrossTypeQuery.queryLeafCount(pageableNode);
		}
	}
	
	public static List<String> queryByJunction(ProConJunction junction) {
		CriteriaRepository crossTypeQuery = crossTypeFor(junction.getModelCode());
		return crossTypeQuery.query(junction);
	}
	
	public static String queryUniqueByJunction(ProConJunction junction){
		CriteriaRepository crossTypeQuery = crossTypeFor(junction.getModelCode());
		return crossTypeQuery.queryUnique(junction);
	}
	
	public static boolean exists(String modelCode, String code) {
		// A bad model and code pair reports false without querying.
		if(UidManager.isBad(modelCode, code))return false;
		CriteriaRepository crossTypeQuery = crossTypeFor(modelCode);
		return crossTypeQuery.exist(modelCode, code);
	}
	
	public static Collection<String> filterExisting(String modelCode, Collection<String> codes) {
		List<String> validCodes = filterValidCodes(modelCode, codes);
		// If no code survives filtering the result is null, not an empty collection, and no query
		// runs.
		if(validCodes.isEmpty())return null;
		CriteriaRepository crossTypeQuery = crossTypeFor(modelCode);
		return crossTypeQuery.exist(modelCode, validCodes);
	}
	
	public static List<String> queryCodesByModel( String modelCode) {
		CriteriaRepository crossTypeQuery = crossTypeFor(modelCode);
		return crossTypeQuery.query(modelCode,null);
	}
	
	public static FGRecord queryRecord(String modelCode, String code) {
		if(UidManager.isBad(modelCode, code))return null;
		FGRecord record = null;
		try{
			if(MetadataFacade.newFacade().getItemType(modelCode.toLowerCase()) == ModelType.SERVICE_MODEL){
				// a service model's record is the one its data source gives, it has no table of its own
				return ServiceRecords.queryRecord(modelCode, code);
			}
			record = persistenceFor(modelCode).query(modelCode, code);
			return record != null? record : null;
		}catch(Exception e){
			// Any failure, from metadata or the repository, is logged at warn level with its
			// message only and becomes null, so callers cannot tell an error from a missing
			// record.
			LOG.warn(e.getMessage());
		}
		return null;
	}
	
	public static List<FGRecord> queryRecords(String modelCode, Collection<String> codes) {
		// The code is lowercased first, so both validity filtering and repository routing use the
		// lowercased form.
		modelCode = modelCode.toLowerCase();
		List<String> validCodes = filterValidCodes(modelCode, codes);
		if(validCodes.isEmpty())return null;
		return persistenceFor(modelCode).query(modelCode, validCodes);
	}
	
	public static List<FGRecord> queryRecordsByParam(RecordQueryParam recordQueryParam){
		if(recordQueryParam == null )return null;
		String modelCode = recordQueryParam.getHostModelCode();
		List<String> validCodes = queryCodes(recordQueryParam);
		// Codes come from the host model's cross-type query; a null list, from an unknown model
		// type, stops here.
		if(validCodes == null)return null;
		return queryRecords(modelCode, validCodes);
	}
	
	private static RecordRepository persistenceFor(String modelCode){
		ModelType modelType = MetadataFacade.newFacade().getItemType(modelCode.toLowerCase());
		// A null type from MetadataFacade makes this switch throw NullPointerException; any type
		// other than DOCUMENT_MODEL, service models included, maps to SQL.
		switch(modelType){
		case DOCUMENT_MODEL: 
			return mongoRecordQuery;
		default: 
			return sqlRecordQuery;
		}
	}
	
	private static CriteriaRepository crossTypeFor(String modelCode){
		switch(MetadataFacade.newFacade().getItemType(modelCode)){
		case DOCUMENT_MODEL: return mongoCrossTypeQuery;
		default: return sqlCrossTypeQuery;
		}
	}
	
	/**
	 * Example: for a LONG model, codes ["12", "ab"] give ["12"], provided UidManager does not mark
	 * "12" as bad; the list returned is always new, and empty when nothing passes.
	 */
	private static List<String> filterValidCodes(String modelCode, Collection<String> codes){
		List<String> validCodes = new ArrayList<String>();
		DataType dataType = MetadataFacade.newFacade().getDataType(modelCode);
		for(String s:codes){
			// LONG models only accept codes that parse as numbers
			if((dataType==DataType.LONG) && !StringHelper.longable(s))continue;
			if(UidManager.isBad(s))continue;
			validCodes.add(s);
		}
		return validCodes;
	}
}
