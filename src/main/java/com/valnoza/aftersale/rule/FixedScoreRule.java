/*
 * A Scorable whose score is always 80; the lower and upper bound record sets held by the
 * constructor play no part in the score.
 */
package com.valnoza.aftersale.rule;

import com.renvavex.core.match.Scorable;
import com.renvavex.core.source.RecordSet;

public class FixedScoreRule implements Scorable {
    private static String CODE_14402 = "enhe14402";
    private static String CODE_14403 = "enhe14403";
    private static String CODE_14404 = "enhe14404";
    private RecordSet lowerBound;
    private RecordSet upperBound;

    public FixedScoreRule() {
    }

    public FixedScoreRule(RecordSet lowerBound, RecordSet upperBound) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    @Override
    public int score() {
        return 80;
    }
}
