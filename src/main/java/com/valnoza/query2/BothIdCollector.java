package com.valnoza.query2;

import java.util.Collection;
import java.util.HashSet;

public class BothIdCollector {
	private Long ownerId;
	
	private Collection<Long> leftIds;
	
	private Collection<Long> rightIds;
	
	public BothIdCollector() {
		
	}

	public BothIdCollector(Long ownerId) {
		super();
		// The two sides are separate sets. An id may be in both, but within one side a repeated id
		// is kept once. The no-arg constructor leaves both sets null.
		this.leftIds=new HashSet<Long>();
		this.rightIds=new HashSet<Long>();
		this.ownerId = ownerId;
	}
	
	/**
	 *
	 * @param 
	 * @return		Collection<Long>
	 */
	public Collection<Long> getLeftIds() {
		return leftIds;
	}
	/**
	 *
	 * @param set by leftId
	 * @return		void
	 */
	public void addLeftId(Long leftId) {
		this.leftIds.add(leftId);
	}
	/**
	 *
	 * @param 
	 * @return		Collection<Long>
	 */
	public Collection<Long> getRightIds() {
		return rightIds;
	}
	/**
	 *
	 * @param set by rightId
	 * @return		void
	 */
	public void addRightId(Long rightId) {
		this.rightIds.add(rightId);
	}
	
	public Long getOwnerId() {
		return ownerId;
	}

}
