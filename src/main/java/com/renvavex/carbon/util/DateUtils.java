/*
 * Gives Aviator expressions null-tolerant date helpers. @Import exposes the public static methods
 * under the datefn namespace, and @Function renames several of them for scripts. formate and parse
 * convert between Date and text using the caller's pattern, and diffDays and the weekday pair
 * compute from Date values. getBegin and getEnd pull one side out of a "begin~end" string through
 * beginOrEnd. Each call builds its own SimpleDateFormat, so no formatter instance is shared
 * between calls.
 */
package com.renvavex.carbon.util;

import com.googlecode.aviator.annotation.Function;
import com.googlecode.aviator.annotation.Import;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * 配置中采用此工具类进行日期相关操作的函数计算
 */

@Import(ns="datefn")
public class DateUtils{
    //日期格式化
    public static String formate(Date d,String pt){
    	if(d==null) {
    		return null;
    	}
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pt);
        return d==null?null:simpleDateFormat.format(d);
    }
    //日期解析
    public static Date parse(String ds, String pt) {
    	if(ds==null) {
    		return null;
    	}
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pt);
        try {
            // Text that does not match pt prints a stack trace and returns null, so a null result
            // means either no input or unparseable text.
            return simpleDateFormat.parse(ds);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    //两个日期相差天数
    @Function(rename = "diffdays")
    public static Long diffDays(Date d1,Date d2){
    	if(d1==null||d2==null) {
    		return null;
    	}
        // The result is positive when d1 is later; toDays truncates toward zero, so 36 hours gives
        // 1 and minus 36 hours gives -1.
        return TimeUnit.MILLISECONDS.toDays(d1.getTime()-d2.getTime());
    }

    //根据日期获取一周中的具体天
    @Function(rename = "weekday")
    public static Integer getDayOfWeek(Date date){
        Calendar cal=Calendar.getInstance();
        cal.setTime(date);
        //获得今天是一周的第几天，星期日是第一天，星期一是第二天......
        int currentday=cal.get(Calendar.DAY_OF_WEEK);
        // Calendar counts Sunday as 1 through Saturday as 7; subtracting one gives Monday 1
        // through Saturday 6 and Sunday 0, which the check below moves to 7.
        currentday=currentday-1;
        if(currentday==0){
            currentday=7;
        }
        return currentday;
    }

    //日期获取一周的中文
    @Function(rename = "weekdaystr")
    public static String getDayOfWeekStr(Date date){
        switch (getDayOfWeek(date)){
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
        }
        return null;
    }

    @Function(rename = "getBegin")
    public static String getBegin(String rangeDateStr,String format){
        return beginOrEnd(rangeDateStr,format,false);
    }

    @Function(rename = "getEnd")
    public static String getEnd(String rangeDateStr,String format){
        return beginOrEnd(rangeDateStr,format,true);
    }

    /**
     * 根据时间范围获取开始时间或结束时间
     * @param rangeDateStr 以波浪符分隔的时间范围字符串
     * @param format 时间格式
     * @param needEnd 是否需要获取结束时间
     */
    public static String beginOrEnd(String rangeDateStr,String format,boolean needEnd){
        String tmpformat="yyyy-MM-dd";
        if(format!=null){
            tmpformat=format;
        }
        if(StringHelper.isBlank(rangeDateStr)||!rangeDateStr.contains("~")){
            return null;
        }
        // split keeps a leading empty part but drops trailing ones: "a~b" gives [a, b], "a~" gives
        // [a], "~b" gives [, b], and "~" alone gives no parts, which the length check catches;
        // parts after the second are ignored.
        String[] rangeDate=rangeDateStr.split("~");
        if(rangeDate.length==0){
            return null;
        }
        String sourceStr=null;
        // For "a~" there is a single part, so the end is open and null comes back; for "a~b" or
        // "~b" the end is part 1.
        if(needEnd){ //求结束时间
            if(rangeDate.length==1){
                if(rangeDateStr.startsWith("~")){
                    sourceStr=rangeDate[0];
                }else{
                    return null;
                }
            }else{
                sourceStr=rangeDate[1];
            }
        }else{ //求开始时间
            if(rangeDate.length==1){
                if(rangeDateStr.startsWith("~")){
                    return null;
                }else{
                    sourceStr=rangeDate[0];
                }
            }else{
                sourceStr=rangeDate[0];
            }
        }
        // An open begin reaches here: "~b" leaves part 0 empty, and any side that StringHelper
        // judges blank also returns null.
        if(StringHelper.isBlank(sourceStr)){
            return null;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(tmpformat);
        try {
            // The chosen side goes through BaseTypeTransformUtil.converToTimestamp and is
            // reformatted with format, or with yyyy-MM-dd when format is null; any exception is
            // printed and null is returned.
            return simpleDateFormat.format(BaseTypeTransformUtil.converToTimestamp(sourceStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
