/*
 * Pins how DefaultDateUtils parses and formats dates, splits range strings, finds a week's bounds,
 * adds days and checks a day's upper bound. formatDateTime serves as the readable form of each
 * result. Parsing falls back from date-time to date to time, and gives null when none of them
 * fits.
 */
package com.renvavex.hydrocarbon.bond.date;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Date;

import org.junit.jupiter.api.Test;

class DefaultDateUtilsTest {

    private final DefaultDateUtils u = DefaultDateUtils.getInstance();

    private String dt(Date d) {
        return u.formatDateTime(d);
    }

    @Test
    void parsingTriesDateTimeThenDateThenTime() {
        assertThat(dt(u.parseDate("2024-01-31 10:20:30"))).isEqualTo("2024-01-31 10:20:30");
        assertThat(dt(u.parseDate("2024-01-31"))).isEqualTo("2024-01-31 00:00:00");
        assertThat(u.formatTime(u.parseDate("10:20:30"))).isEqualTo("10:20:30");
        // Unparsable text gives null rather than an exception, and formatting a null date gives
        // null.
        assertThat(u.parseDate("not a date")).isNull();
        assertThat(u.formatWithPattern(null, "yyyy")).isNull();
    }

    @Test
    void rangesSplitOnACommaAfterTheFirstCharacterOtherwiseOnTilde() {
        // Each half is parsed on its own, so a date-only half lands at midnight.
        Date[] r = u.parseRange("2024-01-01,2024-01-31 10:00:00");
        assertThat(dt(r[0])).isEqualTo("2024-01-01 00:00:00");
        assertThat(dt(r[1])).isEqualTo("2024-01-31 10:00:00");
        // With no comma the string splits on the tilde. A half that does not parse becomes null
        // while the other half is kept.
        Date[] t = u.parseRange("2024-02-01~bad");
        assertThat(dt(t[0])).isEqualTo("2024-02-01 00:00:00");
        assertThat(t[1]).isNull();
        // A comma at the first character does not split the string, and with no tilde either,
        // neither half yields a date.
        assertThat(u.parseRange(",2024-01-02")).containsExactly(null, null);
    }

    @Test
    void weeksRunFromMondayToSundayEvening() {
        Date sunday = u.parseDate("2024-03-17 10:00:00");
        // 2024-03-17 is a Sunday, so its week starts on Monday 2024-03-11 at midnight and ends
        // that Sunday at 23:59:59.
        Date[] week = u.getWeekRange(sunday, null);
        assertThat(dt(week[0])).isEqualTo("2024-03-11 00:00:00");
        assertThat(dt(week[1])).isEqualTo("2024-03-17 23:59:59");
        Date wednesday = u.parseDate("2024-03-13 08:30:00");
        // On Wednesday 2024-03-13, the arguments 2, 0, 9, 9, 9 give Monday 2024-03-11 at midnight,
        // not at 09:09:09.
        assertThat(dt(u.getWeekDate(wednesday, 2, 0, 9, 9, 9))).isEqualTo("2024-03-11 00:00:00");
        // Adding 19 days crosses the month end: 18 days remain in March after the 13th, so the
        // 19th day is 1 April.
        assertThat(u.formatDate(u.addDays(wednesday, 19))).isEqualTo("2024-04-01");
    }

    @Test
    void withinDayChecksOnlyTheUpperBoundFromMidnight() {
        Date day = u.parseDate("2024-01-31 15:00:00");
        long midnight = u.truncateToDay(day).getTime();
        assertThat(dt(new Date(midnight))).isEqualTo("2024-01-31 00:00:00");
        // The check holds up to and including exactly 24 hours after the day's midnight and fails
        // one millisecond later. It also holds for a date five days earlier, since no lower bound
        // is checked.
        assertThat(u.isWithinDay(new Date(midnight + 86_400_000L), day)).isTrue();
        assertThat(u.isWithinDay(new Date(midnight + 86_400_001L), day)).isFalse();
        assertThat(u.isWithinDay(new Date(midnight - 5 * 86_400_000L), day)).isTrue();
    }
}
