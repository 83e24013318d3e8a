/*
 * Maps a flow-record entry of type hkuae10713 to an object that holds its key plus the operation
 * and approval-opinion attributes, and fastjson uses the Chinese labels from @JSONField as the
 * JSON keys.
 */
package com.renvavex.workflow.application.pojo;

import com.alibaba.fastjson.annotation.JSONField;
import com.renvavex.carbon.record.Updatable;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;

@CarbonRecord("hkuae10713")
public class FlowRecord implements Updatable {

	/**
	 * 唯一编码
	 */
	@JSONField(name = "唯一编码")
	@RecordCode
	private Long id;

	/**
	 * 操作
	 */
	@JSONField(name = "操作")
	@Attribute("hkua10718")
	private String cz操作;

	/**
	 * 审批意见
	 */
	@JSONField(name = "审批意见")
	@Attribute("hkua10719")
	private String spyj审批意见;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCz操作() {
		return cz操作;
	}

	public void setCz操作(String cz操作) {
		this.cz操作 = cz操作;
	}

	public String getSpyj审批意见() {
		return spyj审批意见;
	}

	public void setSpyj审批意见(String spyj审批意见) {
		this.spyj审批意见 = spyj审批意见;
	}

	/**
	 * Overrides Updatable by turning id into text, and it throws NullPointerException while id is
	 * null.
	 */
	@Override
	public String getRecordCode() {
		return this.id.toString();
	}

}
