/*
 * Holds one record: a title, an id that JSON writes as text, a linked group id, and three values
 * read through one relation type under different item codes. Unlike the other template DTOs here,
 * it does not implement Updatable and has no getRecordCode, only plain getters and setters.
 */
package com.renvavex.hydrocarbon.tmpl.dto;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.ToStringSerializer;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;
import com.renvavex.carbon.record.annotation.Relation;
import com.renvavex.carbon.record.annotation.RelationAttribute;

@CarbonRecord("hgvbe5434")
public class TmplRatmplConfig {

	@RecordCode
	@JSONField(serializeUsing = ToStringSerializer.class)
	private Long id;

	@Attribute("hgvb5436")
	private String title; // 名称

	/**
	 * revRelationName, moduleName and revMstrucGroupId share this relation type and differ only by
	 * item code.
	 */
	@RelationAttribute(type = 319603050665517058L, itemCode = "hgvb6846")
    private String revRelationName; // 关联字段名

	@RelationAttribute(type = 319603050665517058L, itemCode = "hgvb6823")
    private String moduleName; // 所属模块

	@RelationAttribute(type = 319603050665517058L, itemCode = "hgvb6847")
	private String revMstrucGroupId; // 结构分组id

	/**
	 * A direct relation holding the linked group's id, kept apart from the three values read
	 * through relation attributes above.
	 */
	@Relation(232985343547973634L)
	private Long revGroupId;

	public String getRevMstrucGroupId() {
		return revMstrucGroupId;
	}

	public void setRevMstrucGroupId(String revMstrucGroupId) {
		this.revMstrucGroupId = revMstrucGroupId;
	}

	public String getRevRelationName() {
		return revRelationName;
	}

	public void setRevRelationName(String revRelationName) {
		this.revRelationName = revRelationName;
	}

	public Long getRevGroupId() {
		return revGroupId;
	}
	public void setRevGroupId(Long revGroupId) {
		this.revGroupId = revGroupId;
	}

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
}
