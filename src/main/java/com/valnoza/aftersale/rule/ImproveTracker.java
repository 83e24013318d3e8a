/*
 * Pairs a code with an ImproveResult and counts how many times a result was set or incremented.
 * setImproveResult and incrementCount both add one to the same counter.
 */
package com.valnoza.aftersale.rule;

import com.renvavex.carbon.fg.ImproveResult;

public class ImproveTracker {
    private static String CODE_16222 = "enhe16222";
    private static String CODE_16223 = "enhe16223";
    private static String CODE_16224 = "enhe16224";
    private static String CODE_16225 = "enhe16225";
    private static String CODE_16226 = "enhe16226";
    private static String CODE_16227 = "enhe16227";
    private static String CODE_16228 = "enhe16228";
    private static String CODE_16228_SCNT = "enhe16228_scnt";
    private static String CODE_16229 = "enhe16229";
    private static String CODE_16230 = "enhe16230";
    private ImproveResult improveResult;
    private int count;
    private String code;

    public ImproveTracker() {
    }

    public ImproveTracker(String code, ImproveResult result) {
        count = 0;
        setCode(code);
        // Because setImproveResult adds one, a freshly constructed tracker reports a count of 1,
        // not 0.
        setImproveResult(result);
    }

    public ImproveResult getImproveResult() {
        return improveResult;
    }

    /**
     * Every call counts, including a repeat of the same result or a null. For example,
     * construction followed by one more set gives a count of 2.
     */
    public void setImproveResult(ImproveResult improveResult) {
        this.improveResult = improveResult;
        count += 1;
    }

    public int getCount() {
        return count;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void incrementCount() {
        count += 1;
    }
}
