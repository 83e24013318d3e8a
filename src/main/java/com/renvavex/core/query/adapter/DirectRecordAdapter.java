/*
 * Serves attribute values, file metadata, nested records and relation codes straight from one
 * RecordNode already in memory, passed to the base binder at depth 1. Nested records are handed on
 * as EntityRecordAdapter, while building binders by model, converting values and id lookups return
 * null.
 */
package com.renvavex.core.query.adapter;

import com.renvavex.carbon.common.BytesInfoVO;
import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.core.source.Attribute2;
import com.renvavex.core.source.AttributeRecord;
import com.renvavex.core.source.RecordNode;

import java.util.Collection;

public final class DirectRecordAdapter extends RecordBinder {
	private RecordNode accessor;
	public DirectRecordAdapter(RecordNode accessor){
		// The node supplies the model and record codes, so a null node throws here.
		super(accessor.getModelCode(), accessor.getRecordCode(), 1);
		this.accessor = accessor;
	}

	@Override
	public final RecordView createBinder(String modelCode, String recordCode, Integer depth) {
		return null;
	}

	@Override
	public final Object queryAttrValue(String attrCode, AttributeValueType as) {
		return accessor.getValue(attrCode, as);
	}

	@Override
	public final Object convertAttrValue(String affModelCode, String affItemName, String attrCode, AttributeValueType as) {
		return null;
	}
	
	@Override
	public final BytesInfoVO queryBytesInfo(String attrCode) {
		// Each piece of a file attribute is a sibling item whose name ColumnNames derives from
		// attrCode; a missing item leaves its field null, and the key comes from the key item's
		// code rather than its string value.
		Attribute2 key = accessor.getItem(ColumnNames.fileKeyName(attrCode));
		Attribute2 name = accessor.getItem(ColumnNames.fileNameName(attrCode));
		Attribute2 suffix = accessor.getItem(ColumnNames.fileSuffixName(attrCode));
		Attribute2 sizeKb = accessor.getItem(ColumnNames.fileSizeKbName(attrCode));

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
		AttributeRecord entity = accessor.getAttributeRecord(attrCode);
		return new EntityRecordAdapter(entity);
	}

	@Override
	public final Collection<String> queryValues(String attrCode) {
		return accessor.getRelationCodes(attrCode);
	}
}
