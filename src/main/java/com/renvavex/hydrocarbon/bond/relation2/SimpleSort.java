/*
 * Sorts on a field name used exactly as given, with no metadata lookup.
 */
package com.renvavex.hydrocarbon.bond.relation2;

import com.renvavex.carbon.enun.SortDirection;

public final class SimpleSort implements SortSpec {

	private String name;

	private SortDirection direction;

	public SimpleSort(final String fieldName, final String direction) {
		this.name = fieldName;
		// Only text equal to ASC's name, ignoring case, gives ascending; null, empty or any other
		// text, such as "up", gives DESC.
		if(direction != null && SortDirection.ASC.getName().equalsIgnoreCase(direction)) {
			this.direction = SortDirection.ASC;
		}else {
			this.direction = SortDirection.DESC;
		}
	}

	@Override
	public final String getFieldName(){

		return this.name;
	}

	@Override
	public final SortDirection getDirection() {
		return this.direction;
	}

}
