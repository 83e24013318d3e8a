/*
 * Holds one saved entity version as a mutable bean. Besides the plain accessors, it offers derived
 * keys for sorting (getTimeKey) and grouping by month (getMonthKey). It also offers a text form of
 * the code (getCodeStr). Each derived key copes with a missing value instead of throwing.
 */
package com.renvavex.hydrocarbon.bond.dto;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One saved version of an entity: the version code, when and by whom it was saved, and its
 * description.
 */
public class EntityVersionItem {

	private Long code;
	private Date time;
	private String userId;
	private String desc;

	public Long getCode() {
		return code;
	}

	public void setCode(Long code) {
		this.code = code;
	}

	/**
	 * The version code as text, or null without a code.
	 */
	public String getCodeStr() {
		return code == null ? null : code.toString();
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	/**
	 * The save time in milliseconds, 0 without a time; used to order versions.
	 */
	public long getTimeKey() {
		// Example: a null time gives 0, so when sorted ascending an undated version comes before
		// every version saved after the 1970 epoch.
		return time == null ? 0L : time.getTime();
	}

	/**
	 * The month of the save time as yyyy-MM, or null without a time; used to group versions.
	 */
	public String getMonthKey() {
		// A new SimpleDateFormat is made on each call, so no formatter is shared between threads.
		// It uses the JVM default time zone, so the month near midnight at a month's end depends
		// on that zone.
		return time == null ? null : new SimpleDateFormat("yyyy-MM").format(time);
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

}
