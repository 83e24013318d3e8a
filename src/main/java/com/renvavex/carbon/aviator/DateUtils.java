/*
 * Date helpers that Aviator scripts call under the datefn namespace: pattern-based formatting and
 * parsing, whole-day differences, Monday-first weekday numbers and their Chinese names, and taking
 * the begin or end side of a "begin~end" text. getDayOfWeekStr builds on getDayOfWeek, and
 * getBegin and getEnd both go through beginOrEnd. Formatters and the Calendar are created per
 * call, so calls share no state.
 */
package com.renvavex.carbon.aviator;

import com.googlecode.aviator.annotation.Function;
import com.googlecode.aviator.annotation.Import;
import com.renvavex.carbon.util.BaseTypeTransformUtil;
import com.renvavex.carbon.util.StringHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@Import(ns = "datefn")
public class DateUtils {

    /**
     * A new SimpleDateFormat is built on each call because that class holds mutable state and is
     * not meant to be shared between threads.
     */
    public static String formate(Date date, String format) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return date == null ? null : sdf.format(date);
    }

    /**
     * Null input and unparseable text both return null, so callers cannot tell them apart, and
     * only the start of the text has to match the pattern.
     */
    public static Date parse(String dateStr, String format) {
        if (dateStr == null) {
            return null;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Function(rename = "diffdays")
    public static Long diffDays(Date start, Date end) {
        if (start == null || end == null) {
            return null;
        }
        // The result is start minus end, truncated toward zero: 36 hours gives 1, and minus 36
        // hours gives -1.
        long d1 = start.getTime() - end.getTime();
        return TimeUnit.MILLISECONDS.toDays(d1);
    }

    /**
     * 获取星期几（以周一为首日）
     */
    @Function(rename = "weekday")
    public static Integer getDayOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // DAY_OF_WEEK always counts from Sunday (1), whatever the locale's first day of the week
        int dayWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7. Subtracting one gives Monday 1 to Saturday
        // 6, and Sunday's 0 becomes 7.
        dayWeek = dayWeek - 1;
        if (dayWeek == 0) {
            dayWeek = 7;
        }
        return dayWeek;
    }

    @Function(rename = "weekdaystr")
    public static String getDayOfWeekStr(Date date) {
        Integer day = getDayOfWeek(date);
        switch (day) {
            case 1:
                return "周一";
            case 2:
                return "周二";
            case 3:
                return "周三";
            case 4:
                return "周四";
            case 5:
                return "周五";
            case 6:
                return "周六";
            case 7:
                return "周日";
            default:
                return null;
        }
    }

    @Function(rename = "getBegin")
    public static String getBegin(String rangeDate, String format) {
        return beginOrEnd(rangeDate, format, false);
    }

    @Function(rename = "getEnd")
    public static String getEnd(String rangeDate, String format) {
        return beginOrEnd(rangeDate, format, true);
    }

    /**
     * For "A~B" the begin side is A and the end side is B, while "A~" has only a begin side. Text
     * without "~", or a blank chosen side, gives null.
     */
    public static String beginOrEnd(String rangeDate, String format, boolean isEnd) {
        format = format == null ? "yyyy-MM-dd" : format;
        if (StringHelper.isBlank(rangeDate) || !rangeDate.contains("~")) {
            return null;
        }
        // split drops trailing empty parts, so "A~" gives one element and "~" gives none, while
        // "~B" keeps an empty first element.
        String[] arr = rangeDate.split("~");
        if (arr.length == 0) {
            return null;
        }
        String dateStr;
        if (isEnd) {
            if (arr.length != 1) {
                dateStr = arr[1];
            } else {
                if (!rangeDate.startsWith("~")) {
                    return null;
                }
                dateStr = arr[0];
            }

        } else {
            if (arr.length != 1) {
                dateStr = arr[0];
            } else {
                if (rangeDate.startsWith("~")) {
                    return null;
                }
                dateStr = arr[0];
            }
        }
        // Rejects an empty or whitespace side, such as the begin side of "~B".
        if (StringHelper.isBlank(dateStr)) {
            return null;
        }
        DateFormat df = new SimpleDateFormat(format);
        try {
            // Any exception while converting or formatting the chosen side yields null.
            return df.format(BaseTypeTransformUtil.converToTimestamp(dateStr));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
