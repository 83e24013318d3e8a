/*
 * Holds the settings of a tree template: a type code, a root id and root condition, ids for the
 * branch and leaf nodes, titles for both kinds of node, and a line-display flag. Only plain
 * accessors are present, so nothing checks that type matches one of the three codes.
 */
package com.renvavex.hydrocarbon.tmpl.dto.config;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.ToStringSerializer;
import com.renvavex.hydrocarbon.bond.relation.RelationCondition;
import com.renvavex.hydrocarbon.tmpl.dto.TmplBase;

public class TtmplConfig  extends TmplBase {

	/**
	 * These three codes are the values the type field is meant to hold. They are public, static
	 * and mutable, so assigning to them changes them for every user of the class.
	 */
	@JSONField(serialize = false)
	public static String type_2m = "2M";
	@JSONField(serialize = false)
	public static String type_2mr = "2MR";
	@JSONField(serialize = false)
	public static String type_1m = "1M";


	/**
	 * ToStringSerializer writes this Long as a JSON string. For example, 1234567890123456789
	 * becomes "1234567890123456789", which keeps the full value for JavaScript clients whose
	 * numbers lose precision above 2^53. The field is also public, so it can be set without
	 * calling setRootGtmplId.
	 */
	@JSONField(serializeUsing = ToStringSerializer.class)
	public Long rootGtmplId;

	/**
	 * Excluded from JSON, so the root condition is available only on the in-memory object.
	 */
	@JSONField(serialize = false)
	private RelationCondition rootCriteria; //根节点的查询条件
	private String type; //类型: type_2m, type_2mr, type_1m

	@JSONField(serializeUsing = ToStringSerializer.class)
	private Long branchRatmplId;
	@JSONField(serializeUsing = ToStringSerializer.class)
	private Long leafRatmplId;

	private String leafTitle;  //叶子节点标题
	private String branchTitle;//分支节点标题

	/**
	 * A primitive boolean, so a template that never sets it shows no lines.
	 */
	private boolean showLine; //显示线条

	public Long getBranchRatmplId() {
		return branchRatmplId;
	}

	public void setBranchRatmplId(Long branchRatmplId) {
		this.branchRatmplId = branchRatmplId;
	}

	public Long getLeafRatmplId() {
		return leafRatmplId;
	}

	public void setLeafRatmplId(Long leafRatmplId) {
		this.leafRatmplId = leafRatmplId;
	}

	public RelationCondition getRootCriteria() {
		return rootCriteria;
	}

	public void setRootCriteria(RelationCondition rootCriteria) {
		this.rootCriteria = rootCriteria;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Long getRootGtmplId() {
		return rootGtmplId;
	}

	public void setRootGtmplId(Long rootGtmplId) {
		this.rootGtmplId = rootGtmplId;
	}

	public String getLeafTitle() {
		return leafTitle;
	}

	public void setLeafTitle(String leafTitle) {
		this.leafTitle = leafTitle;
	}

	public String getBranchTitle() {
		return branchTitle;
	}

	public void setBranchTitle(String branchTitle) {
		this.branchTitle = branchTitle;
	}

	public boolean isShowLine() {
		return showLine;
	}

	public void setShowLine(boolean showLine) {
		this.showLine = showLine;
	}
}
