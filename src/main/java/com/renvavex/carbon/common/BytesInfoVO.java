/*
 * Serializable description of one stored file, built with or without its bytes and read through
 * plain getters and setters. The body is the one property toJsonWithoutBody leaves out, so the
 * JSON form carries no content; the other properties go through putIfNotNull in a fixed order.
 */
package com.renvavex.carbon.common;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * A stored file: the model and key it belongs to, its name, suffix, size in kilobytes, its order
 * among the files of a field, and its content (body), which may be left out.
 */
public class BytesInfoVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String modelCode;
	private String code;
	private String name;
	private String suffix;
	private Double size_k;
	/**
	 * Defaults to 1, so a file built by either constructor counts as the first one unless setOrder
	 * changes it.
	 */
	private Integer order = 1;
	private byte[] body;

	public BytesInfoVO() {
	}

	public BytesInfoVO(String modelCode, String code, String name, String suffix, Double size_k) {
		this.modelCode = modelCode;
		this.code = code;
		this.name = name;
		this.suffix = suffix;
		this.size_k = size_k;
	}

	public BytesInfoVO(String modelCode, String code, String name, String suffix, Double size_k, byte[] body) {
		// Reuses the five-argument constructor, then attaches the content.
		this(modelCode, code, name, suffix, size_k);
		this.body = body;
	}

	public String getModelCode() {
		return modelCode;
	}

	public void setModelCode(String modelCode) {
		this.modelCode = modelCode;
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

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public Double getSize_k() {
		return size_k;
	}

	public void setSize_k(Double size_k) {
		this.size_k = size_k;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public byte[] getBody() {
		return body;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	/**
	 * Every property but the body as a JSON object text, with the property names of the getters
	 * (modelCode, code, name, suffix, size_k, order); null properties are left out. It reads
	 * back into a BytesInfoVO with fastjson.
	 */
	public String toJsonWithoutBody() {
		// The true argument makes fastjson keep insertion order, so the keys come out in the order
		// they are put below.
		JSONObject json = new JSONObject(true);
		putIfNotNull(json, "modelCode", modelCode);
		putIfNotNull(json, "code", code);
		putIfNotNull(json, "name", name);
		putIfNotNull(json, "suffix", suffix);
		putIfNotNull(json, "size_k", size_k);
		putIfNotNull(json, "order", order);
		return json.toJSONString();
	}

	/**
	 * Only non-null values are put, so the JSON has no key at all for an absent property.
	 */
	private static void putIfNotNull(JSONObject json, String key, Object value) {
		if (value != null) {
			json.put(key, value);
		}
	}
}
