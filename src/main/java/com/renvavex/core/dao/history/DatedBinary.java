package com.renvavex.core.dao.history;

import java.util.Date;

/**
 * DatedBinary
 */
public final class DatedBinary extends BinaryData {
	
	/**
	 * Held alongside the name and raw bytes inherited from BinaryData.
	 */
	private Date time;

	private DatedBinary(String name, byte[] data) {
		super(name, data);
	}

	/**
	 * @return the time
	 */
	private Date getTime() {
		return time;
	}

	/**
	 * @param time the time to set
	 */
	private void setTime(Date time) {
		this.time = time;
	}
}
