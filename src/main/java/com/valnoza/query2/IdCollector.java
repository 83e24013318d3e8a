/*
 * Gathers a set of ids for one owner id. The backing HashSet drops duplicate ids.
 */
package com.valnoza.query2;

import java.util.Collection;
import java.util.HashSet;

public class IdCollector {
	
	private Long ownerId;
	
	private Collection<Long> ids;
	
	
/**
 *
 * @param 
 * @return		Collection<Long>
 */
	public Collection<Long> getIds() {
		return ids;
	}

/**
*
* @param id
* @return		void
*/
	public void addId(Long id) {
		ids.add(id);
	}

/**
*
* @param 
* @return		Long
*/
	public Long getOwnerId() {
		return ownerId;
	}

	public IdCollector(Long ownerId) {
		super();
		this.ids = new HashSet<Long>();
		this.ownerId = ownerId;
	}

	/**
	 * Leaves ids null, so addId needs an instance made by the owner constructor.
	 */
	public IdCollector() {
		
	}

}
