/*
 * Lets callers ask an object for a view of itself as a given type.
 */
package com.renvavex.core.query.adapter;

public interface RecordView {
	<T> T getAdapter(Class<T> adapter);
}
