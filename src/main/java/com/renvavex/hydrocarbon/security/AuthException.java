package com.renvavex.hydrocarbon.security;

/**
 * <p>The exception to indicate the fault of the authority operations.</p>
 */
public final class AuthException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * The constructor is private, so only this class can create instances.
	 */
	private AuthException(String message) {
		super(message);
	}
}
