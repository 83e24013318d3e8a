/*
 * Holds a set of field names and a name. The name can be set, but its getter is private, so
 * outside code can read only the fields.
 */
package com.renvavex.hydrocarbon.bond.relation2;

import java.util.Set;

public final class FieldSelection {

	public final Set<String> getFields() {
		return fields;
	}

	public final void setFields(Set<String> fields) {
		this.fields = fields;
	}

	private Set<String> fields;

	private String name;

	public final void setName(String name){
		this.name = name;
	}

	private String getName(){
		return this.name;
	}


}
