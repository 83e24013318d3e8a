/*
 * Implements the date helpers over three injected DateFormat instances (date, time and date-time)
 * that subclasses pass to the constructor. Formatting goes through formatWith and pattern parsing
 * through parseWith, and both return null instead of throwing on null input or failure. Free-text
 * parsing tries the date-time format first and falls back to shorter formats. The week helpers
 * share one private routine that treats Monday as the first day of the week and Sunday as the
 * last.
 */
package com.renvavex.hydrocarbon.bond.date;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期处理工具类
 */
public abstract class DateUtilsBase implements DateUtils {

    /**
     * DateFormat is not synchronized, so the three held formats tie an instance to one thread at a
     * time.
     */
    private DateFormat dateFormat;

    private DateFormat timeFormat;

    private DateFormat dateTimeFormat;

    /**
     * Milliseconds in one calendar day, measured once at construction and compared against in
     * isWithinDay.
     */
    private long dayLength;

    protected DateUtilsBase(DateFormat dateFormat, DateFormat timeFormat,
                            DateFormat dateTimeFormat) {

        this.dateFormat = dateFormat;
        this.timeFormat = timeFormat;
        this.dateTimeFormat = dateTimeFormat;
        // Adding one day to the current moment in the default time zone gives the span, normally
        // 86,400,000 ms; on a day with a daylight-saving shift it differs by that shift.
        Calendar calendar = Calendar.getInstance();
        long start = calendar.getTimeInMillis();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        long end = calendar.getTimeInMillis();
        this.dayLength = end - start;
    }

    /**
     * 格式化日期、时间 (个性化需求使用)
     *
     * @param d       日期
     * @param pattern 对应的时间格式
     */
    @Override
    public final String formatWithPattern(Date d, String pattern) {
        DateFormat dateFormat = null;
        try {
            // A null or invalid pattern makes the constructor throw; the exception is swallowed,
            // and the null format makes formatWith return null.
            dateFormat = new SimpleDateFormat(pattern);
        } catch (Exception e) {
        }
        return formatWith(d, dateFormat);
    }

