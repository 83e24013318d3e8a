package com.renvavex.carboncore.metadata;

/**
 * Which record items a record-ops conversion reads: PRESERVE the items kept for saving, FETCH all
 * items.
 */
public enum OpsKind {
	PRESERVE,
	FETCH
}
