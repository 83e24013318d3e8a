/*
 * Picks one match among candidate record sets or business ids. findBestMatch prefers an exact
 * record code match and otherwise falls back on scores. resolveBizId returns one id and adds a
 * warning when several compete.
 */
package com.renvavex.core.match;

import com.renvavex.core.message.ErrorCode;
import com.renvavex.core.message.MessageContext;
import com.renvavex.core.message.MessageFactory;
import com.renvavex.core.source.RecordSet;

import java.util.Collection;
import java.util.Iterator;

public final class RecordMatcher {

    @Deprecated
    private static RecordSet findBestMatch(RecordSet theRecord, Collection<RecordSet> candidates) {
        RecordSet bestRecord = null;
        int bestScore = 0;
        // With every score fixed at 80, the first candidate without a code match becomes
        // bestRecord, because later ties fail the strict comparison; an empty collection yields
        // null.
        for (RecordSet candidate : candidates) {
            if (theRecord.getRecordCode() != null && theRecord.getRecordCode().equals(candidate.getRecordCode())) {
                return candidate;
            }
            MatchCandidate matchCandidate = new MatchCandidate(theRecord, candidate);
            int score = matchCandidate.score();
            if (bestScore < score) {
                bestScore = score;
                bestRecord = candidate;
            }
        }
        if (bestScore >= 80) {
            return bestRecord;
        }
        return null;
    }

    public final String resolveBizId(RecordSet record, Collection<String> bizIdCodes) {
        if (bizIdCodes == null || bizIdCodes.isEmpty()) {
            return null;
        } else {
            if (bizIdCodes.size() > 1) {
                MessageContext.addWarning(MessageFactory.createFromTemplateForModel(ErrorCode.BIZZID_CONFLICT, record.getModelCode(), "相同业务id的数据：" + joinCodes(bizIdCodes)));
            }
            // Returns whichever element the collection's iterator yields first, also when several
            // ids conflicted.
            return bizIdCodes.iterator().next();
        }
    }

    /**
     * Every code is followed by an underscore, so ["a", "b"] becomes "a_b_", and an empty
     * collection gives an empty string.
     */
    private static String joinCodes(Collection<String> codes) {
        StringBuilder sb = new StringBuilder();
        Iterator<String> iterator = codes.iterator();
        while(iterator.hasNext()){
            String code = iterator.next();
            sb.append(code).append("_");
        }
        return sb.toString();
    }

}
