package com.renvavex.hydrocarbon.metadata;

/**
 * Readiness takes no program id; being enabled is answered per program.
 */
public interface ProgramStateChecker {
    boolean isReady();
    boolean isEnabled(Long programId);
}
