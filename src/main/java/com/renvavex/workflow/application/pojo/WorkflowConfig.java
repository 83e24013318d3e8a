/*
 * Maps a workflow-configuration record (hkuae10706) to an object with template data, publish time,
 * name, process ID and status. Each field is bound through an @Attribute code listed in
 * ProcessTemplateCodes, and fastjson uses the Chinese @JSONField labels as JSON keys.
 */
package com.renvavex.workflow.application.pojo;

import com.alibaba.fastjson.annotation.JSONField;
import com.renvavex.carbon.record.Updatable;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;

import java.util.Date;

@CarbonRecord("hkuae10706")
public class WorkflowConfig implements Updatable {

	/**
	 * 唯一编码
	 */
	@JSONField(name = "唯一编码")
	@RecordCode
	private Long id;

	/**
	 * 模板数据
	 */
	@JSONField(name = "模板数据")
	@Attribute("hkua10709")
	private String mbsj模板数据;

	/**
	 * 发布时间
	 */
	@JSONField(name = "发布时间")
	@Attribute("hkua10712")
	private Date fbsj发布时间;

	/**
	 * 名称
	 */
	@JSONField(name = "名称")
	@Attribute("hkua10715")
	private String mc名称;

	/**
	 * 流程ID
	 */
	@JSONField(name = "流程ID")
	@Attribute("hkua10708")
	private Long lc流程ID;

	/**
	 * 状态
	 */
	@JSONField(name = "状态")
	@Attribute("hkua13695")
	private String zt状态;

	/**
	 * @return the zt状态
	 */
	public String getZt状态() {
		return zt状态;
	}

	/**
	 * @param zt状态 the zt状态 to set
	 */
	public void setZt状态(String zt状态) {
		this.zt状态 = zt状态;
	}

	public String getMc名称() {
		return mc名称;
	}

	public void setMc名称(String mc名称) {
		this.mc名称 = mc名称;
	}

	/**
	 * Returns the stored Date object itself, not a copy, so a caller that changes it also changes
	 * this config.
	 */
	public Date getFbsj发布时间() {
		return fbsj发布时间;
	}

	public void setFbsj发布时间(Date fbsj发布时间) {
		this.fbsj发布时间 = fbsj发布时间;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getMbsj模板数据() {
		return mbsj模板数据;
	}

	public void setMbsj模板数据(String mbsj模板数据) {
		this.mbsj模板数据 = mbsj模板数据;
	}

	public Long getLc流程ID() {
		return lc流程ID;
	}

	public void setLc流程ID(Long lc流程ID) {
		this.lc流程ID = lc流程ID;
	}

	/**
	 * Builds the key from id, so 7L yields "7"; id must be non-null, or toString throws
	 * NullPointerException.
	 */
	@Override
	public String getRecordCode() {
		return this.id.toString();
	}

}