    /**
     * 格式化日期 (个性化需求使用)
     */
    @Override
    public final String formatWith(Date d, DateFormat dateFormat) {
        // A null date or null format yields null, and so does any exception thrown by format.
        if (d == null || dateFormat == null) {
            return null;
        }
        try {
            return dateFormat.format(d);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 格式化日期
     */
    @Override
    public final String formatDate(Date d) {
        return formatWith(d, dateFormat);
    }

    /**
     * 格式化带时间的日期
     */
    @Override
    public final String formatDateTime(Date d) {
        return formatWith(d, dateTimeFormat);
    }

    /**
     * 仅格式化时间
     */
    @Override
    public final String formatTime(Date d) {
        return formatWith(d, timeFormat);
    }

    /**
     * 解析日期字符串 依次尝试日期时间、日期、时间格式
     *
     * @param dateStr 日期字符串
     * @return 日期对象
     */
    @Override
    public final Date parseDate(String dateStr) {
        Date d = null;
        if (dateStr != null) {
            try {
                // The order matters because DateFormat.parse(String) accepts a matching prefix;
                // trying the date format first would read a date-time string as midnight of that
                // day.
                d = dateTimeFormat.parse(dateStr);
            } catch (Exception e) {
                try {
                    d = dateFormat.parse(dateStr);
                } catch (Exception e1) {
                    try {
                        // If all three formats fail, d stays null, and a null string also returns
                        // null.
                        d = timeFormat.parse(dateStr);
                    } catch (ParseException e2) {
                    }
                }
            }
        }
        return d;
    }

    /**
     * 解析日期字符串，根据给定格式
     *
     * @param dateStr    日期字符
     * @param dateFormat 日期格式
     * @return 日期对象
     */
    @Override
    public final Date parseWith(String dateStr, DateFormat dateFormat) {
        if (dateStr == null || dateFormat == null) {
            return null;
        }
        Date d = null;
        try {
            d = dateFormat.parse(dateStr);
        } catch (ParseException e1) {
        }
        return d;
    }

    /**
     * 解析日期字符串，根据给定格式
     *
     * @param dateStr 日期字符
     * @param pattern 日期格式
     * @return 日期对象
     */
    @Override
    public final Date parsePattern(String dateStr, String pattern) {
        DateFormat dateFormat = null;
        try {
            dateFormat = new SimpleDateFormat(pattern);
        } catch (Exception e) {
        }
        return parseWith(dateStr, dateFormat);
    }

    /**
     * 从字符串中解析日期范围
     *
     * @param s  日期
     * @param ta 分割字符串
     * @return 时间范围
     */
    @Override
    public final Date[] parseRange(String s, String ta) {
        Date[] d = new Date[2];
        if (s != null) {
            // ta is a regular expression, and the limit of 2 keeps everything after the first
            // separator in the second part; text without the separator leaves the end slot null.
            String[] dateArr = s.split(ta, 2);
            try {
                // Each part tries date-time and then date, with no time-only fallback, and a part
                // neither format reads stays null.
                d[0] = dateTimeFormat.parse(dateArr[0]);
            } catch (ParseException pe) {
                try {
                    d[0] = dateFormat.parse(dateArr[0]);
                } catch (ParseException pe1) {
                }
            }
            if (dateArr.length > 1) {

                try {
                    d[1] = dateTimeFormat.parse(dateArr[1]);
                } catch (ParseException pe) {
                    try {
                        d[1] = dateFormat.parse(dateArr[1]);
                    } catch (ParseException pe1) {
                    }
                }
            }
        }
        return d;
    }

    /**
     * 从字符串中解析日期范围 如果存在逗号则以逗号进行切割，否则以~切割
     */
    @Override
    public final Date[] parseRange(String s) {
        // A comma at index 0 does not count, so such text is split on ~ instead; null input yields
        // two nulls.
        return (s != null && (s.indexOf(",") > 0)) ? parseRange(s, ",") : parseRange(s, "~");
    }

    /**
     * 仅仅获取精确到日的时间(时分秒毫秒归零)
     */
    @Override
    public final Date truncateToDay(Date d) {
        if (d != null) {
            // Uses the default time zone, so the result is local midnight.
            Calendar instance = Calendar.getInstance();
            instance.setTime(d);
            instance.set(Calendar.HOUR_OF_DAY, 0);
            instance.set(Calendar.MINUTE, 0);
            instance.set(Calendar.SECOND, 0);
            instance.set(Calendar.MILLISECOND, 0);
            return instance.getTime();
        }
        return null;
    }

    /**
     * 获取一定偏移的日期
     *
     * @param d      指定日期
     * @param offset 偏移天数
     * @return 新的日期
     */
    @Override
    public final Date addDays(Date d, int offset) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(d);
        // Calendar carries overflow into month and year, so an offset of -1 from the first of a
        // month gives the previous month's last day.
        instance.add(Calendar.DAY_OF_MONTH, offset);
        return instance.getTime();
    }

    /**
     * 检查某个时间与指定日期当天零点的差是否不超过一天
     *
     * @param d1 需要检查的日期
     * @param d2 指定日期
     * @return boolean
     */
    @Override
    public final boolean isWithinDay(Date d1, Date d2) {
        // d1 is measured from midnight of d2's day: d2 at 15:00 and d1 at 20:00 the next day gives
        // 44 hours, more than dayLength, so the result is false.
        d2 = truncateToDay(d2);
        long diff = d1.getTime() - d2.getTime();
        if (diff <= dayLength) {
            return true;
        }
        return false;
    }

    /**
     * 获取一周内某天的日期，时间为0点
     *
     * @param d          基准时间
     * @param dayOfWeek  一周内的某天 1-7
     * @param offsetWeek 偏移天数
     * @param hour       未使用
     * @param minute     未使用
     * @param second     未使用
     */
    @Override
    public final Date getWeekDate(Date d, int dayOfWeek, int offsetWeek, int hour, int minute,
                                  int second) {
        // Zeros are passed so the result is always midnight of the target day.
        return computeWeekDate(d, dayOfWeek, offsetWeek, 0, 0, 0, 0);

    }

    /**
     * 本地化方式获取一周内某天的日期
     *
     * @param dayOfWeek  一周内的某天 1-7
     * @param offsetWeek 偏移天数
     * @param hour       时
     * @param minute     分
     * @param second     秒
     * @param mileSecond 未使用，毫秒固定为0
     */
    private static Date computeWeekDate(Date d, int dayOfWeek, int offsetWeek, int hour, int minute,
                                        int second, int mileSecond) {
        Calendar instance = Calendar.getInstance();
        // 设置为需要查询的时间
        instance.setTime(d);
        // 结果是一周内的某天（星期天~星期六为一周）由1~7
        int dwk = instance.get(Calendar.DAY_OF_WEEK);
        // 周日按8处理，视为一周的最后一天
        if (dwk == Calendar.SUNDAY) {
            // With both values on a 2..8 scale, the shift stays inside d's Monday-to-Sunday week.
            // From a Wednesday (4), dayOfWeek 2 moves -2 days to Monday. From a Sunday (8), it
            // moves -6 to the preceding Monday. From a Wednesday, dayOfWeek 1 (made 8) moves +4 to
            // the coming Sunday.
            dwk = 8;
        }
        // A Sunday asked for is the same last day, 8.
        if (dayOfWeek == Calendar.SUNDAY) {
            dayOfWeek = 8;
        }
        // dayOfWeek&Calendar.DAY_OF_WEEK的对应值都为1~7
        instance.add(Calendar.DAY_OF_WEEK, dayOfWeek - dwk);
        // offsetWeek counts days, not weeks; getWeekRange passes 6 to reach the last day of the
        // week.
        instance.add(Calendar.DAY_OF_MONTH, offsetWeek);
        instance.set(Calendar.HOUR_OF_DAY, hour);
        instance.set(Calendar.MINUTE, minute);
        instance.set(Calendar.SECOND, second);
        // Milliseconds are zeroed, so a range end built here is 23:59:59.000, not the last
        // millisecond of the day.
        instance.set(Calendar.MILLISECOND, 0);
        return instance.getTime();
    }

    /***
     * 获取本周内某天的日期
     * @param dayOfWeek 一周内的某天 1-7
     * @param offsetDay 偏移天数
     */
    @Override
    public final Date getCurrentWeekDate(int dayOfWeek, int offsetDay) {
        // Uses the current moment; offsetDay goes in as a day count and the time is midnight.
        return getWeekDate(new Date(), dayOfWeek, offsetDay, 0, 0, 0);
    }

    /**
     * 本地化方式获取指定时间一个星期的范围
     *
     * @param date      指定日期
     * @param dayOfWeek 1-7 一周的第几天，为空时取2
     */
    @Override
    public final Date[] getWeekRange(Date date, Integer dayOfWeek) {

        // A null day defaults to 2, Monday.
        dayOfWeek = dayOfWeek == null ? 2 : dayOfWeek;
        Date[] dates = new Date[2];
        // 星期一~星期天
        dates[0] = getWeekDate(date, dayOfWeek, 0, 0, 0, 0);
        // The end is the same weekday plus 6 days at 23:59:59. With 2 that is Monday through
        // Sunday, while a start day of 4 gives Wednesday through the next Tuesday.
        dates[1] = computeWeekDate(date, dayOfWeek, 6, 23, 59, 59, 0);
        return dates;
    }

}
