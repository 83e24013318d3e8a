/*
 * Holds the settings of a list-page template on top of the inherited selection settings: action,
 * jump and query configurations for the page top and for each row, edit and delete actions, custom
 * edit and view page paths, and header and footer text. The accessors store and return references
 * exactly as given, with no copying or checks. The one piece of logic is getButtons. When a delete
 * action is set, it returns a copy of the inherited button names without "batchDelete" and leaves
 * the stored list unchanged. buttonDetailAction is marked so that fastjson leaves it out of JSON
 * output.
 */
package com.renvavex.hydrocarbon.tmpl.dto.config;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class LtmplConfig extends SelectConfig {
	private List<ActionConfig> actions; // 显示在正上方的按钮运算
	private List<ActionConfig> rowActions; // 每行中的按钮运算

	private List<RActionConfig> ractions; // 关联方运算
	private List<JumpConfig> jumps; // 正上方的转跳
	private List<JumpConfig> rowJumps; // 每行中的转跳

	/**
	 * A non-null deleteAction changes what getButtons returns, so setting or clearing it also
	 * changes the visible button list.
	 */
	private ActionConfig editAction; // 编辑
	private ActionConfig deleteAction; // 删除
	
	/**
	 * These three fields have package access, unlike their private neighbours, so classes in this
	 * package can read and assign them directly.
	 */
	List<CQueryConfig> cQuerys; // 查询
	List<CQueryConfig> rowCQuerys; //每行中的查询
	List<ClassifiedAddConfig> classifiedAddConfigs;

	private String customEditPagePath; //用于指定编辑页面
	private String customViewPagePath; //用于指定查看页面

	private String header; //页头
	private String footer; //页脚

	//不序列化
	@JSONField(serialize=false)
	private ActionConfig buttonDetailAction; //查看详细

	public List<ActionConfig> getActions() {
		return actions;
	}

	public void setActions(List<ActionConfig> actions) {
		this.actions = actions;
	}

	public List<RActionConfig> getRactions() {
		return ractions;
	}

	public void setRactions(List<RActionConfig> ractions) {
		this.ractions = ractions;
	}

	public List<JumpConfig> getJumps() {
		return jumps;
	}

	public void setJumps(List<JumpConfig> jumps) {
		this.jumps = jumps;
	}

	public List<ActionConfig> getRowActions() {
		return rowActions;
	}

	public void setRowActions(List<ActionConfig> rowActions) {
		this.rowActions = rowActions;
	}

	public ActionConfig getButtonDetailAction() {
		return buttonDetailAction;
	}

	public void setButtonDetailAction(ActionConfig buttonDetailAction) {
		this.buttonDetailAction = buttonDetailAction;
	}

	public ActionConfig getEditAction() {
		return editAction;
	}

	public void setEditAction(ActionConfig editAction) {
		this.editAction = editAction;
	}

	public ActionConfig getDeleteAction() {
		return deleteAction;
	}

	public void setDeleteAction(ActionConfig deleteAction) {
		this.deleteAction = deleteAction;
	}

	public List<CQueryConfig> getRowCQuerys() {
		return rowCQuerys;
	}

	public void setRowCQuerys(List<CQueryConfig> rowCQueryConfig) {
		this.rowCQuerys = rowCQueryConfig;
	}

	public List<CQueryConfig> getCQuerys() {
		return cQuerys;
	}

	public void setCQuerys(List<CQueryConfig> cQueryConfigs) {
		this.cQuerys = cQueryConfigs;
	}

	public String getCustomEditPagePath() {
		return customEditPagePath;
	}

	public void setCustomEditPagePath(String customEditPagePath) {
		this.customEditPagePath = customEditPagePath;
	}

	public String getCustomViewPagePath() {
		return customViewPagePath;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getFooter() {
		return footer;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public void setCustomViewPagePath(String customViewPagePath) {
		this.customViewPagePath = customViewPagePath;
	}

	/**
	 * Example: inherited buttons ["add", "batchDelete"] with a delete action set give a new list
	 * ["add"]. With no delete action, or with null buttons, the inherited reference (or null) is
	 * returned as is, so changing that result changes the stored list.
	 */
	@Override
	public List<String> getButtons() {
		// Copying a null list throws NullPointerException, so the copy is made only when the
		// inherited buttons are set.
		if((null!=deleteAction) && super.getButtons() != null) {
			// 有删除运算时去掉批量删除按钮
			ArrayList<String> buttons = new ArrayList<String>( super.getButtons() );
			// List.remove(Object) drops only the first match, so a name listed twice still leaves
			// one "batchDelete" in the copy.
			buttons.remove("batchDelete");
			return buttons;
		}
		return super.getButtons();
	}

	public List<JumpConfig> getRowJumps() {
		return rowJumps;
	}

	public void setRowJumps(List<JumpConfig> rowJumps) {
		this.rowJumps = rowJumps;
	}

	public List<ClassifiedAddConfig> getClassifiedAddConfigs() {
		return classifiedAddConfigs;
	}

	public void setClassifiedAddConfigs(List<ClassifiedAddConfig> classifiedAddConfigs) {
		this.classifiedAddConfigs = classifiedAddConfigs;
	}
}
