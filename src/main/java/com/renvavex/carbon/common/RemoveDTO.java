/*
 * Immutable removal request; every field is set in the constructor and no setter exists, so a
 * request cannot change once built.
 */
package com.renvavex.carbon.common;

import com.renvavex.carbon.util.SystemDateTimeManager;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

/**
 * A request to remove records: by whom, which record codes, why; the time is when the request
 * was made.
 */
public class RemoveDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String userCode;
	/**
	 * Stored as given, not copied; EntityRemoveDTO passes a one-element list here.
	 */
	private final Collection<String> recordCodes;
	private final String descripation;
	private final Date removeTime;

	public RemoveDTO(String userCode, Collection<String> recordCodes, String descripation) {
		this.userCode = userCode;
		this.recordCodes = recordCodes;
		this.descripation = descripation;
		// Taken from SystemDateTimeManager once, so the time is that of building the object, not
		// of carrying out the removal.
		this.removeTime = SystemDateTimeManager.currentDateTime();
	}

	public String getUserCode() {
		return userCode;
	}

	public Collection<String> getRecordCodes() {
		return recordCodes;
	}

	public String getDescripation() {
		return descripation;
	}

	public Date getRemoveTime() {
		return removeTime;
	}
}
