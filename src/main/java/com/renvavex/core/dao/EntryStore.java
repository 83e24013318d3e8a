package com.renvavex.core.dao;

import com.renvavex.core.dao.model.RootRecord;

import java.util.Collection;

/**
 * db store for Entry.
 *
 */
public interface EntryStore {

	boolean save(RootRecord rootRecord);

	/**
	 * Removes one root record; the collection overload removes several codes in one call.
	 */
	boolean remove(String name, String rootCode);
	
	boolean remove(String type, Collection<String> rootCodes);

	RootRecord query(String name, String rootCode);

	Collection<RootRecord> query(String name, Collection<String> rootCodes);

	
	/**
	 * remote commons db not usably ,and the entry operation should be actibesd.
	 * @return
	 */
	boolean unUsable();
	
}
