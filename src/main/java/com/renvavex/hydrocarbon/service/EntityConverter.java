package com.renvavex.hydrocarbon.service;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Converts entities to the JSON of a service's meta, and JSON sent by clients back to the field
 * map an entity is written from.
 *
 * @param <T> the kind of entity converted
 */
public interface EntityConverter<T> {

	/**
	 * The entity as JSON, named by the meta's field and group names.
	 */
	JSONObject toJsonObject(T entity);

	/**
	 * Parses JSON text to a field map keyed by the entity's field titles.
	 */
	Map<String, Object> parseToMap(String jsonData);

	/**
	 * The field map of parsed JSON, keyed by the entity's field titles.
	 */
	Map<String, Object> extractMap(JSONObject jsonData);
}
