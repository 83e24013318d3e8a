/*
 * Pins TypeConverter's results for text, numbers, booleans and dates against each
 * AttributeValueType target. It also covers the comparison and id-list helpers, including cases
 * where a failed conversion gives null instead of throwing.
 */
package com.renvavex.carboncore.convert;

import static org.assertj.core.api.Assertions.assertThat;

import com.renvavex.carbon.enun.AttributeValueType;

import java.math.BigDecimal;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.Test;

class TypeConverterTest {

    @Test
    void textBecomesTheTargetTypeAndFailuresGiveNull() {
        assertThat(TypeConverter.convert("42", AttributeValueType.INT)).isEqualTo(42);
        // INT reads the Chinese yes and no words as well as true and false: 是 gives 1 and false
        // gives 0.
        assertThat(TypeConverter.convert("是", AttributeValueType.INT)).isEqualTo(1);
        assertThat(TypeConverter.convert("false", AttributeValueType.INT)).isEqualTo(0);
        assertThat(TypeConverter.convert("否", AttributeValueType.LONG)).isEqualTo(0L);
        // LONG reads only the Chinese words; "true" is a parse error, and errors come back as null
        assertThat(TypeConverter.convert("true", AttributeValueType.LONG)).isNull();
        // blank text is a value only for a STRING target
        assertThat(TypeConverter.convert("  ", AttributeValueType.INT)).isNull();
        assertThat(TypeConverter.convert("  ", AttributeValueType.STRING)).isEqualTo("  ");
        assertThat(TypeConverter.convert("660", AttributeValueType.BOOLEAN)).isEqualTo(false);
        assertThat(TypeConverter.convert("false", AttributeValueType.BOOLEAN)).isEqualTo(true);
        // The text is split at commas without trimming, so "a, b" keeps the leading space in " b".
        assertThat(TypeConverter.convert("a, b", AttributeValueType.LIST)).isEqualTo(Arrays.asList("a", " b"));
    }

    @Test
    void numbersBooleansAndDatesFollowTheirTargets() {
        // Doubles truncate toward zero: 2.9 gives 2, and -2.9 gives -2 rather than -3.
        assertThat(TypeConverter.convert(2.9d, AttributeValueType.INT)).isEqualTo(2);
        assertThat(TypeConverter.convert(-2.9d, AttributeValueType.INT)).isEqualTo(-2);
        // 1E+3 comes out as plain digits, 1000, not in exponent form.
        assertThat(TypeConverter.convert(new BigDecimal("1E+3"), AttributeValueType.STRING)).isEqualTo("1000");
        assertThat(TypeConverter.convert(-1L, AttributeValueType.BOOLEAN)).isEqualTo(false);
        assertThat(TypeConverter.convert(true, AttributeValueType.DOUBLE)).isEqualTo(1.0d);
        // false as STRING gives the Chinese no word, the same word that LONG reads back as 0.
        assertThat(TypeConverter.convert(false, AttributeValueType.STRING)).isEqualTo("否");

        Calendar c = Calendar.getInstance();
        // clear() zeroes the milliseconds, so the full timestamp ends in .000.
        c.clear();
        c.set(2024, Calendar.JANUARY, 31, 10, 20, 30);
        Date d = c.getTime();
        // convertValue also takes the source type: as DATE the time is dropped, and as DATETIME it
        // is kept to the second.
        assertThat(TypeConverter.convertValue(d, AttributeValueType.DATE, AttributeValueType.STRING)).isEqualTo("2024-01-31");
        assertThat(TypeConverter.convertValue(d, AttributeValueType.DATETIME, AttributeValueType.STRING))
                .isEqualTo("2024-01-31 10:20:30");
        assertThat(TypeConverter.convert(d, AttributeValueType.STRING)).isEqualTo("2024-01-31 10:20:30.000");
        // A long is read as epoch milliseconds, so d.getTime() gives back the same day.
        assertThat(TypeConverter.convert(d.getTime(), AttributeValueType.DATE_STR)).isEqualTo("2024-01-31");
        assertThat(TypeConverter.convertValue(LocalTime.of(10, 20, 30), AttributeValueType.TIME, AttributeValueType.STRING))
                .isEqualTo("10:20:30.000");
    }

    @Test
    void comparisonAndIdListsKeepTheirDocumentedEdges() {
        // LONG compares numerically, so 10 comes after 9; STRING compares by character, and '1'
        // sorts before '9'.
        assertThat(TypeConverter.compareValues("10", "9", AttributeValueType.LONG)).isPositive();
        assertThat(TypeConverter.compareValues("10", "9", AttributeValueType.STRING)).isNegative();
        assertThat(TypeConverter.compareValues(null, null, AttributeValueType.INT)).isEqualTo(1);
        assertThat(TypeConverter.compareValues(null, 3, AttributeValueType.INT)).isEqualTo(-1);
        // The empty part, x and the untrimmed " 3" are dropped, and the repeated 1 appears only
        // once.
        assertThat(TypeConverter.parseIds("1,,x, 3,1")).containsExactly(1L);
        assertThat(TypeConverter.joinIds(Arrays.asList(1L, 2L))).isEqualTo("1,2");
        assertThat(TypeConverter.joinIds(Arrays.asList())).isEmpty();
        // Joining and then parsing gives the ids back, though not necessarily in the same order.
        assertThat(TypeConverter.parseIds(TypeConverter.joinIds(Arrays.asList(5L, 7L)))).containsExactlyInAnyOrder(5L, 7L);
    }
}
