package com.renvavex.hydrocarbon.security;

/**
 * <p>The exception to indicate the user is not log in. </p>
 */
public final class NotLoggedInException extends RuntimeException {
	private static final long serialVersionUID = -4301304732233028320L;

	/**
	 * Takes no arguments. The message text is always fixed.
	 */
	public NotLoggedInException() {
		super("Please login first");
	}


}
