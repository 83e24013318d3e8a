/*
 * Wraps a value with an int counter.
 */
package com.renvavex.carboncore.cache;

public final class RefCounted<T> {

	private T value;
	private int refCount = 0;

	public RefCounted(T value) {
		this.value = value;
	}

	public final int getRefCount() {
		return refCount;
	}

	/**
	 * Returns the count before incrementing: a fresh instance returns 0 and then holds 1.
	 */
	public final int retain() {
		return refCount++;
	}

	public final int release() {
		return refCount--;
	}

	public final T getValue() {
		return this.value;
	}

	private void setValue(T value) {
		this.value = value;
	}
}
