/*
 * Holds start and end positions and a text. The fields are public and also have getters and
 * setters, so both paths change the same values.
 */
package com.renvavex.core.field.meta;

/**
 * 文字截取范围
 * 
 */
public final class TextRange {
	
	private TextRange (Integer start, String text, Integer end) {
		this.start = start;
		this.end = end;
		this.text = text;
	}

	/**
	 * 起始位置
	 */
	public Integer start;
	
	/**
	 * 结束位置
	 */
	public Integer end;
	
	/**
	 * 文本内容
	 */
	public  String text;

	public final Integer getStart() {
		return start;
	}

	public final void setStart(Integer start) {
		this.start = start;
	}

	public final Integer getEnd() {
		return end;
	}

	public final void setEnd(Integer end) {
		this.end = end;
	}

	public final String getText() {
		return text;
	}

	public final void setText(String text) {
		this.text = text;
	}
	
}
