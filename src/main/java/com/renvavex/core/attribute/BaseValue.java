/*
 * Holds an ordered, duplicate-free set of ids under a name and stores it as JSON. The named
 * constructor and deserialize point the inherited value field at the live id set. getValue and
 * getIds hand out read-only views, so all changes go through the add and remove methods.
 * deserialize replaces both the name and the ids, so calling it on a filled instance drops the
 * earlier ids.
 */
package com.renvavex.core.attribute;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.core.query.result.IdCollectionRecord;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A named set of ids (the related records or enum values of an item); its value is the id set.
 * The stored form is {"VS":1,"n":name,"ids":[...]}.
 */
public class BaseValue extends DefaultAttribute implements IdCollectionRecord {
	/**
	 * Insertion order is kept, so serialize writes ids in the order they were first added; adding
	 * an id that is already present leaves its position unchanged.
	 */
	private final Set<Long> ids = new LinkedHashSet<>();

	/** Empty until deserialize fills it. */
	public BaseValue() {
	}

	public BaseValue(String name) {
		super(name, null);
		// The field points at the set itself rather than a copy, so inherited code that reads
		// value, such as getItemCode, sees later additions.
		this.value = ids;
	}

	@Override
	public Object getValue() {
		return Collections.unmodifiableSet(ids);
	}

	@Override
	public Object getInherentTypeValue() {
		return getValue();
	}

	@Override
	public Collection<Long> getIds() {
		return Collections.unmodifiableSet(ids);
	}

	@Override
	public Collection<Long> getRelatedIds() {
		return getIds();
	}

	/** A null id is ignored. */
	@Override
	public void addId(Long id) {
		if (id != null) {
			ids.add(id);
		}
	}

	@Override
	public void addIds(Collection<Long> ids) {
		if (ids != null) {
			ids.forEach(this::addId);
		}
	}

	@Override
	public void removeId(Long id) {
		ids.remove(id);
	}

	@Override
	public void removeIds(Collection<Long> ids) {
		if (ids != null) {
			this.ids.removeAll(ids);
		}
	}

	@Override
	public String serialize() {
		JsonObjectBuilder builder = new JsonObjectBuilder();
		builder.putValue("VS", 1);
		builder.putValue("n", name);
		ids.forEach(id -> builder.addToArray("ids", id));
		return builder.toJsonString();
	}

	@Override
	public void deserialize(JSONObject serialJson) {
		if (serialJson == null) {
			return;
		}
		this.name = serialJson.getString("n");
		this.ids.clear();
		JSONArray array = serialJson.getJSONArray("ids");
		if (array != null) {
			for (int i = 0; i < array.size(); i++) {
				addId(array.getLong(i));
			}
		}
		this.value = ids;
	}
}
