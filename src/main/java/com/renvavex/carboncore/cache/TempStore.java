/*
 * Keeps values under generated 32-hex ids and tracks the ids newest first, so values() lists them
 * in reverse insertion order as an unmodifiable snapshot.
 */
package com.renvavex.carboncore.cache;

import com.renvavex.carbon.util.StringUidManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final public class TempStore<T> {

	// 值按 id 存放，id 按添加顺序倒序排列
	private Map<String, T> valuesById = new HashMap<String, T>();
	private List<String> idOrder = new ArrayList<String>();

	public final String add(T value) {
		String id = StringUidManager.getUID();
		// Inserting at index 0 shifts the existing ids, keeping the newest first.
		idOrder.add(0, id);
		valuesById.put(id, value);
		return id;
	}

	public final T remove(String id) {
		int index = -1;
		for (int i = 0; i < idOrder.size(); i++) {
			if (idOrder.get(i).equals(id)) {
				index = i;
				break;
			}
		}
		// An unknown id leaves the order untouched, and the map then returns null.
		if (index >= 0)
			idOrder.remove(index);
		return valuesById.remove(id);
	}

	public final Collection<T> values() {
		List<T> list = new ArrayList<T>();
		for (String id : idOrder)
			list.add(valuesById.get(id));
		return Collections.unmodifiableCollection(list);
	}
}
