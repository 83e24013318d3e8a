/*
 * Read-only: a cell exposes its two keys and its value, each with its own type.
 */
package com.renvavex.table;

/**
 * One cell of a two-key table: its row key, its column key and its value.
 */
public interface TableCell<K1, K2, V> {

    K1 getRowKey();

    K2 getColumnKey();

    V getValue();
}
