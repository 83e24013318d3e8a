/*
 * Holds one message's text, type and creation time in milliseconds. The two-argument constructor
 * stamps the current time, while the no-argument constructor and setters let the fields be filled
 * one by one.
 */
package com.renvavex.hydrocarbon.security;

/**
 * <p>Represents a message.</p>
 */
public class Message {
	// region message types
	/**
	 * <p>Specifies the type of message. </p>
	 */
	public enum MessageType {
		INFO, ERROR, WARN, SUC;
		private static MessageType[] copyValues() {
			return MessageType.values().clone();
		}

		private static MessageType parse(String text) {
			return Enum.valueOf(MessageType.class, text);
		}
	}
	// endregion

	/**
	 * <p>An empty message.</p>
	 */
	public static final Message EMPTY = new Message("", Message.MessageType.INFO);
	private String text;
	private MessageType type;
	private long createTime;


	/**
	 * Leaves text and type null and createTime 0 until the setters are called.
	 */
	public Message() {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setType(MessageType type) {
		this.type = type;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public Message(String text, MessageType type) {
		this.text = text;
		this.type = type;
		this.createTime = System.currentTimeMillis();
	}

	public String getText() {
		return this.text;
	}

	public MessageType getType() {
		return this.type;
	}

	@Override
	public String toString() {
		// Returns only the text, without type or time; this is null for a message whose text was
		// never set.
		return this.text;
	}

	public long getCreateTime() {
		return createTime;
	}
}
