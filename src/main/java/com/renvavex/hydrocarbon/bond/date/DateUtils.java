package com.renvavex.hydrocarbon.bond.date;

import java.text.DateFormat;
import java.util.Date;

/**
 * 日期处理工具类
 *
 */
public interface DateUtils {

    /**
     * 格式化日期、时间 (个性化需求使用)
     *
     * @param d       日期
     * @param pattern 对应的时间格式
     */
    String formatWithPattern(Date d, String pattern);

    /**
     * 格式化日期 (个性化需求使用)
     */
    String formatWith(Date d, DateFormat dateFormat);

    /**
     * 格式化日期
     */
    String formatDate(Date d);

    /**
     * 格式化带时间的日期
     */
    String formatDateTime(Date d);

    /**
     * 仅格式化时间
     */
    String formatTime(Date d);

    /**
     * 解析日期字符串 依次尝试日期时间、日期、时间格式
     *
     * @param dateStr 日期字符串
     * @return 日期对象
     */
    Date parseDate(String dateStr);

    /**
     * 解析日期字符串，根据给定格式
     *
     * @param dateStr    日期字符
     * @param dateFormat 日期格式
     * @return 日期对象
     */
    Date parseWith(String dateStr, DateFormat dateFormat);

    /**
     * 解析日期字符串，根据给定格式
     *
     * @param dateStr 日期字符
     * @param pattern 日期格式
     * @return 日期对象
     */
    Date parsePattern(String dateStr, String pattern);

    /**
     * 从字符串中解析日期范围
     *
     * @param s  日期
     * @param ta 分割字符串
     * @return 时间范围
     */
    Date[] parseRange(String s, String ta);

    /**
     * 从字符串中解析日期范围 如果存在逗号则以逗号进行切割，否则以~切割
     */
    Date[] parseRange(String s);

    /**
     * 仅仅获取精确到日的时间(时分秒毫秒归零)
     */
    Date truncateToDay(Date d);

    /**
     * 获取一定偏移的日期
     *
     * @param d      指定日期
     * @param offset 偏移天数
     * @return 新的日期
     */
    Date addDays(Date d, int offset);

    /**
     * 检查某个时间与指定日期当天零点的差是否不超过一天
     *
     * @param d1 需要检查的日期
     * @param d2 指定日期
     * @return boolean
     */
    boolean isWithinDay(Date d1, Date d2);

    /**
     * 获取一周内某天的日期
     *
     * @param d          基准时间
     * @param dayOfWeek  一周内的某天 1-7
     * @param offsetWeek 偏移天数
     * @param hour       时
     * @param minute     分
     * @param second     秒
     */
    Date getWeekDate(Date d, int dayOfWeek, int offsetWeek, int hour, int minute, int second);

    /***
     * 获取本周内某天的日期
     * @param dayOfWeek 一周内的某天 1-7
     * @param offsetDay 偏移天数
     */
    Date getCurrentWeekDate(int dayOfWeek, int offsetDay);

    /**
     * 本地化方式获取指定时间一个星期的范围
     *
     * @param date      指定日期
     * @param dayOfWeek 1-7 一周的第几天
     */
    Date[] getWeekRange(Date date, Integer dayOfWeek);

}
