/*
 * JPA entity for a jump template in t_ca_tmpl_jump_template. It stores a path, description, type,
 * default code, disabled flag and response metadata, plus the ids of the detail, action and list
 * templates it refers to. Each of those ids has a matching transient field for the loaded template
 * object, and the detail template also has a transient title. Nothing in this class fills them, so
 * they stay null until set. Jump parameters are held in a transient list, so they are not saved
 * with this row.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "t_ca_tmpl_jump_template")
public class TemplateJumpTemplate extends Cachable {
	// 路径
	@Column(name = "c_path")
	private String path;

	// 描述
	@Column(name = "c_desc")
	private String description;

	// 跳转类型
	@Column(name = "c_type")
	private String type;

	// 默认代码
	@Column(name = "defualt_code")
	private String defualtCode;

	// 明细模板ID
	@Column(name = "dtmpl_id")
	private Long detailTemplateId;

	// 明细模板名称
	@Transient
	private String detailTemplateTitle;

	// 跳转参数
	@Transient
	private List<TemplateJumpParam> jtmplParams;

	// 操作模板ID
	@Column(name = "atmpl_id")
	private Long actionTemplateId;

	// 列表模板ID
	@Column(name = "ltmpl_id")
	private Long listTemplateId;

	/**
	 * These transient objects pair with detailTemplateId, actionTemplateId and listTemplateId.
	 * Setting an object does not update its id column, and changing an id does not clear the
	 * object. The two disagree unless both are set together.
	 */
	@Transient
	private TemplateDetailTemplate detailTemplate;

	@Transient
	private TemplateActionTemplate actionTemplate;

	@Transient
	private TemplateListTemplate listTemplate;

	/**
	 * Response metadata is kept as a raw string, and nothing here parses or validates it.
	 */
	@Column(name = "c_res_meta")
	private String responseMeta;
	
	/**
	 * A nullable Integer with no default, unlike the action template's danger flag, so readers
	 * must handle null as well as 0.
	 */
	@Column(name = "c_disabled")
	private Integer disabled;
	
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDefualtCode() {
		return defualtCode;
	}

	public void setDefualtCode(String defualtCode) {
		this.defualtCode = defualtCode;
	}

	public Long getDetailTemplateId() {
		return detailTemplateId;
	}

	public void setDetailTemplateId(Long detailTemplateId) {
		this.detailTemplateId = detailTemplateId;
	}

	public Long getActionTemplateId() {
		return actionTemplateId;
	}

	public void setActionTemplateId(Long actionTemplateId) {
		this.actionTemplateId = actionTemplateId;
	}

	public Long getListTemplateId() {
		return listTemplateId;
	}

	public void setListTemplateId(Long listTemplateId) {
		this.listTemplateId = listTemplateId;
	}

	public TemplateDetailTemplate getDetailTemplate() {
		return detailTemplate;
	}

	public void setDetailTemplate(TemplateDetailTemplate detailTemplate) {
		this.detailTemplate = detailTemplate;
	}

	public TemplateActionTemplate getActionTemplate() {
		return actionTemplate;
	}

	public void setActionTemplate(TemplateActionTemplate actionTemplate) {
		this.actionTemplate = actionTemplate;
	}

	public TemplateListTemplate getListTemplate() {
		return listTemplate;
	}

	public void setListTemplate(TemplateListTemplate listTemplate) {
		this.listTemplate = listTemplate;
	}

	public String getResponseMeta() {
		return responseMeta;
	}

	public void setResponseMeta(String responseMeta) {
		this.responseMeta = responseMeta;
	}
	
	public Integer getDisabled() {
		return disabled;
	}

	public void setDisabled(Integer disabled) {
		this.disabled = disabled;
	}

	public String getDetailTemplateTitle() {
		return detailTemplateTitle;
	}

	public void setDetailTemplateTitle(String detailTemplateTitle) {
		this.detailTemplateTitle = detailTemplateTitle;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller's edits change this template's
	 * parameters. It is null until the setter is called.
	 */
	public List<TemplateJumpParam> getJtmplParams() {
		return jtmplParams;
	}

	public void setJtmplParams(List<TemplateJumpParam> jtmplParams) {
		this.jtmplParams = jtmplParams;
	}

}
