/*
 * Item reference field that also supplies a label; RevRefFieldNode returns its ref item code.
 */
package com.renvavex.core.schema.node;

public interface RefSelectField extends ItemRefField {

	String getLabel();
}
