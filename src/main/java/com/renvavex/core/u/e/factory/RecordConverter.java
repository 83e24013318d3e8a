/*
 * Copies a stored RecordSet into a RecordImpl tree. Top-level attributes become SimpleValue
 * copies, except multi-enum ones, which become BaseValue id collections. Each child becomes a
 * SerializableLeaf with the same model and record codes, holding SimpleValue copies of its
 * attributes.
 */
package com.renvavex.core.u.e.factory;

import com.renvavex.carbon.util.StringHelper;
import com.renvavex.core.query.result.AttributeRecord;
import com.renvavex.core.query.result.CompositeRecord;
import com.renvavex.core.query.result.IdCollectionRecord;
import com.renvavex.core.query.result.ValueRecord;
import com.renvavex.core.attribute.BaseValue;
import com.renvavex.core.attribute.SimpleValue;
import com.renvavex.core.query.result.node.RecordImpl;
import com.renvavex.core.query.result.node.SerializableLeaf;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.source.RecordBase;
import com.renvavex.core.source.RecordSet;
import com.renvavex.core.source.Attribute2;

/**
 * 存储数据转换为结构模型
 * 
 *
 */
public final class RecordConverter {

	/**
	 * Passes a null row-code flag to RecordImpl.
	 */
	public static AttributeRecord convert(RecordSet<ValueRecord> record) {
		return convert(record, null);
	}

	public static AttributeRecord convert(RecordSet<ValueRecord> record, Boolean hasRowCode) {
		// A null record or a blank record code yields null rather than an empty tree.
		if (record == null || StringHelper.isBlank(record.getRecordCode())) {
			return null;
		}
		RecordImpl sb = new RecordImpl(record.getModelCode(), record.getRecordCode(), hasRowCode);
		// One facade per conversion, queried with each top-level attribute's name.
		MetadataFacade sqlHelper = MetadataFacade.newFacade();
		record.getItems().forEach(a -> {
			// Multi-enum items keep only their id list, so such attributes must be CompositeRecord
			// instances.
			if (sqlHelper.isMultiEnumType(a.getName())) {
				IdCollectionRecord relation = new BaseValue(a.getName());
				relation.addIds(((CompositeRecord) a).getIds());
				sb.addItem((Attribute2) relation);
			} else {
				sb.addItem((Attribute2) new SimpleValue(a));
			}
		});
		// Children copy every attribute as a plain value; multi-enum items are not filtered here.
		record.getChildren().forEach(r -> {
			SerializableLeaf child = new SerializableLeaf(r.getModelCode(), r.getRecordCode());
			r.getItems().forEach(a -> {
				child.addItem(new SimpleValue(a));
			});
			sb.addRecord((RecordBase) child);
		});
		return sb;
	}
}
