/*
 * Unchecked exception for data errors, created with or without a message.
 */
package com.renvavex.core.exception;

public final class CoreDataException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public CoreDataException(String msg) {
        super(msg);
    }

    public CoreDataException() {
    }
}
