/*
 * Reads a record out of a shared ComplexRecord store, keyed by the model code and record id held
 * in the base binder, and loads it on demand when the store lacks it. recordNode is the single
 * entry for that lookup: the query methods call it first, log a warning and return null if it
 * still finds nothing, and otherwise read values, file metadata or relation codes from the node.
 * Child binders from createBinder share the same store, so a record loaded through one is visible
 * to all of them.
 */
package com.renvavex.core.query.adapter;

import com.renvavex.carbon.common.BytesInfoVO;
import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.panel.RecordDiscover;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.RelationCorrelation;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.core.source.Attribute2;
import com.renvavex.core.source.AttributeRecord;
import com.renvavex.core.source.ComplexRecord;
import com.renvavex.core.source.RecordNode;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LinkedRecordAdapter extends RecordBinder {
	
private final Logger logger = LoggerFactory.getLogger(RecordBinder.class);
	
	private ComplexRecord store;
	
	/**
	 * Tries the store first; on a miss with a model code and a good id it fetches the record from
	 * the model's RecordDiscover, adds it and its relation correlations to the store, then looks
	 * again, so later calls hit the store directly.
	 */
	private RecordNode recordNode(){
		RecordNode node = store.getRecordNode(modelCode, recordId);
		if (node == null && modelCode != null && UidManager.isGood(recordId)) {
			// a related record that the store was built without is read, with its relations, from its model
			RecordDiscover discover = CarbonPanel.getRecordDiscover(modelCode);
			FGRecord record = discover.getRecord(recordId);
			if (record != null) {
				store.addRecord(record);
				Map<String, FGRelationCorrelation> correlations = discover.getRelationCorrelation(Collections.singleton(recordId));
				if (correlations != null) {
					correlations.values().forEach(store::addCorrelation);
				}
				node = store.getRecordNode(modelCode, recordId);
			}
		}
		return node;
	}
	private RelationCorrelation<?> relationCorrelation(){
		// Called only for its side effect, which loads the record and its correlations into the
		// store before the correlation is read.
		recordNode();
		return (RelationCorrelation<?>) store.getRelationCorrelation(modelCode,recordId);
	}

	public LinkedRecordAdapter(ComplexRecord store, String hostModelCode, Integer depth){
		// Passes null as the model code and the second argument as the record code, so recordNode
		// cannot load a missing record for such an adapter.
		this(store, null, hostModelCode, depth);
	}
	
	public LinkedRecordAdapter(ComplexRecord store, String hostModelCode, String hostRecordCode, Integer depth){
		super(hostModelCode, hostRecordCode, depth);
		this.store = store;
	}
	
	@Override
	public final RecordView createBinder(String hostModelCode, String hostRecordCode, Integer depth) {
		return new LinkedRecordAdapter(store, hostModelCode, hostRecordCode, depth);
	}
	
	@Override
	public final Object queryAttrValue(String attrCode, AttributeValueType as) {
		RecordNode map = recordNode();
		if(map == null){
			if(logger.isWarnEnabled())logger.warn("Not found record {} of {}", recordId,modelCode);
			return null;
		}
		return map.getValue(attrCode, as);
	}

	@Override
	public final Object convertAttrValue(String affModelCode, String affItemName, String attrCode, AttributeValueType as) {
		// Looks only in the store, using affItemName as the record code; unlike recordNode it
		// loads nothing on a miss.
		RecordNode map = store.getRecordNode(affModelCode, affItemName);
		if(map != null)return map.getValue(attrCode, as);
		if(logger.isWarnEnabled())logger.warn("Not found data {} in model {} ", affItemName, affModelCode);
		return null;
	}
	
	@Override
	public final BytesInfoVO queryBytesInfo(String attrCode) {
		RecordNode map = recordNode();
		if(map == null){
			if(logger.isWarnEnabled())logger.warn("Not found record {} of {}", recordId,modelCode);
			return null;
		}
		Attribute2 key = map.getItem(ColumnNames.fileKeyName(attrCode));
		Attribute2 name = map.getItem(ColumnNames.fileNameName(attrCode));
		Attribute2 suffix = map.getItem(ColumnNames.fileSuffixName(attrCode));
		Attribute2 sizeKb = map.getItem(ColumnNames.fileSizeKbName(attrCode));

		return new BytesInfoVO(null,key == null?null:key.getItemCode(),
							name == null?null:name.getString(), 
							suffix ==null?null:suffix.getString(), 
							sizeKb == null?null:sizeKb.getDouble());
	}
	
	@Override
	protected final Collection<String> queryIdValues(Long attrId) {
		RelationCorrelation<?> correlation = relationCorrelation();
		// Gives the codes of records linked through the relation attribute attrId, or null when
		// the record has no correlation.
		if(correlation != null)return correlation.getGuestRecordCodes(attrId);
		return null;
	}
	
	@Override
	public final RecordView createBinderByCode(String attrCode) {
		RecordNode map = recordNode();
		if(map == null){
			if(logger.isWarnEnabled())logger.warn("Not found record {} of {}", recordId,modelCode);
			return null;
		}
		AttributeRecord entity = map.getAttributeRecord(attrCode);
		// A nested record is wrapped as a depth-1 EntityRecordAdapter.
		return new EntityRecordAdapter(entity);
	}

	@Override
	public final Collection<String> queryValues(String attrCode) {
		RecordNode map = recordNode();
		if(map == null){
			if(logger.isWarnEnabled())logger.warn("Not found record {} of {}", recordId,modelCode);
			return null;
		}
		return map.getRelationCodes(attrCode);
	}
	
	@Override
	public final <T> T getAdapter(Class<T> adapter) {
		return super.getAdapter(adapter);
	}
}
