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

/**
 * Collects changed items of one record, keyed by item code; a later item with the same code
 * replaces the earlier one.
 */
public class BaseChangeRecord implements ChangeRecord {

	protected String recordCode;

	private String modelCode = null;

	private String key = null;

	protected MetadataFacade sqlHelper = MetadataFacade.newFacade();

	protected Map<String, Attribute2> items = new HashMap<>();

	private final static Logger logger = LoggerFactory.getLogger(BaseChangeRecord.class);

	/**
	 * A null first argument throws; a blank one is only logged. The first argument becomes
	 * recordCode and its primary key column name the key; the second becomes the model code.
	 */
	public BaseChangeRecord(String entityCode, String recordCode) {
		if (entityCode == null) {
			throw new RuntimeException(new StringBuilder(getClass().getName()).append("初始化参数为NULL").toString());
		} else if (entityCode.trim().equals("")) {
			logger.debug(entityCode);
		}
		this.setRecordCode(entityCode);
		this.setModelCode(recordCode);
	}

	private void setModelCode(String recordCode) {
		this.modelCode = recordCode;
	}

	@Override
	public final String getRecordCode() {
		return recordCode;
	}

	private void setRecordCode(String entityCode) {
		this.key = sqlHelper.getItemHint(entityCode);
		this.recordCode = entityCode;
	}

	public final void addItems(Collection<Attribute2> items) {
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
		// An item whose code equals the key, ignoring case, overrides the model code with its
		// string value.
		if (item.getCode().equalsIgnoreCase(key)) {
			this.modelCode = item.getTypeName();
		}
		items.put(item.getCode(), item);
	}

	@Override
	public final Attribute2 getItem(String name) {
		return items.get(name);
	}

	@Override
	public final Collection<Attribute2> getItems() {
		return Collections.unmodifiableCollection(items.values());
	}

	@Override
	public final String buildSql() {
		return TreeJsonCodec.encodeRowChange(modelCode, recordCode, items.values(), ChangeAction.DONOTHING);
	}

	@Override
	public final String getModelCode() {
		return this.modelCode;
	}

	@Override
	public final ChangeRecord merge(ChangeRecord change) {
		if (change == null || !this.modelCode.equals(change.getModelCode())) {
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
