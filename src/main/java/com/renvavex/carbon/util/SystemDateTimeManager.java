/*
 * Returns the current time as a Date, as a SQL Timestamp built from that Date's milliseconds, or
 * as raw epoch milliseconds.
 */
package com.renvavex.carbon.util;

import java.sql.Timestamp;
import java.util.Date;

public class SystemDateTimeManager {

	public static Date currentDateTime() {
		return new Date();
	}
	
	public static Timestamp currentSqlTimestamp() {
		return new java.sql.Timestamp(currentDateTime().getTime());
	}
	
	public static long currentTimeMillis() {
		return System.currentTimeMillis();
	}
	
}
