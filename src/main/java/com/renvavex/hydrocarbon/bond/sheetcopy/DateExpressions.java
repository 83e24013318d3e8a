/*
 * Turns relative date expressions that start with $$current into formatted text, choosing the date
 * format from the target field type. Other non-blank text passes through unchanged, and blank
 * input yields null. An expression holding ~ is treated as a range, and each side is resolved on
 * its own against the current clock, with an optional signed count and unit shifting the time.
 */
package com.renvavex.hydrocarbon.bond.sheetcopy;

import com.renvavex.carbon.aviator.DateUtils;
import com.renvavex.carbon.util.StringHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日期类统一格式化
 */
public final class DateExpressions {

    public static String resolveDateExpression(String original, String targetedType) {
        if (StringHelper.isBlank(original)) {
            return null;
        }
        if (original.startsWith("$$current")) {
            String format;
            // Unknown target types fall back to the full date-time format; for example,
            // "$$current:-D" with "date" picks yyyy-MM-dd and returns yesterday's date.
            switch (targetedType) {
                case "date":
                case "daterange":
                    format = "yyyy-MM-dd";
                    break;
                case "date-YY":
                case "daterange-YY":
                    format = "yyyy";
                    break;
                case "date-M1":
                case "daterange-M1":
                    format = "yyyy-MM";
                    break;
                case "time":
                case "timerange":
                    format = "HH:mm:ss";
                    break;
                case "time-HH":
                case "timerange-HH":
                    format = "HH";
                    break;
                case "time-mm":
                case "timerange-mm":
                    format = "HH:mm";
                    break;
                case "datetime":
                case "datetimerange":
                    format = "yyyy-MM-dd HH:mm:ss";
                    break;
                case "datetime-HH":
                case "datetimerange-HH":
                    format = "yyyy-MM-dd HH";
                    break;
                case "datetime-mm":
                case "datetimerange-mm":
                    format = "yyyy-MM-dd HH:mm";
                    break;
                case "timestamp":
                    format = "yyyy-MM-dd HH:mm:ss SSS";
                    break;
                default:
                    format = "yyyy-MM-dd HH:mm:ss";
                    break;
            }
            if (original.contains("~")) {    // 区间表达式，分别解析两端
                // Only the first two parts are used: "$$current:-1M~$$current" gives a range from
                // one month ago to now.
                String[] dates = original.split("~");
                return formatRelativeDate(dates[0], format) + "~" + formatRelativeDate(dates[1], format);
            } else {
                return formatRelativeDate(original, format);
            }
        }
        return original;
    }

    /**
     * The regex takes an optional sign, optional digits and an optional one-letter unit after
     * "current". With no unit the time is now whatever the sign or digits, so "$$current:-" is the
     * current time. With a unit, a missing sign means plus and missing digits mean one. The result
     * is null when "current" does not appear.
     */
    private static String formatRelativeDate(String dateExpress, String format) {
        final Pattern pattern = Pattern.compile("current:?([-,+]?)([0-9]*)([D,M,Y,W,m,s,h]?)");
        final Matcher matcher;
        if ((matcher = pattern.matcher(dateExpress)).find()) {
            final String unit;
            if (StringHelper.isBlank(unit = matcher.group(3))) {
                // 例如$$current，直接取当前系统时间
                return DateUtils.formate(new Date(), format);
            } else {
                String count;
                if (StringHelper.isBlank(count = matcher.group(1))) {
                    // 例如1D，未写正负号时默认为+
                    count = "+";
                }
                String value;
                if (StringHelper.isBlank(value = matcher.group(2))) {
                    // 例如+D和-D都代表向前(后)一天
                    value = "1";
                }
                // Sign and digits are joined before parsing: "+12h" gives 12, and "-D" gives -1.
                final int valueInt = Integer.parseInt(count + value);
                int field;
                // A unit outside the listed letters uses the same field as D.
                switch (unit) {
                    case "Y":
                        field = Calendar.YEAR;
                        break;
                    case "M":
                        field = Calendar.MONTH;
                        break;
                    case "W":
                        field = Calendar.WEEK_OF_YEAR;
                        break;
                    case "D":
                        field = 5;
                        break;
                    case "h":
                        field = 11;
                        break;
                    case "m":
                        field = 12;
                        break;
                    case "s":
                        field = 13;
                        break;
                    default:
                        field = 5;
                        break;
                }
                final Calendar calendar;
                (calendar = Calendar.getInstance()).add(field, valueInt);
                return DateUtils.formate(calendar.getTime(), format);
            }
        } else {
            return null;
        }
    }

    /**
     * Prints sample results; the first two show the current time, because an expression without a
     * unit is not shifted.
     */
    private static void printExamples() {
        System.out.println("$$current: =>" + resolveDateExpression("$$current:", "datetime"));
        System.out.println("$$current:- =>" + resolveDateExpression("$$current:-", "datetime"));
        System.out.println("$$current:-D =>" + resolveDateExpression("$$current:-D", "date"));
        System.out.println("$$current:+12h =>" + resolveDateExpression("$$current:+12h", "datetime"));
        // $$current:2h 默认正值，相当于+2h
        System.out.println("$$current:2h =>" + resolveDateExpression("$$current:2h", "datetime"));
    }
}
