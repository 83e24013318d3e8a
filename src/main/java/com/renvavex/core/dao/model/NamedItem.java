/*
 * Contract for items identified by a code, exposing key, title and name.
 */
package com.renvavex.core.dao.model;

/**
 * NamedItem
 */
public interface NamedItem {
	
	public String getKey();
	
	public String getTitle();

	public String getCode();
	
	public String getName();
}
