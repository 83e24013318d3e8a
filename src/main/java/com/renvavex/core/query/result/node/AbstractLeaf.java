/*
 * Holds one record's attributes in a map keyed by attribute name, together with a lower-cased
 * model code and a record code, and serves them to the record-tree code as a leaf. Adding a
 * primary-key or "abp0001" attribute can replace the record code, so the code a leaf reports
 * depends on the order its items arrive. asTree returns the parent a container set through
 * addFromSource. toJson writes the code pair plus each attribute's string value.
 */
package com.renvavex.core.query.result.node;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.core.query.result.ItemListRecord;
import com.renvavex.core.query.result.attribute.AbstractKeyedAttribute;
import com.renvavex.core.source.BaseAttribute;
import com.renvavex.core.source.RecordTree;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractLeaf<T extends BaseAttribute> implements ItemListRecord<T> {

	/**
	 * Keyed by the name exactly as given, so a second item with the same name replaces the first.
	 */
	private Map<String, T> attributes = new HashMap<>();

	private String recordCode;
	private String modelCode;
	private RecordTree<T> info;

	/**
	 * Rejects null codes and any record code UidManager.isBad flags; the no-arg constructor skips
	 * these checks and leaves both codes null.
	 */
	public AbstractLeaf(String modelCode, String recordCode) {
		if (modelCode == null || recordCode == null) {
			throw new RuntimeException(this.getClass().getName() + "初始化参数为null");
		}
		if (UidManager.isBad(recordCode)) {
			throw new RuntimeException(this.getClass().getName() + "初始化了错误的Code:" + recordCode);
		}
		this.setModelCode(modelCode);
		this.setRecordCode(recordCode);
	}

	public AbstractLeaf() {}

	@Override
	public final void addItem(T item) {
		if (item == null) {
			return;
		}
		String keyName = ColumnNames.primaryKeyName(this.getModelCode());
		// Keyed attributes are dropped without being stored.
		if (item instanceof AbstractKeyedAttribute) {
			return;
		}
		if ((keyName.equals(item.getName())
					|| "abp0001".equals(item.getName()))) {
			String code = (String) item.getTypedValue(AttributeValueType.STRING);
			// A value UidManager rejects leaves the current record code in place, but the item is
			// still stored.
			if (!UidManager.isBad(code)) {
				setRecordCode(code);
			}
		}
		attributes.put(item.getName(), item);
	}

	@Override
	public String getModelCode() {
		return modelCode;
	}

	@Override
	public String getRecordCode() {
		return recordCode;
	}

	@Override
	public final T getItem(String name) {
		if (name == null) return null;
		return attributes.get(name);
	}

	@Override
	public final RecordTree<T> asTree() {
		return this.info;
	}

	@Override
	public final void addFromSource(RecordTree<T> source) {
		this.info = source;
	}

	@Override
	public String toJson() {
		JsonObjectBuilder jb = new JsonObjectBuilder();
		jb.putValue("LEAFNAME", this.modelCode);
		jb.putValue("LEAFCODE", this.recordCode);
		this.attributes.values().forEach(attr ->
			jb.addObjectToArray("ATTRIBUTES", attr.getStringValue()));
		return jb.toJsonString();
	}

	@Override
	public final Collection<T> getItems() {
		return Collections.unmodifiableCollection(attributes.values());
	}

	protected final void setRecordCode(String code) {
		this.recordCode = code;
	}

	protected final void setModelCode(String modelName) {
		this.modelCode = modelName.toLowerCase();
	}
}
