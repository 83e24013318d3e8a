/*
 * Base type of the function groups. It adds only one default hook, which every subtype inherits.
 */
package com.renvavex.carbon.fg;

import com.renvavex.carbon.fg.ops.FGOpsComplexus;

/**
 * Base of every function group that a model registers (improve, copy, remove, validator, data
 * source ...). Groups are looked up by model code in a {@link FunctionGroupContainer}.
 */
public interface FunctionGroup {

    /**
     * Whether the improve rounds run this group for the record. The pending operations of the
     * fusion are given so that a group can skip records it has nothing to do for; by default a
     * group improves every record it is asked about.
     */
    default boolean needImprove(String recordCode, FGOpsComplexus opsComplexus) {
        // This default returns true for every record, so a group skips a record only by overriding
        // the method to return false.
        return true;
    }
}
