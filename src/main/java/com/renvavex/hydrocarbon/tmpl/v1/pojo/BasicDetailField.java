/*
 * Holds one field of a detail-style template. JPA maps the @Column members into each subclass's
 * table, while the @Transient members carry values resolved at runtime, and @JSONField names fix
 * some fastjson keys. Each new instance draws its id from UidManager in the constructor. setId
 * keeps a drawn id when given null, and otherwise replaces it and marks the object as not new,
 * which is the only path that clears isNew. The structure field's name and title are looked up
 * lazily from MetaCache by mStrucFieldId, so they reflect the id in place at the first successful
 * lookup.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo;

import com.alibaba.fastjson.annotation.JSONField;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carboncore.vo.meta.MStrucFieldVO;
import com.renvavex.carboncore.vo.meta.ValueRuleVO;
import com.renvavex.hydrocarbon.bond.meta.MetaCache;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

/**
 * 详情模板字段基类
 */
@MappedSuperclass
public class BasicDetailField {
    /**
     * Never null after construction: the constructor assigns it, and setId replaces a null
     * argument with a fresh uid.
     */
    @Id
    private Long id;
    /**
     * A String, unlike the Long ids around it; it is the key passed to MetaCache.getField by the
     * name and title getters.
     */
    @Column(name = "mstruc_field_id")
    private String mStrucFieldId;
    @Column(name = "group_id")
    private Long groupId;
    @Column(name = "c_title")
    private String title;
    @Column(name = "c_order")
    private Integer order;
    @Column(name = "c_col_num")
    private Integer colNum;
    /**
     * Stored as an Integer flag column; this class passes it through without interpreting it.
     */
    @Column(name = "c_unmodifiable")
    private Integer unmodifiable;
    @Column(name = "update_time")
    private Date updateTime;
    /********************字段属性********************/
    @Column(name = "c_default_value")
    private String defaultValue; // 默认值
    /**
     * Not persisted, unlike defaultValue above; only setMsDefaultValue fills it.
     */
    @Transient
    private String msDefaultValue; // 默认值
    @Column(name = "ref_group_id")
    private Long refGroupId; // 关联组ID
    @Column(name = "point_module_name")
    private String pointModuleName; // 指向模块名
    @Column(name = "cor_module_name")
    private String corModuleName; // 指向Application名
    @Column(name = "c_use_type")
    private String useType;  // 控件使用类型
    @Column(name = "c_comparator_type")
    private String comparatorType; // 比较类型
    @Column(name = "c_actions")
    private String actions; // 操作项

    /**
     * Lazily filled caches for the structure field's name and title. Null means either not yet
     * looked up or that MetaCache had no entry at the last lookup.
     */
    @Transient
    private String mStrucFieldName;
    @Transient
    private String mStrucFieldTitle;
    /**
     * Starts true. setFieldUnavailable or setFieldAvailable(false) turns it off, and only
     * setFieldAvailable(true) turns it back on.
     */
    @Transient
    private boolean fieldAvailable = true; // 该字段是否可用
    @Transient
    private String additionAccess; // 附加访问控制规则
    @Transient
    private Long optionGroupId;  // 选项组ID
    @Transient
    private String optionGroupKey;
    @Transient
    private String msType;
    @Transient
    private String type;
    @Transient
    private String msExtType;
    /********************字段属性********************/

    /********************视图工具********************/
    @Column(name = "c_ext_type")
    private String extType; // 扩展模式
    @Column(name = "c_instruction")
    private String instruction;
    @Transient
    private String msInstruction;
    /**
     * These are stored as text, and nothing in this class parses or checks them.
     */
    @Column(name = "c_required")
    private String required;
    @Column(name = "c_access")
    private String access;
    @Column(name = "c_max")
    private String max;
    @Column(name = "c_min")
    private String min;
    @Column(name = "c_pattern")
    private String pattern;
    /********************视图工具********************/

    /********************关联属性********************/
    @Transient
    private String refCognitionTitle;

