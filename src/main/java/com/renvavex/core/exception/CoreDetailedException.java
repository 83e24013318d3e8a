package com.renvavex.core.exception;

/**
 * A runtime exception that may be thrown by a given core for detailed information.
 */
public final class CoreDetailedException extends CoreException {

    private static final long serialVersionUID = 1L;

    /**
     * Extends CoreException, so any handler catching CoreException also catches this one.
     */
    public CoreDetailedException(String msg) {
        super(msg);
    }

    public CoreDetailedException() {
        super();
    }
}
