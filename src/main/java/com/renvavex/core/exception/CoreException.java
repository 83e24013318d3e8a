package com.renvavex.core.exception;

/**
 * A runtime exception that may be thrown by a given core.
 *
 */
public class CoreException  extends RuntimeException {
    
    private static final long serialVersionUID = 1L;
    
    public CoreException(String msg) {
        super(msg);
    }

    /**
     * The no-argument form leaves the message null.
     */
    public CoreException() {
    }
}
