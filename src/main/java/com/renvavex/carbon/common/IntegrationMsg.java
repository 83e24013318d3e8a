/*
 * Outcome of writing one record: a state and record code fixed at construction, plus per-level
 * message lists and extra values that callers set afterwards. The four string getters flatten the
 * refusal-and-error or warning lists through two shared helpers; appendFull uses each message's
 * toString and appendContent only its text. Each getter passes one StringBuilder through every
 * list it reads, so refusals and errors end up in a single ";"-separated string.
 */
package com.renvavex.carbon.common;

import com.renvavex.carbon.enun.MessageState;

import java.util.List;
import java.util.Map;

/**
 * The result of writing (integrating) a record: the final state, the code of the record, the
 * messages raised per level and any extra values the function groups left.
 */
public class IntegrationMsg {

	/**
	 * Compared with SUCCESS in success(), so every other state counts as a failure.
	 */
	private final MessageState state;
	private final String recordCode;
	/**
	 * The message lists start null and are set whole; both string helpers skip a null list.
	 */
	private List<Message> debug;
	private List<Message> info;
	private List<Message> warn;
	private List<Message> refuse;
	private List<Message> error;
	private Map<String, Object> extendMsg;

	public IntegrationMsg(MessageState state, String recordCode) {
		this.state = state;
		this.recordCode = recordCode;
	}

	/**
	 * True when the state is SUCCESS.
	 */
	public boolean success() {
		return state == MessageState.SUCCESS;
	}

	public MessageState getState() {
		return state;
	}

	public String getRecordCode() {
		return recordCode;
	}

	public List<Message> getDebug() {
		return debug;
	}

	public void setDebug(List<Message> debug) {
		this.debug = debug;
	}

	public List<Message> getInfo() {
		return info;
	}

	public void setInfo(List<Message> info) {
		this.info = info;
	}

	public List<Message> getWarn() {
		return warn;
	}

	public void setWarn(List<Message> warn) {
		this.warn = warn;
	}

	public List<Message> getRefuse() {
		return refuse;
	}

	public void setRefuse(List<Message> refuse) {
		this.refuse = refuse;
	}

	public List<Message> getError() {
		return error;
	}

	public void setError(List<Message> error) {
		this.error = error;
	}

	public Map<String, Object> getExtendMsg() {
		return extendMsg;
	}

	public void setExtendMsg(Map<String, Object> extendMsg) {
		this.extendMsg = extendMsg;
	}

	/**
	 * The refusals and errors in full (each message's toString), joined by ";"; "" when none.
	 */
	public String getRefuseMsgStr() {
		StringBuilder sb = new StringBuilder();
		// Refusals are appended before errors, so they come first in the joined text.
		appendFull(sb, refuse);
		appendFull(sb, error);
		return sb.toString();
	}

	/**
	 * The texts of the refusals and errors joined by ";"; "" when none.
	 */
	public String getRefuseMsgContentStr() {
		StringBuilder sb = new StringBuilder();
		appendContent(sb, refuse);
		appendContent(sb, error);
		return sb.toString();
	}

	/**
	 * The warnings in full, joined by ";"; "" when none.
	 */
	public String getWarnMsgStr() {
		StringBuilder sb = new StringBuilder();
		appendFull(sb, warn);
		return sb.toString();
	}

	/**
	 * The texts of the warnings joined by ";"; "" when none.
	 */
	public String getWarnMsgContentStr() {
		StringBuilder sb = new StringBuilder();
		appendContent(sb, warn);
		return sb.toString();
	}

	private static void appendFull(StringBuilder sb, List<Message> messages) {
		if (messages == null) {
			return;
		}
		for (Message m : messages) {
			if (m != null) {
				// A separator goes in only when the builder already holds text, so the first
				// message has none: messages "a" and "b" give "a;b", and one message gives just
				// "a".
				if (sb.length() > 0) {
					sb.append(";");
				}
				sb.append(m.toString());
			}
		}
	}

	private static void appendContent(StringBuilder sb, List<Message> messages) {
		if (messages == null) {
			return;
		}
		for (Message m : messages) {
			// A message with null text is skipped entirely, so it leaves no empty slot between
			// separators.
			if (m != null && m.getContent() != null) {
				if (sb.length() > 0) {
					sb.append(";");
				}
				sb.append(m.getContent());
			}
		}
	}
}
