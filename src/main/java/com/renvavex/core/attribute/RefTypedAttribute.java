/*
 * Pairs a plain value with an access mode fixed at construction; the mode may be null, and nothing
 * here changes it afterwards.
 */
package com.renvavex.core.attribute;

import com.renvavex.carboncore.model.AccessMode;
import com.renvavex.core.query.result.HandleRecord;

/**
 * A named value together with how it may be accessed (read or written).
 */
public class RefTypedAttribute extends DefaultAttribute implements HandleRecord {
	private AccessMode handle;

	public RefTypedAttribute(String name, Object value, AccessMode handle) {
		super(name, value);
		this.handle = handle;
	}

	@Override
	public AccessMode getHandle() {
		return handle;
	}
}
