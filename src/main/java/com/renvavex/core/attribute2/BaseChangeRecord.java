/*
 * Collects the changed attributes of one row of one table, keyed by attribute code, and renders
 * them with TreeJsonCodec.encodeRowChange using the DONOTHING action. The table name fixes the
 * primary key column name through MetadataFacade.getItemHint. Adding an attribute with that code
 * replaces the row key. merge folds another record's attributes in when the row keys are equal.
 */
package com.renvavex.core.attribute2;

import com.renvavex.core.codec.TreeJsonCodec;
import com.renvavex.core.dao.model.Attribute2;
import com.renvavex.core.u.change.ChangeRecord;
import com.renvavex.core.metadata.action.ChangeAction;
import com.renvavex.core.metadata.MetadataFacade;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseChangeRecord implements ChangeRecord {

	protected String tableName;

	private String rowKey = null;

	/**
	 * Set once in setRecordCode; if it is null, equalsIgnoreCase never matches and the row key is
	 * never overridden.
	 */
	private String pkName = null;

	/**
	 * Field initializers run before the constructor body, so this is ready when setRecordCode uses
	 * it.
	 */
	protected MetadataFacade sqlHelper = MetadataFacade.newFacade();

	/**
	 * Keys are the exact, case-sensitive codes; a later item with the same code replaces the
	 * earlier one.
	 */
	protected Map<String, Attribute2> items = new HashMap<>();

	private final static Logger logger = LoggerFactory.getLogger(BaseChangeRecord.class);

	/**
	 * A null first argument throws; a blank one is only logged. The first argument becomes
	 * the table name (getRecordCode) and its primary key column name pkName; the second becomes
	 * the row key (getModelCode).
	 */
	public BaseChangeRecord(String tableName, String rowKey) {
		if (tableName == null) {
			throw new RuntimeException(new StringBuilder(getClass().getName()).append("初始化参数为NULL").toString());
		} else if (tableName.trim().equals("")) {
			logger.debug(tableName);
		}
		this.setRecordCode(tableName);
		this.setModelCode(rowKey);
	}

	private void setModelCode(String rowKey) {
		this.rowKey = rowKey;
	}

	@Override
	public final String getRecordCode() {
		return tableName;
	}

	private void setRecordCode(String tableName) {
		this.pkName = sqlHelper.getItemHint(tableName);
		this.tableName = tableName;
	}

	public final void addItems(Collection<Attribute2> items) {
		// Null or empty input is a no-op, and null entries are skipped by addItem.
		if (items == null || items.isEmpty()) {
			return;
		}
		items.forEach(a -> {
			addItem(a);
		});
	}

	public void addItem(Attribute2 item) {
		if (item == null) {
			return;
		}
		// An item whose code equals the primary key name, ignoring case, overrides the row key
		// with its string value.
		if (item.getCode().equalsIgnoreCase(pkName)) {
			this.rowKey = item.getTypeName();
		}
		items.put(item.getCode(), item);
	}

	@Override
	public final Attribute2 getItem(String name) {
		return items.get(name);
	}

	@Override
	public final Collection<Attribute2> getItems() {
		// A read-only live view that reflects later additions.
		return Collections.unmodifiableCollection(items.values());
	}

	@Override
	public final String buildSql() {
		// Uses the current row key, so any primary key item must be added before this call.
		return TreeJsonCodec.encodeRowChange(rowKey, tableName, items.values(), ChangeAction.DONOTHING);
	}

	@Override
	public final String getModelCode() {
		return this.rowKey;
	}

	@Override
	public final ChangeRecord merge(ChangeRecord change) {
		// This record's row key must be non-null. A null or different-row change leaves this
		// record unchanged, and incoming items overwrite items with the same code.
		if (change == null || !this.rowKey.equals(change.getModelCode())) {
			return this;
		}
		Collection<Attribute2> items = change.getItems();
		if (items == null || items.isEmpty()) {
			return this;
		}
		for (Attribute2 cr : items) {
			this.addItem(cr);
		}
		return this;
	}

}
