package com.renvavex.core.exception;

/**
 * A runtime exception that may be thrown by a given core.
 *
 */
public final class PrivateCoreException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * The constructor is private, so only code inside this class can create this exception.
     */
    private PrivateCoreException(String msg) {
        super(msg);
    }
}
