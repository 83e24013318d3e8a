/*
 * Compares a value string against an expected string using a named comparator, returning false
 * without comparing when the comparator or value is null.
 */
package com.renvavex.hydrocarbon.workflow;

import java.math.BigDecimal;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 条件匹配工具
 */
public class CriteriaMatcher {
    private static final Logger LOG = LoggerFactory.getLogger(CriteriaMatcher.class);

    private String value;
    private String expected;
    private String comparator;

    public CriteriaMatcher(String value, String expected, String comparator) {
        this.value = value;
        this.expected = expected;
        this.comparator = comparator;
    }

    /**
     * 条件匹配
     * @return 判断结果
     */
    public final boolean matches() {
        if (comparator == null) return false;
        if (value == null) return false;
        switch(comparator) {
            case "include_anyone":
            case "includeOne":
                // Splits expected on commas without trimming, so value "b" matches "a,b" but not
                // "a, b".
                return Arrays.asList(expected.split(",")).contains(value);
            case "exclude":
                return !Arrays.asList(expected.split(",")).contains(value);
            case "equals":
            case "equal":
                return value.equals(expected);
            case "unequals":
            case "unequal":
                return !value.equals(expected);
            case "contain":
                // Plain substring test, so "abc" contains "b".
                return value.contains(expected);
            case "noGreater":
                // 小于或等于
            case "nogreater":
                // Numeric comparators parse both strings as BigDecimal, which throws
                // NumberFormatException on non-numbers. compareTo ignores scale, so "1.0" against
                // "1" passes noGreater and noLess while equals fails.
                return new BigDecimal(value).compareTo(new BigDecimal(expected)) <= 0;
            case "Greater":
            case "greater":
                return new BigDecimal(value).compareTo(new BigDecimal(expected)) > 0;
            case "noLess":
                // 大于或等于
            case "noless":
                return new BigDecimal(value).compareTo(new BigDecimal(expected)) >= 0;
            case "Less":
            case "less":
                return new BigDecimal(value).compareTo(new BigDecimal(expected)) < 0;
            // Unrecognised comparators are logged as errors and never match.
            default:
                LOG.error("暂不支持的比较关系：" + comparator + ";请联系管理员添加。");
                return false;
        }
    }
}
