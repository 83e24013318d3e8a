/*
 * Captures the program code from MetadataFacade on construction and reapplies it as an override on
 * release if it is non-null; isExpired always returns false.
 */
package com.renvavex.carboncore;

import com.renvavex.core.metadata.MetadataFacade;

public final class LeaseToken {
	public LeaseToken() {
		this.pendingId = null;
		this.ticketId = MetadataFacade.getProgramCode();
	}
	
	private Long pendingId;
	private Long ticketId;
		
	public final boolean isExpired() {
		return false;
	}
	
	public final void release() {
		if (ticketId != null) {
			MetadataFacade.setProgramCodeOverride(ticketId);
		} 
	}
}
