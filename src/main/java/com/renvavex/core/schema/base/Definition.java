package com.renvavex.core.schema.base;

import com.renvavex.carboncore.model.AccessMode;

/**
 * getId is the id that SchemaBase uses for equality and hashing.
 */
public interface Definition {
	
	Long getId();
	
	/**
	 * @return parent id of the underlying rule
	 */
	Long getParentId();
	
	String getKey();
	
	AccessMode getAccess();
	
	/**
	 * @return sort order of the underlying rule
	 */
	Long getOrder();
}
