package com.renvavex.core.dao.history;

import com.renvavex.carboncore.codec.PayloadCodec;

/**
 * BinaryData
 */
public class BinaryData {
	
	private String name;

	private String text;
	
	/**
	 * This holds the encoded form. getData and setData go through PayloadCodec.
	 */
	private byte[] rawData;
	
	public BinaryData(String name, byte[] rawData) {
		this.name = name;
		this.rawData = rawData;
	}
	
	/**
	 * A text-only instance leaves rawData null.
	 */
	public BinaryData(String name, String text) {
		this.name = name;
		this.text = text;
	}

	public BinaryData() {
	}

	/**
	 * @return the rawData
	 */
	public final byte[] getRawData() {
		return rawData;
	}

	/**
	 * @param rawData the rawData to set
	 */
	private void setRawData(byte[] rawData) {
		this.rawData = rawData;
	}
	
	/**
	 * 获取数据
	 * 
	 * @return
	 */
	public final byte[] getData() {
		// Decodes on every call.
		return PayloadCodec.decodeBytes(rawData);
	}

	/**
	 * @param data the data to set
	 */
	public final void setData(byte[] data) {
		// The bytes are stored encoded, so getRawData afterwards returns the encoded form, not
		// this argument.
		this.rawData = PayloadCodec.encodeBytes(data);
	}
	

	/**
	 * @return the name
	 */
	public final String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the text
	 */
	public final String getText() {
		return text;
	}

	/**
	 * @param text the text to set
	 */
	public final void setText(String text) {
		this.text = text;
	}
}
