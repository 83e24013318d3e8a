/*
 * Three outcome states ranked by a private severity, with compare ordering them as a Comparator
 * would.
 */
package com.renvavex.carbon.enun;

/**
 * The outcome state of an operation, from the best to the worst: SUCCESS, REFUSE, SYSERROR.
 */
public enum MessageState {
	SUCCESS(0),
	REFUSE(1),
	SYSERROR(2);

	private final int severity;

	MessageState(int severity) {
		this.severity = severity;
	}

	/**
	 * Compares by severity: negative when this state is better than the other, zero when equal,
	 * positive when worse. SUCCESS.compare(REFUSE) is negative.
	 */
	public int compare(MessageState other) {
		// A null argument throws NullPointerException when other.severity is read.
		return Integer.compare(this.severity, other.severity);
	}
}
