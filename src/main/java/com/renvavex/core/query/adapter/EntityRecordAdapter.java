/*
 * Serves attribute values and file metadata from a single AttributeRecord, passed to the base
 * binder at depth 1. It is a leaf binder: it opens no nested records, lists no relation codes and
 * converts nothing, returning null for all of those.
 */
package com.renvavex.core.query.adapter;

import com.renvavex.carbon.common.BytesInfoVO;
import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.core.source.Attribute2;
import com.renvavex.core.source.AttributeRecord;

import java.util.Collection;

public final class EntityRecordAdapter extends RecordBinder {
	private AttributeRecord entity;
	public EntityRecordAdapter(AttributeRecord entity){
		// The record supplies the model and record codes, so it must be non-null.
		super(entity.getModelCode(), entity.getRecordCode(), 1);
		this.entity = entity;
	}

	@Override
	public final RecordView createBinder(String modelCode, String recordCode, Integer depth) {
		return null;
	}

	@Override
	public final Object queryAttrValue(String attrCode, AttributeValueType as) {
		return entity.getItemValue(attrCode, as);
	}

	@Override
	public final Object convertAttrValue(String affModelCode, String affItemName, String attrCode, AttributeValueType as) {
		return null;
	}
	
	@Override
	public final BytesInfoVO queryBytesInfo(String attrCode) {
		// File metadata is read from the four sibling items named from attrCode; each missing item
		// leaves its field null, and the first BytesInfoVO argument is always null.
		Attribute2 key = entity.getItem(ColumnNames.fileKeyName(attrCode));
		Attribute2 name = entity.getItem(ColumnNames.fileNameName(attrCode));
		Attribute2 suffix = entity.getItem(ColumnNames.fileSuffixName(attrCode));
		Attribute2 sizeKb = entity.getItem(ColumnNames.fileSizeKbName(attrCode));

		return new BytesInfoVO(null,key == null?null:key.getItemCode(),
							name == null?null:name.getString(), 
							suffix ==null?null:suffix.getString(), 
							sizeKb == null?null:sizeKb.getDouble());
	}
	
	@Override
	protected final Collection<String> queryIdValues(Long attrId) {
		return null;
	}

	@Override
	public final RecordView createBinderByCode(String attrCode) {
		return null;
	}

	@Override
	public final Collection<String> queryValues(String attrCode) {
		return null;
	}
}
