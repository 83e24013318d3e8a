/*
 * Two sort directions, each with an int index and an upper-case keyword, both read only through
 * getters.
 */
package com.renvavex.carbon.enun;

/**
 * The direction of a sort. The index is the int form carried by SortItem (1 descending, 2
 * ascending); the name is the SQL keyword.
 */
public enum SortDirection {
	DESC(1, "DESC"),
	ASC(2, "ASC");

	private final int index;
	private final String name;

	SortDirection(int index, String name) {
		this.index = index;
		this.name = name;
	}

	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}
}
