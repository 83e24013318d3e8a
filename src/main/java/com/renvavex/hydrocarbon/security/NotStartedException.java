package com.renvavex.hydrocarbon.security;

/**
 * <p>The exception to indicate the Program is not started.</p>
 */
public final class NotStartedException extends RuntimeException {

	/**
	 * Thrown by AuthorityManager.forProgram when a program has no manager.
	 */
	public NotStartedException(String message) {
		super(message);
	}
}
