/*
 * Two-field value object pairing a code with a name, built empty or through the two-argument
 * constructor.
 */
package com.renvavex.carboncore.vo.meta;

/**
 * A model or model item as shown to clients: its code and its name.
 */
public class ModelItemVO {

	private String code;

	private String name;

	public ModelItemVO() {
	}

	/**
	 * Neither value is checked for null.
	 */
	public ModelItemVO(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
