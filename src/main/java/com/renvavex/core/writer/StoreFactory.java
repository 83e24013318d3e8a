/*
 * Creates stores by numeric type: 102 gives a FilteredStore, and any other value gives a
 * DefaultStore.
 */
package com.renvavex.core.writer;

public final class StoreFactory {

	public static final Integer TYPE_DEFAULT = Integer.valueOf(101);
	
	public static final Integer TYPE_FILTERED = Integer.valueOf(102);
	
	private static Integer cachedType;

	public static DefaultStore createDefault(String name) {
		return new DefaultStore(name);
	}
	
	private static Store createFiltered(String name) {
		return new FilteredStore(name);
	}
	
	public static Store create(Integer type, String name) {
		// Switching on an Integer unboxes it, so a null type throws NullPointerException.
		switch(type) {
			case 102:
				return new FilteredStore(name);
			default: 
				return new DefaultStore(name);
		}
	}
}
