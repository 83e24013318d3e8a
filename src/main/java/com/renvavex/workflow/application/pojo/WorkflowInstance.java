/*
 * Maps a workflow-instance record (hkuae10704) to an object holding its key and six string
 * attributes: current node, status, execution status, progress, business code and business page.
 * Each is bound by an @Attribute code from ProcessInstanceCodes. Progress is kept as a String
 * rather than a number, so any arithmetic on it needs parsing first. The @JSONField labels give
 * the Chinese JSON keys that fastjson reads and writes.
 */
package com.renvavex.workflow.application.pojo;

import com.alibaba.fastjson.annotation.JSONField;
import com.renvavex.carbon.record.Updatable;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;

@CarbonRecord("hkuae10704")
public class WorkflowInstance implements Updatable {

	/**
	 * 唯一编码
	 */
	@JSONField(name = "唯一编码")
	@RecordCode
	private Long id;

	/**
	 * 当前节点
	 */
	@JSONField(name = "当前节点")
	@Attribute("hkua10720")
	private String dqjd当前节点;

	/**
	 * 状态
	 */
	@JSONField(name = "状态")
	@Attribute("hkua10721")
	private String zt状态;

	/**
	 * 执行状态
	 */
	@JSONField(name = "执行状态")
	@Attribute("hkua10722")
	private String zxzt执行状态;

	/**
	 * 进度
	 */
	@JSONField(name = "进度")
	@Attribute("hkua10723")
	private String jd进度;

	/**
	 * 业务编码
	 */
	@JSONField(name = "业务编码")
	@Attribute("hkua10724")
	private String ywbm业务编码;

	/**
	 * 业务页面
	 */
	@JSONField(name = "业务页面")
	@Attribute("hkua10725")
	private String ywym业务页面;

	public String getZt状态() {
		return zt状态;
	}

	public void setZt状态(String zt状态) {
		this.zt状态 = zt状态;
	}

	public String getJd进度() {
		return jd进度;
	}

	public void setJd进度(String jd进度) {
		this.jd进度 = jd进度;
	}

	public String getDqjd当前节点() {
		return dqjd当前节点;
	}

	public void setDqjd当前节点(String dqjd当前节点) {
		this.dqjd当前节点 = dqjd当前节点;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getZxzt执行状态() {
		return zxzt执行状态;
	}

	public void setZxzt执行状态(String zxzt执行状态) {
		this.zxzt执行状态 = zxzt执行状态;
	}

	public String getYwbm业务编码() {
		return ywbm业务编码;
	}

	public void setYwbm业务编码(String ywbm业务编码) {
		this.ywbm业务编码 = ywbm业务编码;
	}

	public String getYwym业务页面() {
		return ywym业务页面;
	}

	public void setYwym业务页面(String ywym业务页面) {
		this.ywym业务页面 = ywym业务页面;
	}

	/**
	 * Supplies the key Updatable asks for by converting id to text, so id 5L becomes "5"; a null
	 * id throws NullPointerException.
	 */
	@Override
	public String getRecordCode() {
		return this.id.toString();
	}

}
