/*
 * Identifies an item by a lower-cased code and resolves its key, title and name through a
 * MetadataFacade lookup on each call. Two items are equal when their codes match ignoring case,
 * against any NamedItem.
 */
package com.renvavex.core.dao.model;

import com.renvavex.core.metadata.MetadataFacade;

/**
 * CodedItem
 */
public class CodedItem implements NamedItem {

	private MetadataFacade codec =  MetadataFacade.newFacade();
	
	private String code;

	public CodedItem(String code) {
		// A null code throws here; lower-casing lets hashCode agree with the case-insensitive
		// equals between CodedItems.
		this.code = code.toLowerCase();
	}

	/**
	 * @return the key
	 */
	public final String getKey() {
		return codec.getItemLabel(code);
	}

	/**
	 * @return the title
	 */
	public final String getTitle() {
		return codec.getItemCanonicalName(code);
	}

	/**
	 * @return the code
	 */
	public final String getCode() {
		return code;
	}

	/**
	 * @return the name
	 */
	public final String getName() {
		return codec.getGroupName(code);
	}
	
	@Override
	public int hashCode() {
		return code.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj==null || !(obj instanceof NamedItem))
			return false;
		else if (code.equalsIgnoreCase( ((NamedItem)obj).getCode()))
			return true;
		else
			return false;
	}
}
