/*
 * Mirrors a BytesInfoVO as a plain bean that can be stored and later rebuilt. One constructor
 * copies the fields from a VO, and toBytesInfoVO builds a new VO from them. Because the accessors
 * are private, outside code goes through the constructors and toBytesInfoVO.
 */
package com.renvavex.hydrocarbon.web.bytesinfo;

import com.renvavex.carbon.common.BytesInfoVO;

public class BytesInfoBean {

	private String code;
	private String name;
	private String suffix;
	private Double size;
	/**
	 * Stays 1 after the no-argument constructor; the VO constructor replaces it with the VO's
	 * order.
	 */
	private Integer order = 1;
	private byte[] body = null;
	private String modelCode;
	
	public BytesInfoBean() {
	}
	
	public BytesInfoBean(BytesInfoVO vo) {
		this.code = vo.getCode();
		this.name = vo.getName();
		this.suffix = vo.getSuffix();
		this.size = vo.getSize_k();
		this.order = vo.getOrder();
		this.body = vo.getBody();
		this.modelCode = vo.getModelCode();
	}
	
	public final BytesInfoVO toBytesInfoVO() {
		// Passes model code, code, name, suffix, size and body to the VO constructor.
		return new BytesInfoVO(modelCode, code, name, suffix, size, body);
	}

	private String getCode() {
		return code;
	}

	private void setCode(String code) {
		this.code = code;
	}

	private String getName() {
		return name;
	}

	private void setName(String name) {
		this.name = name;
	}

	private String getSuffix() {
		return suffix;
	}

	private void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	private Double getSize() {
		return size;
	}

	private void setSize(Double size) {
		this.size = size;
	}

	private Integer getOrder() {
		return order;
	}

	private void setOrder(Integer order) {
		this.order = order;
	}

	private byte[] getBody() {
		return body;
	}

	private void setBody(byte[] body) {
		this.body = body;
	}

	private String getModelCode() {
		return modelCode;
	}

	private void setModelCode(String modelCode) {
		this.modelCode = modelCode;
	}

}
