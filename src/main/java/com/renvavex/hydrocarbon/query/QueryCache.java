/*
 * Keeps up to 50 queries of one user in a Caffeine cache keyed by each query's uid, so later
 * requests can fetch a query by id. put rejects null queries and queries whose user code differs
 * from the cache's owner, and returns false for them. Private helpers turn Serializable objects
 * into byte arrays and back with Java serialization.
 */
package com.renvavex.hydrocarbon.query;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 用户查询的缓存/池，用于暂存查询的信息
 *
 * @param <T>
 */
public class QueryCache<T extends EntityQuery> {
	/** 用户Code **/
	private String name;
	private Cache<Object, Object> cache;

	public QueryCache(String userCode) {
		// Caffeine evicts entries once the cache grows past 50, so an older query may be gone when
		// get asks for it.
		this.cache = Caffeine.newBuilder().maximumSize(50).build();
		this.name = userCode;
	}

	public final boolean put(T query) {
		if (query == null || !query.getUserCode().equals(this.name)) {
			return false;
		}
		// A query with an existing uid replaces the earlier entry.
		this.cache.put(query.getUid(), query);
		return true;
	}

	@SuppressWarnings("unchecked")
	public final T get(String id) {
		// Returns null when the id is absent or was evicted. The cast is unchecked.
		return (T) this.cache.getIfPresent(id);
	}

	public QueryCache() {
		super();
	}

	private static byte[] serialize(Serializable object) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			// Returns the written bytes. Any IOException is printed, and the method then returns
			// null.
			return baos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				oos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				baos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private static Serializable deserialize(byte[] bytes) {
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(bais);
			// Any IOException or ClassNotFoundException is printed, and the method then returns
			// null.
			return (Serializable) ois.readObject();

		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				ois.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				bais.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

}
