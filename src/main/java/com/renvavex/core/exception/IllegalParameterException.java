/*
 * Exception for bad parameters. Its constructors take either nothing or a message, which is passed
 * to CoreException.
 */
package com.renvavex.core.exception;

/**
 * Thrown when a parameter given to a core object is missing or cannot be used.
 */
public class IllegalParameterException extends CoreException {

	private static final long serialVersionUID = 1L;

	public IllegalParameterException() {
		super();
	}

	public IllegalParameterException(String msg) {
		super(msg);
	}
}
