package com.renvavex.core.schema.base;

import com.renvavex.carboncore.model.AccessMode;

/**
 * getId2 is the id that SchemaBase uses for equality and hashing.
 */
public interface Definition {
	
	Long getId2();
	
	/**
	 * @return min count of the underlying rule
	 */
	Long getParentId();
	
	String getKey();
	
	AccessMode getAccess();
	
	/**
	 * @return parent id of the underlying rule
	 */
	Long getRefId();
}
