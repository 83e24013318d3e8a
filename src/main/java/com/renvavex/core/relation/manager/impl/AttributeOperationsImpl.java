/*
 * Applies attribute edits directly to one AttributeRecord, which is taken as given, cast from a
 * record node or converted from a dated record holder. Single adds reject multi-select enum
 * attributes, which are edited through updateRelations instead. The FGAttribute overloads convert
 * each attribute to a value record and then delegate to addEntity.
 */
package com.renvavex.core.relation.manager.impl;

import com.renvavex.carbon.record.FGAttribute;
import com.renvavex.core.exception.CoreException;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.query.result.AttributeRecord;
import com.renvavex.core.query.result.DatedRecordHolder;
import com.renvavex.core.query.result.IdCollectionRecord;
import com.renvavex.core.query.result.RecordUtils;
import com.renvavex.core.query.result.ValueRecord;
import com.renvavex.core.attribute.BaseValue;
import com.renvavex.core.u.e.factory.RecordConverter;
import com.renvavex.core.relation.manager.AttributeOperations;
import com.renvavex.core.source.Attribute2;
import com.renvavex.core.source.RecordBase;
import com.renvavex.core.source.RecordNode;
import com.renvavex.core.source.RecordSet;

import java.util.Collection;

/**
 * 将属性操作应用到所代理的{@link AttributeRecord}
 */
public final class AttributeOperationsImpl implements AttributeOperations {


	private AttributeRecord delegate;

	public AttributeOperationsImpl(final AttributeRecord delegate) {
		this.delegate = delegate;
	}
	public AttributeOperationsImpl(final RecordNode node) {
		// Throws ClassCastException if the node is not an AttributeRecord.
		this.delegate = (AttributeRecord) node;
	}

	private AttributeOperationsImpl(RecordSet<ValueRecord> record) {
		delegate = RecordConverter.convert(record, null);
	}

	public AttributeOperationsImpl(final DatedRecordHolder viewAttributes) {
		// The converter receives the holder's enabled flag along with the holder.
		delegate = RecordConverter.convert(viewAttributes, viewAttributes.isEnabled());
	}



	@Override
	public final void addEntity(final Attribute2 attr) {
		// Multi-select enum attributes hold id collections, so they must be edited with
		// updateRelations.
		if (MetadataFacade.newFacade().isMultiEnumType(attr.getName())) {
			throw new CoreException("多选枚举不走此法");
		}
		delegate.addItem(attr);
	}


	@Override
	public final void clearRecord(String attributeCode) {
		delegate.detachRecord(attributeCode);
	}

	@Override
	public final void addEntities(RecordBase<Attribute2> tAttributeSet) {

		delegate.addRecord(tAttributeSet);
	}



	@Override
	public final AttributeRecord getRecordList() {
		return delegate;
	}


	@Override
	public final void updateRelations(String code, Collection<Long> newed, Collection<Long> removed) {
		// An existing item under this code must be an IdCollectionRecord, or the cast fails.
		IdCollectionRecord record = (IdCollectionRecord) delegate.getItem(code);
		// A missing item is created as a BaseValue and attached before any ids are applied, so the
		// first update also creates the attribute.
		if (null==record){
			record=new BaseValue(code);
			delegate.addItem(record);
		}
		record.addIds(newed);
		record.removeIds(removed);
	}

	@Override
	public final void addAttribute(FGAttribute attr) {
		if (null == attr) {
			return;
		}
		// A null attribute is skipped; any other is converted and then still faces the
		// multi-select enum check in addEntity.
		addEntity(RecordUtils.toValueRecord(attr));
	}

	@Override
	public final void addAttributes(Collection<FGAttribute> attrs) {
		if (null == attrs) {
			return;
		}
		for (FGAttribute attr : attrs) {
			addAttribute(attr);
		}
	}


}
