/*
 * Reads records, relations, adapted beans and stored file bytes for the model named by a
 * RecordContext. Record and relation lookups go through a QueryHelper chosen at construction,
 * either the default instance or one obtained for a given id. Bean adapters instead use a new
 * RecordComplexusImpl, and file bytes come from the RecordBytesDSImpl bean. getRecord, the
 * single-code getRelationCorrelation and existRecord return null or false for a null code without
 * querying.
 */
package com.renvavex.core.integration;

import com.renvavex.carbon.panel.RecordDiscover;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.RecordContext;
import com.renvavex.carbon.record.Relation;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.core.QueryHelper;
import com.renvavex.core.dao.ConfigStore;
import com.renvavex.core.dao.history.BinaryData;
import com.renvavex.core.query.adapter.LinkedRecordAdapter;
import com.renvavex.core.record.complexus.impl.RecordComplexusImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 配置实体的获取类的实现，配置出口函数，使用集合类实现便捷操作.
 * <p>
 * 上下文为记录上下文{@code RecordContext}.
 *
 */
public final class RecordDiscoverer implements RecordDiscover {
	private RecordContext recordContext;
	private QueryHelper recordFetcher = null;
	
	public RecordDiscoverer(RecordContext recordContext) {
		this.recordContext = recordContext;
		this.recordFetcher = QueryHelper.getInstance();
	}
	
	/**
	 * The id is passed to QueryHelper.getInstance and picks the helper that serves every lookup of
	 * this discoverer.
	 */
	public RecordDiscoverer(RecordContext recordContext, Long id) {
		this.recordContext = recordContext;
		this.recordFetcher = QueryHelper.getInstance(id);
	}

	@Override
	public final FGRecord getRecord(String recordCode) {
		if (recordCode == null)  
			return null;
		return this.recordFetcher.getRecord(recordContext, recordCode);
	}
	
	public final FGRelationCorrelation getRelationCorrelation(String recordCode) {
		if (recordCode == null)  
			return null;
		return this.recordFetcher.getRelationCorrelation(recordContext.getModelCode(), recordCode);
	}
	
	/**
	 * maxDepth is handed to LinkedRecordAdapter together with a fresh RecordComplexusImpl; the
	 * two-argument overload below uses depth 2.
	 */
	public final <T> T getRecordBean(String recordCode, Class<T> clazz, int maxDepth) {
		return new LinkedRecordAdapter(new RecordComplexusImpl(), recordContext.getModelCode(), recordCode, maxDepth)
				.getAdapter(clazz);
	}
	
	@Override
	public final <T> T getRecordBean(String recordCode, Class<T> clazz) {
		return new LinkedRecordAdapter(new RecordComplexusImpl(), recordContext.getModelCode(), recordCode, 2)
				.getAdapter(clazz);
	}
	
	public final byte[] getFileBytes(String fileCode) {
		// Looked up from Spring on every call; when nothing is stored under the file code, null is
		// returned rather than an empty array.
		ConfigStore recordBytesFetcher = (ConfigStore)SpringContextUtil.getBean("RecordBytesDSImpl");
		BinaryData bytesData = recordBytesFetcher.query(this.recordContext.getModelCode(), fileCode);
		return bytesData != null ? bytesData.getData() : null;
	}
	

	@Override
	public final boolean existRecord(String recordCode) {
		if (recordCode == null)  
			return false;
		return this.recordFetcher.existRecord(recordContext, recordCode);
	}
	
	@Override
	public final Map<String, FGRelationCorrelation> getRelationCorrelation(Collection<String> recordCodes) {
		return this.recordFetcher.getRelationCorrelations(recordContext.getModelCode(), recordCodes);
	}
	
	@Override
	public final Collection<Relation> getRelations(String recordCode, Long relationType) {
		return this.recordFetcher.getRelations(recordContext.getModelCode(), recordCode, relationType);
	}
	
	/**
	 * Returns null when getRelations returns null, otherwise one guest code per relation in
	 * iteration order, e.g. relations to G1 and G2 give [G1, G2]; an empty relation collection
	 * gives an empty list.
	 */
	public final Collection<String> getRelationGuestCodes(String recordCode, Long relationType) {
		Collection<String> relationGuestCodes = null;
		Collection<Relation> relations = this.recordFetcher.getRelations(recordContext.getModelCode(), recordCode, relationType);
		if (relations == null)
			return relationGuestCodes;// no relation to query
		relationGuestCodes = new ArrayList<String>();
		for (Relation relation : relations) {
			relationGuestCodes.add(relation.getGuestRecordCode());
		}
		return relationGuestCodes;
	}
	
	@Override
	public final List<FGRecord> getRecords(Collection<String> recordCodes) {
		return this.recordFetcher.getRecords(recordContext, recordCodes);
	}
	
}
