/*
 * Entity for a reverse-relation action template. It stores a main structure group id, a reverse
 * relation name, a reverse group id and a reverse main structure group id, with two transient
 * titles. Its only logic is setRevRelationName, which can fill two columns from one combined
 * value.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "t_ca_tmpl_raction_template")
public class TemplateRActionTemplate extends Cachable {
	@Column(name = "mstruc_group_id")
	private String mstrucGroupId;

	@Transient
	private String mstrucGroupTitle;

	@Column(name = "rev_relation_name")
	private String revRelationName;

	@Column(name = "rev_group_id")
	private Long revGroupId;

	@Transient
	private String revGroupTitle;

	@Column(name = "rev_mstruc_group_id")
	private String revMstrucGroupId;

	public String getMstrucGroupId() {
		return mstrucGroupId;
	}

	public void setMstrucGroupId(String mstrucGroupId) {
		this.mstrucGroupId = mstrucGroupId;
	}

	public String getMstrucGroupTitle() {
		return mstrucGroupTitle;
	}

	public void setMstrucGroupTitle(String mstrucGroupTitle) {
		this.mstrucGroupTitle = mstrucGroupTitle;
	}

	public String getRevRelationName() {
		return revRelationName;
	}

	// 值为"关系名@R@反向主结构ID"时，拆分为两部分分别保存
	public void setRevRelationName(String revRelationName) {
		// A null argument is ignored, so existing values are kept and null cannot clear the name.
		if (revRelationName == null)
			return;
		// For "rel@R@abc" the name becomes "rel" and revMstrucGroupId becomes "abc". Text after a
		// second @R@ is dropped. Input such as "rel@R@" throws ArrayIndexOutOfBoundsException,
		// because split drops the trailing empty part. Without @R@, revMstrucGroupId is left
		// unchanged.
		if (revRelationName.contains("@R@")) {
			this.revRelationName = revRelationName.split("@R@")[0];
			this.setRevMstrucGroupId(revRelationName.split("@R@")[1]);
		} else
			this.revRelationName = revRelationName;
	}

	public Long getRevGroupId() {
		return revGroupId;
	}

	public void setRevGroupId(Long revGroupId) {
		this.revGroupId = revGroupId;
	}

	public String getRevGroupTitle() {
		return revGroupTitle;
	}

	public void setRevGroupTitle(String revGroupTitle) {
		this.revGroupTitle = revGroupTitle;
	}

	public String getRevMstrucGroupId() {
		return revMstrucGroupId;
	}

	public void setRevMstrucGroupId(String revMstrucGroupId) {
		this.revMstrucGroupId = revMstrucGroupId;
	}

}
