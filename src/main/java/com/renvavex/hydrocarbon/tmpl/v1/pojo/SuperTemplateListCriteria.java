/*
 * Abstract mapped superclass that adds template-level columns to the shared list-criteria fields.
 * The stored columns are a main structure group id, two relation filter group ids and an entity
 * selector type, and each concrete subclass's table gets all of them. The two relation titles and
 * the main structure group object are transient, so they are filled at runtime and never loaded
 * from a row. Every accessor is a plain get/set with no checks.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo;

import com.alibaba.fastjson.annotation.JSONField;
import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

@MappedSuperclass
public abstract class SuperTemplateListCriteria extends BasicListCriteria {
	// 主结构ID
	@Column(name = "mstruc_group_id")
	protected String mstrucGroupId;

	// 关联结构ID-2
	@Column(name = "c_relation_filter_group_id_2")
	protected Long relationFilterGroupId2;

	// 关联结构ID-1
	@Column(name = "c_relation_filter_group_id_1")
	protected Long relationFilterGroupId1;

	// 配置实体选择器类型
	@Column(name = "c_entity_select_type")
	protected String entitySelectType;

	// 关联结构名称-2
	@Transient
	protected String relationFilterGroupTitle2;

	// 关联结构名称-1
	@Transient
	protected String relationFilterGroupTitle1;

	// 主结构
	@Transient
	@JSONField(serialize = false, deserialize = false)
	private MStrucFieldGroupVO mstrucFieldGroup;

	public String getMStrucGroupId() {
		return mstrucGroupId;
	}

	public void setMStrucGroupId(String mstrucGroupId) {
		this.mstrucGroupId = mstrucGroupId;
	}
	
    /**
     * The returned object is transient, and its JSONField flags keep fastjson from writing or
     * reading it. It stays null after loading or JSON parsing until the setter is called.
     */
    public MStrucFieldGroupVO getMStrucFieldGroup () {
    	return this.mstrucFieldGroup;
    }
    
    public void setMStrucFieldGroup (MStrucFieldGroupVO mstrucFieldGroup) {
    	this.mstrucFieldGroup = mstrucFieldGroup;
    }

	public Long getRelationFilterGroupId2() {
		return relationFilterGroupId2;
	}

	public void setRelationFilterGroupId2(Long relationFilterGroupId2) {
		this.relationFilterGroupId2 = relationFilterGroupId2;
	}

	public Long getRelationFilterGroupId1() {
		return relationFilterGroupId1;
	}

	public void setRelationFilterGroupId1(Long relationFilterGroupId1) {
		this.relationFilterGroupId1 = relationFilterGroupId1;
	}

	public String getRelationFilterGroupTitle2() {
		return relationFilterGroupTitle2;
	}

	public void setRelationFilterGroupTitle2(String relationFilterGroupTitle2) {
		this.relationFilterGroupTitle2 = relationFilterGroupTitle2;
	}

	public String getRelationFilterGroupTitle1() {
		return relationFilterGroupTitle1;
	}

	public void setRelationFilterGroupTitle1(String relationFilterGroupTitle1) {
		this.relationFilterGroupTitle1 = relationFilterGroupTitle1;
	}
	
	public String getEntitySelectType() {
		return entitySelectType;
	}

	public void setEntitySelectType(String entitySelectType) {
		this.entitySelectType = entitySelectType;
	}
	
}
