package com.renvavex.carbon.aviator;

import com.googlecode.aviator.annotation.Import;

import java.math.BigDecimal;

/**
 * Exposed to Aviator scripts under the numberfn namespace.
 */
@Import(ns = "numberfn")
public class NumberUtils {


    /**
     * 按指定的舍入模式来格式化数字
     * @param number            数字
     * @param scale             转换的精度
     * @param roundingMode      指定小数部分的舍入模式
     * @return  String 格式化后的数字
     */
    public static String format(String number, Integer scale, Integer roundingMode) {
        BigDecimal bigDecimal = new BigDecimal(number);
        // roundingMode takes the BigDecimal.ROUND_* ints; ROUND_UNNECESSARY throws
        // ArithmeticException when rounding is needed. "2.345" at scale 2, half-up, gives "2.35";
        // a negative scale can print as "1.2E+3".
        return bigDecimal.setScale(scale.intValue(), roundingMode.intValue()).toString();
    }

    public static String format(String number, Integer scale) {
        return NumberUtils.format(number, scale, BigDecimal.ROUND_HALF_UP);
    }

    public static String format(BigDecimal number, Integer scale) {
        return NumberUtils.format(number.toString(), scale, BigDecimal.ROUND_HALF_UP);
    }

    public static String format(BigDecimal number, Integer newScale, Integer roundingMode) {
        return NumberUtils.format(number.toString(), newScale, roundingMode);
    }


    /**
     * 除法
     * @param dividend              被除数
     * @param divisor               除数
     * @param newScale              商的精度
     * @return String
     */
    public static String divide(Object dividend, Object divisor, Integer newScale) {
        return NumberUtils.divide(dividend, divisor, newScale, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 除法
     * @param dividend              被除数
     * @param divisor               除数
     * @param newScale              商的精度
     * @param roundingMode          指定小数部分的舍入模式
     * @return String
     */
    public static String divide(Object dividend, Object divisor, Integer newScale, Integer roundingMode) {
        BigDecimal dividendBigDecimal = new BigDecimal(dividend.toString());
        BigDecimal divisorBigDecimal = new BigDecimal(divisor.toString());
        // A zero divisor throws ArithmeticException. Operands are parsed from toString(), so 10
        // and 3 at scale 2 give "3.33".
        BigDecimal divide = dividendBigDecimal.divide(divisorBigDecimal, newScale, roundingMode);
        return divide.toString();
    }
}
