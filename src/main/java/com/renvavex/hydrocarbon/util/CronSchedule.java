/*
 * Wraps Spring's CronExpression. The constructor parses the text once and reports bad input as a
 * checked ParseException, and matches then tests a moment against the parsed schedule.
 */
package com.renvavex.hydrocarbon.util;

import java.text.ParseException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;

import org.springframework.scheduling.support.CronExpression;

/**
 * A cron schedule of six fields (second, minute, hour, day of month, month, day of week), as in
 * "0 0 2 * * ?", and whether a time falls on it.
 */
public final class CronSchedule {

	private final CronExpression expression;

	/**
	 * @throws ParseException when the text is no valid cron expression
	 */
	public CronSchedule(String cronString) throws ParseException {
		try {
			this.expression = CronExpression.parse(cronString);
		} catch (IllegalArgumentException e) {
			// Error offset 0, because CronExpression reports no position.
			throw new ParseException("Invalid cron expression [" + cronString + "]: " + e.getMessage(), 0);
		}
	}

	/**
	 * True when the second the time lies in is one of the schedule, in the system time zone.
	 */
	public boolean matches(Date time) {
		LocalDateTime second = LocalDateTime.ofInstant(time.toInstant(), ZoneId.systemDefault())
				.truncatedTo(ChronoUnit.SECONDS);
		// The first fire time after one second earlier equals the truncated second only when that
		// second is scheduled. For example, under "0 0 2 * * ?" the time 02:00:00.700 truncates to
		// 02:00:00, and next(01:59:59) gives 02:00:00.
		LocalDateTime next = expression.next(second.minusSeconds(1));
		return second.equals(next);
	}
}
