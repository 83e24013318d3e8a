/*
 * A field-less enum: each of the six reasons is identified only by its constant, with no code or
 * label attached.
 */
package com.renvavex.core.lookup;

/**
 * Why a record code was registered in a lookup: as a host (by code, by record or by entity), or
 * through a relation that exists, was added or was deleted.
 */
public enum EventType {
	CODEHOST,
	RECORDHOST,
	ENTITYHOST,
	EXISTRELATION,
	ADDEDRELATION,
	DELETEDRELATION;
}
