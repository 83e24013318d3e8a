package com.renvavex.hydrocarbon.metadata;

/**
 * Reloads a program's state, for the current program or a given one; true when it succeeded.
 */
public interface ProgramStateChecker {
    boolean reloadCurrent();
    boolean reload(Long programId);
}
