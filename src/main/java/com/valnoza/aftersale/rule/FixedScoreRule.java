package com.valnoza.aftersale.rule;

/**
 * Score rule whose score never varies.
 */
public class FixedScoreRule implements com.renvavex.core.m.c.b.a.a {
    private static String CODE_14402 = "enhe14402";
    private static String CODE_14403 = "enhe14403";
    private static String CODE_14404 = "enhe14404";
    private com.renvavex.core.s.l lowerBound;
    private com.renvavex.core.s.l upperBound;

    public FixedScoreRule() {
    }

    public FixedScoreRule(com.renvavex.core.s.l lowerBound, com.renvavex.core.s.l upperBound) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    /**
     * Always 80. The stored bounds do not affect the result.
     */
    @Override
    public int a() {
        return 80;
    }
}
