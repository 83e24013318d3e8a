/*
 * Describes one field of a template as a record bean that implements Updatable. It holds display
 * and write control types, a format, required and hidden flags, a read/write code, min and max as
 * text, an ellipsis length, action ids, a referenced group, and two lists of TmplCriteriaConfig
 * for the required rule and the usable rule. The numeric id is turned into the Updatable record
 * code. Most accessors are direct; getOrder is the exception.
 */
package com.renvavex.hydrocarbon.tmpl.dto.sub;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.ToStringSerializer;
import com.renvavex.carbon.record.Updatable;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;
import com.renvavex.carbon.record.annotation.Relation;
import com.renvavex.carbon.record.annotation.RelationAttribute;

import java.util.Collection;
import java.util.List;

/**
 * 模板字段配置
 */
@CarbonRecord("hgvbe5254")
public class TmplFieldConfig implements Updatable {
    /**
     * id
     */
    @RecordCode
    @JSONField(serializeUsing = ToStringSerializer.class)
    private Long id;

    /**
     * 标题
     */
    @Attribute("hgvb5256")
    private String title;

    /**
     * 排序号
     */
    @Attribute("hgvb5257")
    private Long order;

    /**
     * 列数
     */
    @Attribute("hgvb5258")
    private Integer colNum = 1;

    /**
     * 模型属性id
     */
    @Relation(233158533809217538L)
    private String mstrucId;

    /**
     * 模型属性title
     */
    @RelationAttribute(type = 233158533809217538L, itemCode = "hgvb5391")
    private String mstrucTitle;

    /**
     * 默认值
     */
    @Attribute("hgvb5579")
    private String defaultValue;

    /**
     * 帮助提示
     */
    @Attribute("hgvb5261")
    private String tip;

    /**
     * 显示控件类型
     */
    @RelationAttribute(type = 236739690425524227L, itemCode = "hgvb5547")
    private String showControlType;

    /**
     * 写入控件类型
     */
    @RelationAttribute(type = 236739368302977027L, itemCode = "hgvb5547")
    private String writeControlType;

    /**
     * 计算项类型
     */
    @RelationAttribute(type = 233158533809217538L, itemCode = "hgvb5639")
    private String calculatedItemType;

    /**
     * 格式
     */
    @Attribute("hgvb5266")
    private String pattern;

    /**
     * 是否必填
     */
    @Attribute("hgvb5262")
    private boolean required;

    /**
     * 是否隐藏
     */
    @Attribute("hgvb6928")
    private boolean hidden;

    /**
     * 读写
     */
    @Attribute("hgvb5263")
    private Long readOrWrite;

    /**
     * 最大值
     */
    @Attribute("hgvb5264")
    private String max;

    /**
     * 最小值
     */
    @Attribute("hgvb5265")
    private String min;

    /**
     * 长度省略
     */
    @Attribute("hgvb6274")
    private Integer ellipsisLength;

    /**
     * 动作
     */
    @Attribute("hgvb6533")
    private Collection<Long> actions;

    /** 引用的目录组id */
    @Relation(273746445055336450L)
    private Long refGroupId;

    /**
     * Criteria for the required rule, held as TmplCriteriaConfig objects under their own relation
     * code; the getter returns this list itself, or null if it was never set.
     */
    @Relation(323808049134084098L)
    private List<TmplCriteriaConfig> requiredRuleCriterias;

    /**
     * Counterpart list for the usable rule; it is null and shared in the same way as
     * requiredRuleCriterias.
     */
    @Relation(323808220932775938L)
    private List<TmplCriteriaConfig> usableRuleCriterias;

    /**
     * Runtime flag that starts false, is left out of fastjson output and is not tied to any record
     * attribute.
     */
    @JSONField(serialize = false)
    private boolean available = false;

    /**
     * max and min are Strings, so nothing in this class checks that they parse as numbers or that
     * min is not above max.
     */
    public String getMax() {
        return max;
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

    /**
     * order is a Long, so a missing value becomes 0L. TmplFieldGroupConfig.setFields sorts by this
     * getter with Comparator.comparing, which would throw NullPointerException on a null key
     * without this default.
     */
    public Long getOrder() {
        return order == null ? 0L : order;
    }

    public void setOrder(Long order) {
        this.order = order;
    }

    /**
     * colNum starts at 1, but setColNum(null) leaves null, and this getter passes that null
     * through.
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

    public String getShowControlType() {
        return showControlType;
    }

    public void setShowControlType(String showControlType) {
        this.showControlType = showControlType;
    }

    public String getWriteControlType() {
        return writeControlType;
    }

    public void setWriteControlType(String writeControlType) {
        this.writeControlType = writeControlType;
    }

    /**
     * required is primitive, so a field is optional unless it is set.
     */
    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * readOrWrite holds a Long code that this class stores but does not interpret.
     */
    public Long getReadOrWrite() {
        return readOrWrite;
    }

    public void setReadOrWrite(Long readOrWrite) {
        this.readOrWrite = readOrWrite;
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

    public Long getRefGroupId() {
        return refGroupId;
    }

    public void setRefGroupId(Long refGroupId) {
        this.refGroupId = refGroupId;
    }

    /**
     * mstrucTitle and calculatedItemType use the same relation type as the mstrucId relation, each
     * with its own item code.
     */
    public String getMstrucTitle() {
        return mstrucTitle;
    }

    public void setMstrucTitle(String mstrucTitle) {
        this.mstrucTitle = mstrucTitle;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getCalculatedItemType() {
        return calculatedItemType;
    }

    public void setCalculatedItemType(String calculatedItemType) {
        this.calculatedItemType = calculatedItemType;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    /**
     * ellipsisLength is an Integer, so null means no length was set; nothing here enforces a
     * positive value.
     */
    public Integer getEllipsisLength() {
        return ellipsisLength;
    }

    public void setEllipsisLength(Integer ellipsisLength) {
        this.ellipsisLength = ellipsisLength;
    }

    @Override
    public String getRecordCode() {
        // Without an id there is no record code, so null is returned here; String.valueOf on a
        // null Long would otherwise give the text "null".
        if (id == null) {
            return null;
        }
        // The record code is the id in decimal text; for example, id 42 gives "42".
        return String.valueOf(id);
    }

    /**
     * Returns the stored action id collection itself, or null.
     */
    public Collection<Long> getActions() {
        return actions;
    }

    public void setActions(Collection<Long> actions) {
        this.actions = actions;
    }

    public List<TmplCriteriaConfig> getRequiredRuleCriterias() {
        return requiredRuleCriterias;
    }

    public void setRequiredRuleCriterias(List<TmplCriteriaConfig> requiredRuleCriterias) {
        this.requiredRuleCriterias = requiredRuleCriterias;
    }

    public List<TmplCriteriaConfig> getUsableRuleCriterias() {
        return usableRuleCriterias;
    }

    public void setUsableRuleCriterias(List<TmplCriteriaConfig> usableRuleCriterias) {
        this.usableRuleCriterias = usableRuleCriterias;
    }

    /**
     * hidden is primitive, so a field is shown unless it is set.
     */
    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }


}
