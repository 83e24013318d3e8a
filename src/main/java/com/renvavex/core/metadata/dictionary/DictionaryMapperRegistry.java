/*
 * Looks up mappers by name through MetadataFacade.newFacade().findEntity on every call and keeps
 * no state. The default name is also the key under which EnumMetadataLoader registers its code
 * lookup.
 */
package com.renvavex.core.metadata.dictionary;

import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.storage.EnumLookup;

/**
 * Finds a named enum dictionary mapper in the current program's metadata.
 */
public final class DictionaryMapperRegistry {
	/** Name of the mapper used when a caller names none. */
	public static final String DEFAULT_MAPPER_NAME = "default";

	private DictionaryMapperRegistry() {
	}

	/** A null name looks up the default mapper. */
	public static EnumLookup getMapper(String name) {
		return MetadataFacade.newFacade().findEntity(name == null ? DEFAULT_MAPPER_NAME : name);
	}
}
