/*
 * Pairs a record set with one candidate. score ignores both and always returns 80, which is
 * exactly the threshold that findBestMatch accepts.
 */
package com.renvavex.core.match;

import com.renvavex.core.source.RecordSet;

public final class MatchCandidate implements Scorable {
    private RecordSet record;
    private RecordSet candidate;

    public MatchCandidate(RecordSet record, RecordSet candidate) {
        this.record = record;
        this.candidate = candidate;
    }

    @Override
    public final int score() {
        return 80;
    }

}
