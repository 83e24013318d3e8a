/*
 * Extracts a calendar field from a date. evaluate accepts YEAR, MONTH, MONTH_DAY and TIME, reads
 * only the first date given and delegates to extractPart. A missing first date or any other
 * operator gives null, while TIME reaches extractPart and throws UnsupportedOperationException.
 */
package com.renvavex.function;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;

import com.renvavex.core.parser.calc.Operator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *         时间函数
 */
public class DateFunction extends Aggregates{
    private static Logger logger = LoggerFactory.getLogger(DateFunction.class);
    private Operator type;
    private Date[] dates;
    private Collection<Date> dateCollection;

    private DateFunction(Operator type, Date ... dates){
        this.type = type;
        this.dates = dates;

    }

    private DateFunction(Operator type, Collection<Date> dateCollection){
        this.type = type;
        this.dateCollection = dateCollection;
    }

    @Override
    public final Object evaluate(){
        switch (type){
            //年月日时
            case YEAR:
            case MONTH:
            case MONTH_DAY:
            case TIME:
                if (dates == null || dates[0] == null){
                    return null;
                }
                return extractPart(type, dates[0]);
            default:
                return null;
        }
    }

    // 抽取日期
    private static Object extractPart(Operator type, Date date) {
        if (date == null){
            return null;
        }
        // Calendar.getInstance uses the JVM default time zone and locale, so the same instant can
        // report a different day, month or year on hosts in different zones.
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        switch (type){
            case YEAR:
                return instance.get(Calendar.YEAR);
            case MONTH:
                // Calendar months are zero-based, so add 1 to give January 1 through December 12.
                return instance.get(Calendar.MONTH) + 1;
            case MONTH_DAY:
                // Returns the day within the month, from 1 to 31; for a date on the 15th this
                // returns 15.
                return instance.get(Calendar.DAY_OF_MONTH);
            case TIME:
                throw new UnsupportedOperationException("不支持 time 函数，请联系管理员");
            default:
                return null;
        }
    }
}
