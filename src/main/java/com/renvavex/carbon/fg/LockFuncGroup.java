/*
 * Names the lock type, chosen from a nested enum of model and record locks; by default no lock is
 * named.
 */
package com.renvavex.carbon.fg;

/**
 * Tells how the host record is locked while it is read for a fusion.
 */
public interface LockFuncGroup extends FunctionGroup {

    enum LockType {
        /** Lock the whole model (table) of the record. */
        MODELOCK,
        /** Lock the single record. */
        RecordLOCK
    }

    /**
     * The lock to take; null reads without locking, which is what a group that names no lock
     * gets.
     */
    default LockType getLockType() {
        return null;
    }
}