    @Transient
    @JSONField(name = "refShowTitle")
    private String refShowTitle; // 关联显示字段名

    @Transient
    @JSONField(name = "refGroupTitle")
    private String refGroupTitle;

    @Transient
    @JSONField(name = "refGroupDtmplid")
    private Long refGroupDtmplid; // 指向子详情模板(详情模板/操作模板)

    @Transient
    @JSONField(name = "refViewGroupDtmplid")
    private Long refViewGroupDtmplid; // 指向子详情模板(详情模板/操作模板)

    @Transient
    @JSONField(name = "refAddGroupDtmplid")
    private Long refAddGroupDtmplid; // 指向子详情模板(详情模板/操作模板)


    @Transient
    @JSONField(name = "refGroupLtmplid")
    private Long refGroupLtmplid; // 指向列表模板

    /********************关联属性********************/

    /********************业务模板属性********************/
    @Transient
    private ValueRuleVO msValueRule; // 值规则

    @Transient
    private String msAccess;
    /********************业务模板属性********************/

    @Transient
    private boolean isNew = true;

    /**
     * Assigns an id at construction, so every instance has one before it is ever saved. A later
     * setId with a non-null value overwrites it.
     */
    public BasicDetailField() {
        id = UidManager.getLongUID16();
    }

    public Long getId() {
        return id;
    }

    /**
     * Because id is never null, this never yields the text "null"; an id of 1234 gives "1234".
     */
    public String getIdStr() {
        return String.valueOf(id);
    }

    /**
     * A null argument draws a replacement id and leaves isNew untouched. A non-null id clears
     * isNew, and nothing in this class sets it back to true.
     */
    public void setId(Long id) {
        if (id == null) {
            // 生成ID
            this.id = UidManager.getLongUID16();
        } else {
            this.id = id;
            isNew = false;
        }
    }

    public String getMStrucFieldId() {
        return mStrucFieldId;
    }

    public void setMStrucFieldId(String mStrucFieldId) {
        this.mStrucFieldId = mStrucFieldId;
    }

