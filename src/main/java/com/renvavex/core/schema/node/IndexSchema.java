/*
 * Item reference field with a relation type id and a required flag.
 */
package com.renvavex.core.schema.node;

public interface IndexSchema extends ItemRefField {
	
	Long getIdValue();

	boolean isRequired();
}
