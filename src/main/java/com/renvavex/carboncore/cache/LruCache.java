package com.renvavex.carboncore.cache;

import com.valnoza.aftersale.RefCounter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 基于引用的LRU缓存实现
 */
public final class LruCache<T> implements Cache<T> {

	private int capacity = 1000;

	private Map<String, RefCounter<T>> entries = new HashMap<String, RefCounter<T>>();
	/**
	 * One element per key, moved to the end on each get or put; index 0 is the oldest use.
	 */
	private List<String> usageOrder = new LinkedList<String>();

	public LruCache() {}

	private LruCache(int capacity) {
		this.capacity = capacity;
	}

	@Override
	public final T get(String _Key) {
		if (_Key == null)
			return null;
		RefCounter<T> entry = entries.get(_Key);
		if (entry != null) {
			touch(_Key, entry);
			return entry.getValue();
		}
		return null;
	}

	private void touch(String _Key, RefCounter<T> entry) {
		if (!usageOrder.remove(_Key))
			entry.getAndIncrement();
		usageOrder.add(_Key);
	}

	@Override
	public final void setCapacity(int _Capacity) {
		capacity = _Capacity;
	}

	@Override
	public final void put(String _Key, T _Value) {
		if (_Key == null)
			return;
		RefCounter<T> entry = entries.get(_Key);
		if (entry == null) {
			entry = new RefCounter<T>(_Value);
			entries.put(_Key, entry);
			while (entries.size() > capacity) {
				String it = usageOrder.remove(0);
				// The key is removed only when getAndDecrement returns at most one.
				if (entries.get(it).getAndDecrement() <= 1)
					entries.remove(it);
			}
		}
		touch(_Key, entry);
	}

}
