/*
 * A single int score; MatchCandidate implements it with a constant.
 */
package com.renvavex.core.match;

public interface Scorable {
    int score();
}
