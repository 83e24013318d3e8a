/*
 * Turns SQL result rows, each a map from column key to value, into change records marked UPDATE
 * and feeds them into a ModelBuilder. The model, schema and model name are then read back through
 * getters that delegate to that same builder. The metadata facade decides both how rows are
 * grouped and which column supplies each record's code.
 */
package com.renvavex.core.query.sql.record.loader;

import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.core.attribute2.AttributeCell;
import com.renvavex.core.attribute2.BaseChangeRecord;
import com.renvavex.core.attribute2.BinaryAttribute;
import com.renvavex.core.attribute2.ChangeRecord;
import com.renvavex.core.query.result.ColumnRecord;
import com.renvavex.core.query.result.CompositeHandle;
import com.renvavex.core.metadata.action.ChangeAction;
import com.renvavex.core.metadata.MetadataFacade;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModelUpdater {
	private static Logger logger;
	ModelBuilder query;
	private MetadataFacade config = MetadataFacade.newFacade();

	static {
		LoggerFactory.getLogger(ModelUpdater.class);
	}

	public ModelUpdater(String model, String code) {
		this.query = new ModelBuilder(model, code);
	}

	/**
	 * Each element of sqlRows must be a Map. Record codes that have an enum item send all their
	 * rows in one addRows call, while other codes add each row separately through addCell.
	 */
	public final void updateRecords(String recordCode, List sqlRows) {
		if (config.hasEnumItem(recordCode)) {
			Map r;
			Collection changedRecords = new ArrayList();
			for (Iterator localIterator = sqlRows.iterator(); localIterator
					.hasNext();) {
				r = (Map) localIterator.next();
				BaseChangeRecord row = toRecord(r, recordCode);
				changedRecords.add(new ChangeRecord(row, ChangeAction.UPDATE));
			}
			this.query.addRows(recordCode, changedRecords);
		} else {
			for (Iterator localIterator = sqlRows.iterator(); localIterator
					.hasNext();) {
				Map r = (Map) localIterator.next();
				BaseChangeRecord row = toRecord(r, recordCode);
				this.query.addCell(new ChangeRecord(row, ChangeAction.UPDATE));
			}
		}
	}

	public final CompositeHandle getModel() {
		return this.query.buildModel();
	}

	public final ColumnRecord getSchema() {
		return this.query.buildReadWriteModel();
	}

	public final String getModelName() {
		return this.query.buildKey();
	}

	/**
	 * The record's code is read from the column named by the record code's item format, so that
	 * column must be present and non-null. For example, format "ORDER_NO" with a row holding
	 * ORDER_NO=42 gives code "42".
	 */
	private BaseChangeRecord toRecord(Map map, String recordCode) {
		String formatKey = this.config.getItemFormat(recordCode);
		String code = map.get(formatKey).toString();
		BaseChangeRecord changeRecord = new BaseChangeRecord(recordCode, code);
		for (String key : (Set<String>) map.keySet()) {
			Object obj = map.get(key);
			String name;
			// Every key becomes an AttributeCell. A key the facade treats as an item code, when
			// its value is non-null, also gets a BinaryAttribute under its stripped name, so it
			// yields two items, and that value must be a String.
			if ((this.config.isItemCode(key)) && (obj != null)) {
				name = ColumnNames.stripFileKeyName(key);
				changeRecord.addItem(new BinaryAttribute(name, (String) obj));
			}
			changeRecord.addItem(new AttributeCell(key, obj));
		}
		return changeRecord;
	}
}
