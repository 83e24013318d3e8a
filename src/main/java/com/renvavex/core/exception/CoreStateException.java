package com.renvavex.core.exception;

/**
 * A runtime exception that may be thrown by a given core for state error.
 *
 */
public final class CoreStateException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Extends RuntimeException directly; CoreException handlers do not catch it.
     */
    public CoreStateException(String msg) {
        super(msg);
    }

    public CoreStateException() {
        super();
    }
}
