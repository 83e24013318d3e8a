/*
 * Describes one query criterion of a template as a record bean. It holds a title, an order, a
 * column count, a default value, a tip, a control type, required and hidden flags, a comparator,
 * and relation ids for the model attribute, the module, model groups at three levels and a
 * referenced group. Annotations tie each stored field to a record attribute, relation or
 * relation-attribute code. Accessors are direct, except that getOrder turns a missing order into
 * 0.
 */
package com.renvavex.hydrocarbon.tmpl.dto.sub;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.ToStringSerializer;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;
import com.renvavex.carbon.record.annotation.Relation;
import com.renvavex.carbon.record.annotation.RelationAttribute;

/**
 * 模板条件配置
 */
@CarbonRecord("hgvbe5267")
public class TmplCriteriaConfig {
    /**
     * id
     */
    @RecordCode
    @JSONField(serializeUsing = ToStringSerializer.class)
    private Long id;

    /**
     * 标题
     */
    @Attribute("hgvb5269")
    private String title;

    /**
     * 排序号
     */
    @Attribute("hgvb5274")
    private Integer order;

    /**
     * 列数
     */
    @Attribute("hgvb5601")
    private Integer colNum = 1;

    /** 模型属性id */
    @Relation(233159218856501250L)
    private String mstrucId;

    /**
     * 默认值
     */
    @Attribute("hgvb5275")
    private String defaultValue;

    /**
     * 帮助提示
     */
    @Attribute("hgvb5602")
    private String tip;

    /**
     * 控件类型
     */
    @RelationAttribute(type = 241257006030954498L, itemCode = "hgvb5547")
    private String controlType;

    /**
     * 是否必填
     */
    @Attribute("hgvb5276")
    private boolean required;

    /**
     * 是否隐藏
     */
    @Attribute("hgvb5270")
    private boolean hidden = false;

    /**
     * 从属关联模块
     */
    @Relation(237987818659160066L)
    private String correlationModule;

    /**
     * 从属模型组
     */
    @Relation(237985709830217730L)
    private String mstrucGroupId;

    /** 比较符 */
    @RelationAttribute(type = 248201510734569475L, itemCode = "hgvb5731")
    private String comparator;

    /** 引用的目录组id */
    @Relation(273746378483343362L)
    private Long refGroupId;

    /**
     * Runtime flag that starts false, is left out of fastjson serialization and has no record
     * annotation, unlike the fields around it.
     */
    @JSONField(serialize = false)
    private boolean available = false;

    /**
     * 二级从属模型组
     */
    @Relation(237986392730017794L)
    private String level2SMGroupId;

    /**
     * 二级条件
     */
    @RelationAttribute(type = 251166283709325314L, itemCode = "hgvb5731")
    private String level2Comparator;

    /**
     * 三级从属模型组
     */
    @Relation(286007290342711298L)
    private String level3SMGroupId;

    /**
     * 三级条件
     */
    @RelationAttribute(type = 289005203285123074L, itemCode = "hgvb5731")
    private String level3Comparator;

    /**
     * id is the record code; ToStringSerializer writes it to JSON as a string, so JSON readers
     * that hold numbers as doubles do not round a large id.
     */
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

    public Integer getOrder() {
        // A null order reads as 0, so sorting by this getter never meets a null, and an unnumbered
        // criterion sorts together with one numbered 0.
        return order == null ? 0 : order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    /**
     * colNum starts at 1, but setColNum(null) stores null, and this getter then returns null
     * rather than 1.
     */
    public Integer getColNum() {
        return colNum;
    }

    public void setColNum(Integer colNum) {
        this.colNum = colNum;
    }

    public String getMstrucId() {
        return mstrucId;
    }

    public void setMstrucId(String mstrucId) {
        this.mstrucId = mstrucId;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getControlType() {
        return controlType;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    /**
     * required is a primitive boolean, so a criterion is not required unless it is set.
     */
    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public String getComparator() {
        return comparator;
    }

    public void setComparator(String comparator) {
        this.comparator = comparator;
    }

    /**
     * refGroupId is a Long relation id, while the other relation ids in this class are Strings.
     */
    public Long getRefGroupId() {
        return refGroupId;
    }

    public void setRefGroupId(Long refGroupId) {
        this.refGroupId = refGroupId;
    }

    /**
     * hidden is initialised to false explicitly, which matches the primitive default.
     */
    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getMstrucGroupId() {
        return mstrucGroupId;
    }

    public void setMstrucGroupId(String mstrucGroupId) {
        this.mstrucGroupId = mstrucGroupId;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getCorrelationModule() {
        return correlationModule;
    }

    public void setCorrelationModule(String correlationModule) {
        this.correlationModule = correlationModule;
    }

    /**
     * The level-2 and level-3 pairs mirror mstrucGroupId and comparator. All three comparator
     * fields share the item code hgvb5731 but each uses its own relation type.
     */
    public String getLevel2SMGroupId() {
        return level2SMGroupId;
    }

    public void setLevel2SMGroupId(String level2SMGroupId) {
        this.level2SMGroupId = level2SMGroupId;
    }

    public String getLevel2Comparator() {
        return level2Comparator;
    }

    public void setLevel2Comparator(String level2Comparator) {
        this.level2Comparator = level2Comparator;
    }

    public String getLevel3SMGroupId() {
        return level3SMGroupId;
    }

    public void setLevel3SMGroupId(String level3SMGroupId) {
        this.level3SMGroupId = level3SMGroupId;
    }

    public String getLevel3Comparator() {
        return level3Comparator;
    }

    public void setLevel3Comparator(String level3Comparator) {
        this.level3Comparator = level3Comparator;
    }

}
