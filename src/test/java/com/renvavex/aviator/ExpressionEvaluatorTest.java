/*
 * Tests the date functions that the evaluator registers for Aviator expressions. Each expression
 * string runs through AviatorEvaluator.execute, so every check covers parsing, the function call
 * and the returned value together.
 */
package com.renvavex.aviator;

import static org.assertj.core.api.Assertions.assertThat;

import com.googlecode.aviator.AviatorEvaluator;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ExpressionEvaluatorTest {

    @BeforeAll
    static void loadEvaluator() throws Exception {
        // loading the evaluator imports the date functions under the namespace datefn
        Class.forName(ExpressionEvaluator.class.getName());
    }

    /**
     * Runs on the global evaluator, which is why the functions must be loaded before any test
     * runs.
     */
    private static Object eval(String expression) {
        return AviatorEvaluator.execute(expression);
    }

    @Test
    void dateRangeSidesAreSplitAtTheTildeAndReformatted() {
        // The time part of a side is dropped when the format has none, so '2024-01-02 10:00:00'
        // with yyyy-MM-dd gives 2024-01-02.
        assertThat(eval("datefn.getBegin('2024-01-02 10:00:00~2024-02-03', 'yyyy-MM-dd')")).isEqualTo("2024-01-02");
        // The HH:mm pattern drops the seconds of 08:30:00.
        assertThat(eval("datefn.getEnd('2024-01-02~2024-02-03 08:30:00', 'yyyy/MM/dd HH:mm')")).isEqualTo("2024/02/03 08:30");
        // an open side gives null, the other side defaults to yyyy-MM-dd
        assertThat(eval("datefn.getBegin('2024-01-02~', nil)")).isEqualTo("2024-01-02");
        assertThat(eval("datefn.getEnd('2024-01-02~', nil)")).isNull();
        assertThat(eval("datefn.getBegin('~2024-02-03', nil)")).isNull();
        assertThat(eval("datefn.getEnd('~2024-02-03', nil)")).isEqualTo("2024-02-03");
        // no range at all
        assertThat(eval("datefn.getEnd('2024-01-02', nil)")).isNull();
        assertThat(eval("datefn.getBegin('~', nil)")).isNull();
    }

    @Test
    void dayCountsAndWeekdaysFollowTheirRules() {
        // whole days from the second date to the first, truncated
        assertThat(eval("datefn.diffdays(datefn.parse('2024-01-03 12:00','yyyy-MM-dd HH:mm'), datefn.parse('2024-01-01','yyyy-MM-dd'))")).isEqualTo(2L);
        // Swapping the dates flips the sign, giving -2 when the first date is two days earlier.
        assertThat(eval("datefn.diffdays(datefn.parse('2024-01-01','yyyy-MM-dd'), datefn.parse('2024-01-03','yyyy-MM-dd'))")).isEqualTo(-2L);
        // Monday is 1, Sunday is 7
        assertThat(eval("datefn.weekday(datefn.parse('2024-01-01','yyyy-MM-dd'))")).isEqualTo(1L);
        assertThat(eval("datefn.weekday(datefn.parse('2024-01-07','yyyy-MM-dd'))")).isEqualTo(7L);
        // The Chinese name for Sunday, matching weekday 7 for the same date.
        assertThat(eval("datefn.weekdaystr(datefn.parse('2024-01-07','yyyy-MM-dd'))")).isEqualTo("周日");
    }
}