    public void setFieldAvailable(boolean fieldAvailable) {
        this.fieldAvailable = fieldAvailable;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    /**
     * The annotation fixes the serialized key as "mStrucFieldName".
     */
    @JSONField(name = "mStrucFieldName")
    public String getMStrucFieldName() {
        // The lookup runs only while the cached value is null. Once found, the name is kept even
        // if setMStrucFieldId later changes the id. A miss leaves null, so the next call tries
        // again.
        if (mStrucFieldName == null) {
            MStrucFieldVO strucFieldVO = MetaCache.getDefaultInstance().getField(mStrucFieldId);
            if (strucFieldVO != null) {
                mStrucFieldName = strucFieldVO.getName();
            }
        }
        return mStrucFieldName;
    }

    /**
     * Uses the same lazy lookup as getMStrucFieldName but caches the title separately, so the two
     * may be resolved at different times.
     */
    public String getMStrucFieldTitle() {
        if (mStrucFieldTitle == null) {
            MStrucFieldVO strucFieldVO = MetaCache.getDefaultInstance().getField(mStrucFieldId);
            if (strucFieldVO != null) {
                mStrucFieldTitle = strucFieldVO.getTitle();
            }
        }
        return mStrucFieldTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public Integer getColNum() {
        return colNum;
    }

    public void setColNum(Integer colNum) {
        this.colNum = colNum;
    }

    public Integer getUnmodifiable() {
        return unmodifiable;
    }

    public void setUnmodifiable(Integer unmodifiable) {
        this.unmodifiable = unmodifiable;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public String getMsType() {
        return msType;
    }

    public void setMsType(String msType) {
        this.msType = msType;
    }

    public String getMsExtType() {
        return msExtType;
    }

    public void setMsExtType(String msExtType) {
        this.msExtType = msExtType;
    }

    public Long getOptionGroupId() {
        return optionGroupId;
    }

    public void setOptionGroupId(Long optionGroupId) {
        this.optionGroupId = optionGroupId;
    }

    /**
     * Has the same effect as setFieldAvailable(false).
     */
    public void setFieldUnavailable() {
        this.fieldAvailable = false;
    }

    public boolean getFieldAvailable() {
        return fieldAvailable;
    }


    public String getAdditionAccess() {
        return additionAccess;
    }

    public void setAdditionAccess(String additionAccess) {
        this.additionAccess = additionAccess;
    }

    public String getOptionGroupKey() {
        return optionGroupKey;
    }

    public void setOptionGroupKey(String optionGroupKey) {
        this.optionGroupKey = optionGroupKey;
    }

    public Long getRefGroupId() {
        return refGroupId;
    }

    public void setRefGroupId(Long refGroupId) {
        this.refGroupId = refGroupId;
    }

    public String getRefGroupTitle() {
        return refGroupTitle;
    }

    public void setRefGroupTitle(String refGroupTitle) {
        this.refGroupTitle = refGroupTitle;
    }

    public String getPointModuleName() {
        return pointModuleName;
    }

    public void setPointModuleName(String pointModuleName) {
        this.pointModuleName = pointModuleName;
    }

    public Long getRefGroupDtmplid() {
        return refGroupDtmplid;
    }

    public void setRefGroupDtmplid(Long refGroupDtmplid) {
        this.refGroupDtmplid = refGroupDtmplid;
    }

    public Long getRefGroupLtmplid() {
        return refGroupLtmplid;
    }

    public void setRefGroupLtmplid(Long refGroupLtmplid) {
        this.refGroupLtmplid = refGroupLtmplid;
    }

    public String getRefCognitionTitle() {
        return refCognitionTitle;
    }

    public void setRefCognitionTitle(String refCognitionTitle) {
        this.refCognitionTitle = refCognitionTitle;
    }

    public String getRefShowTitle() {
        return refShowTitle;
    }

    public void setRefShowTitle(String refShowTitle) {
        this.refShowTitle = refShowTitle;
    }

    /**
     * True until setId receives a non-null id; setId(null) leaves it unchanged.
     */
    public boolean isNew() {
        return isNew;
    }

    public String getExtType() {
        return extType;
    }

    public void setExtType(String extType) {
        this.extType = extType;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public ValueRuleVO getMsValueRule() {
        return msValueRule;
    }

    public void setMsValueRule(ValueRuleVO valueRule) {
        this.msValueRule = valueRule;
    }

    public String getMsDefaultValue() {
        return msDefaultValue;
    }

    public void setMsDefaultValue(String msDefaultValue) {
        this.msDefaultValue = msDefaultValue;
    }

    public String getMsAccess() {
        return msAccess;
    }

    public void setMsAccess(String msAccess) {
        this.msAccess = msAccess;
    }

    public String getMsInstruction() {
        return msInstruction;
    }

    public void setMsInstruction(String msInstruction) {
        this.msInstruction = msInstruction;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUseType() {
        return useType;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }

    public String getComparatorType() {
        return comparatorType;
    }

    public void setComparatorType(String comparatorType) {
        this.comparatorType = comparatorType;
    }

    public String getCorModuleName() {
        return corModuleName;
    }

    public void setCorModuleName(String corModuleName) {
        this.corModuleName = corModuleName;
    }

    public Long getRefViewGroupDtmplid() {
        return refViewGroupDtmplid;
    }

    public void setRefViewGroupDtmplid(Long refViewGroupDtmplid) {
        this.refViewGroupDtmplid = refViewGroupDtmplid;
    }

    public Long getRefAddGroupDtmplid() {
        return refAddGroupDtmplid;
    }

    public void setRefAddGroupDtmplid(Long refAddGroupDtmplid) {
        this.refAddGroupDtmplid = refAddGroupDtmplid;
    }

    public String getActions() {
        return actions;
    }

    public void setActions(String actions) {
        this.actions = actions;
    }
}
