/*
 * Gives Aviator expressions, under the numberfn namespace, BigDecimal rounding and division that
 * return strings. The shorter overloads default to ROUND_HALF_UP and funnel into format(String,
 * Integer, Integer) or the four-argument divide.
 */
package com.renvavex.carbon.util;

import com.googlecode.aviator.annotation.Import;

import java.math.BigDecimal;

/**
 * 配置中采用此工具类进行数值相关操作的函数计算
 */

@Import(ns="numberfn")
public class NumberUtils{

    @SuppressWarnings("Duplicates")
    public static String format(String num, Integer scale, Integer roundingMode) {
        // A non-numeric num throws NumberFormatException; for example, "2.345" at scale 2 with
        // half-up rounding gives "2.35".
        BigDecimal decimal = new BigDecimal(num);
        decimal = decimal.setScale(scale, roundingMode);
        return decimal.toString();
    }

    public static String format(String num, Integer scale) {
        return format(num, scale,BigDecimal.ROUND_HALF_UP);
    }

    public static String format(BigDecimal num, Integer scale) {
        return format(num.toString(), scale,BigDecimal.ROUND_HALF_UP);
    }

    public static String format(BigDecimal num, Integer scale, Integer roundingMode) {
        return format(num.toString(), scale,roundingMode);
    }

    public static String divide(Object dividend, Object divisor, Integer scale) {
        return divide(dividend, divisor, scale, BigDecimal.ROUND_HALF_UP);
    }

    public static String divide(Object dividend, Object divisor, Integer scale, Integer roundingMode) {
        // Both arguments are parsed from their toString(); 10 divided by 3 at scale 2 gives
        // "3.33", and a zero divisor throws ArithmeticException.
        return new BigDecimal(dividend.toString()).divide(new BigDecimal(divisor.toString()), scale, roundingMode).toString();
    }
}
