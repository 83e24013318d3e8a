/*
 * Holds a run of messages with the inclusive first and last indexes they had in the source list.
 * Only same-package code such as SecurityContext.sliceMessages creates it and sets the indexes,
 * which stay 0 for an empty run.
 */
package com.renvavex.hydrocarbon.security;

import java.util.LinkedList;

/**
 * <p>Represents a range collection of messages.</p>
 */
public class MessagesSequence {
	private LinkedList<Message> messages = new LinkedList<>();
	private int beginIndex;
	private int endIndex;

	MessagesSequence() {
	}

	public LinkedList<Message> getMessages() {
		return this.messages;
	}

	public int getBeginIndex() {
		return this.beginIndex;
	}

	final void setBeginIndex(int beginIndex) {
		this.beginIndex = beginIndex;
	}

	public int getEndIndex() {
		return this.endIndex;
	}

	final void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}
}
