/*
 * String-keyed cache: put stores a value under a key, get reads it back, and setCapacity sets the
 * size limit.
 */
package com.renvavex.carboncore.cache;

/**
 * String-keyed cache whose size limit is set through setCapacity.
 */
public interface Cache<T> {

	public T get(String _Key);

	public void setCapacity(int _Capacity);

	public void put(String _Key, T _Value);

}
