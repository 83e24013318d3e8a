/*
 * Tests DateUtils directly for the rules that the expression functions expose: splitting a date
 * range at the tilde, and week and day arithmetic on Date values.
 */
package com.renvavex.carbon.util;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class DateUtilsTest {

    @Test
    void rangeSidesFollowTheTilde() {
        // A null format falls back to yyyy-MM-dd.
        assertThat(DateUtils.getBegin("2024-01-05~2024-02-01", null)).isEqualTo("2024-01-05");
        assertThat(DateUtils.getEnd("2024-01-05~2024-02-01", "yyyy/MM/dd")).isEqualTo("2024/02/01");
        // an open side gives null; so does text without a tilde
        assertThat(DateUtils.getEnd("2024-01-05~", null)).isNull();
        assertThat(DateUtils.getBegin("~2024-02-01", null)).isNull();
        assertThat(DateUtils.getEnd("~2024-02-01", null)).isEqualTo("2024-02-01");
        assertThat(DateUtils.getBegin("2024-01-05", null)).isNull();
    }

    @Test
    void weekStartsOnMondayAndDaysTruncate() {
        // 2024-01-07 is a Sunday, 2024-01-08 a Monday
        assertThat(DateUtils.getDayOfWeekStr(new GregorianCalendar(2024, Calendar.JANUARY, 7).getTime())).isEqualTo("周日");
        // Monday counts as 1, not as Calendar's 2.
        assertThat(DateUtils.getDayOfWeek(new GregorianCalendar(2024, Calendar.JANUARY, 8).getTime())).isEqualTo(1);
        // From Jan 1 00:00 to Jan 2 12:00 is 1.5 days, truncated to 1; in reverse, -1.5 truncates
        // toward zero to -1.
        assertThat(DateUtils.diffDays(new GregorianCalendar(2024, Calendar.JANUARY, 2, 12, 0).getTime(),
                new GregorianCalendar(2024, Calendar.JANUARY, 1).getTime())).isEqualTo(1L);
        assertThat(DateUtils.diffDays(new GregorianCalendar(2024, Calendar.JANUARY, 1).getTime(),
                new GregorianCalendar(2024, Calendar.JANUARY, 2, 12, 0).getTime())).isEqualTo(-1L);
    }
}
