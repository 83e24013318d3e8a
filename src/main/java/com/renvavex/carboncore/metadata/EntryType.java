/*
 * Tags what kind of named metadata entry a value refers to.
 */
package com.renvavex.carboncore.metadata;

/**
 * Kind of a named metadata entry: a model, a structure, a field or a relation.
 */
public enum EntryType {
	MODEL,
	STRUC,
	FIELD,
	RELATION
}
