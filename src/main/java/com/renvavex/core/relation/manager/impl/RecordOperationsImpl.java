/*
 * Keeps a dated record holder and an AttributeRecord converted from it in step by applying each
 * edit to both: through AttributeOperationsImpl for the attribute record and through
 * AttributeConverter for the view. For multi-select enum ids, the view's id list is rebuilt from
 * its own previous contents rather than read back from the attribute record.
 */
package com.renvavex.core.relation.manager.impl;

import com.renvavex.carbon.record.FGAttribute;
import com.renvavex.core.exception.CoreException;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.convert.AttributeConverter;
import com.renvavex.core.query.result.AttributeRecord;
import com.renvavex.core.query.result.CompositeRecord;
import com.renvavex.core.query.result.DatedRecordHolder;
import com.renvavex.core.query.result.RecordUtils;
import com.renvavex.core.relation.manager.RelationView;
import com.renvavex.core.source.Attribute2;
import com.renvavex.core.source.RecordBase;

import java.util.Collection;
import java.util.HashSet;

/**
 * 同时更新视图及其属性记录
 */
public final class RecordOperationsImpl implements RelationView {

	/**
	 * 视图
	 */
	private DatedRecordHolder view;
	private AttributeOperationsImpl attributeOperations;

	public RecordOperationsImpl(final DatedRecordHolder view) {
		this.view = view;
		// The attribute record is converted from the view once, here, so later edits must go
		// through this class for both sides to match.
		this.attributeOperations = new AttributeOperationsImpl(view);
	}

	@Override
	public final void addEntity(Attribute2 attr) {
		// Checked before the view is touched, so a rejected attribute changes neither side; the
		// delegate repeats the check.
		if (MetadataFacade.newFacade().isMultiEnumType(attr.getName())) {
			throw new CoreException("多选枚举不走此法");
		}
		view.addItem(AttributeConverter.toAttribute(attr));
		attributeOperations.addEntity(attr);

	}




	@Override
	public final void clearRecord(String attributeCode) {
		// Clears the attribute record first, then the view.
		attributeOperations.clearRecord(attributeCode);
		view.detachRecord(attributeCode);
	}

	@Override
	public final AttributeRecord getRecordList() {
		return attributeOperations.getRecordList();
	}

	@Override
	public final DatedRecordHolder getHostView() {
		return view;
	}


	@Override
	public final void updateRelations(String code, Collection<Long> newed, Collection<Long> removed) {
		attributeOperations.updateRelations(code, newed, removed);
		// An existing view item must be a CompositeRecord, or the cast fails; a missing item
		// starts from an empty set.
		CompositeRecord container = (CompositeRecord) view.getItem(code);
		// The new set is (old ids minus removed) plus added, so an id both removed and added
		// stays. For example, old {1,2,3} with removed {2,3} and added {3,4} gives {1,3,4}.
		Collection<Long> ids = new HashSet<>();
		if (null != container) {
			ids.addAll(container.getRelatedIds());
			// Removals only apply when there was a previous item, and a null collection is
			// skipped.
			if (null != removed) {
				ids.removeAll(removed);
			}
		}
		if (null != newed) {
			ids.addAll(newed);
		}

		// The rebuilt list is passed to addItem under the same code, even when it is empty.
		view.addItem(AttributeConverter.createLongList(code, ids));
	}

	@Override
	public final void addAttribute(FGAttribute attr) {
		if (null == attr) {
			return;
		}
		// Null is skipped; the converted value record goes through this class's addEntity, so both
		// sides are updated.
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

	@Override
	public final void addEntities(RecordBase<Attribute2> tAttributeSet) {
		// The attribute record receives the set as given, while the view receives a converted
		// model-attribute set.
		attributeOperations.addEntities(tAttributeSet);
		view.addRecord(AttributeConverter.buildModelAttributes(tAttributeSet));
	}
}
