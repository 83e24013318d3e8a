/*
 * Describes one field group of a template as a record bean that implements Updatable. It holds
 * display settings such as order, type, dialog select type, read-only, folded, hide-when-empty and
 * descending data order. It also holds capability codes for update, detail, create and delete,
 * size bounds, source and access-control references, and the group's TmplFieldConfig list.
 * setFields sorts the given list in place by each field's order, so fields read back in ascending
 * order as long as the list is only changed through that setter. Unlike the other stored fields,
 * rabcTreeTemplateId and listview carry no record annotation.
 */
package com.renvavex.hydrocarbon.tmpl.dto.sub;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.ToStringSerializer;
import com.renvavex.carbon.record.Updatable;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;
import com.renvavex.carbon.record.annotation.Relation;

import java.util.Comparator;
import java.util.List;

/**
 * 模板字段组配置
 */
@CarbonRecord("hgvbe5290")
public class TmplFieldGroupConfig implements Updatable {
    /**
     * id
     */
    @RecordCode
    @JSONField(serializeUsing = ToStringSerializer.class)
    private Long id;

    /**
     * 标题
     */
    @Attribute("hgvb5292")
    private String title;

    /**
     * 排序号
     */
    @Attribute("hgvb5543")
    private Integer order;

    /**
     * 目录类型
     */
    @Attribute("hgvb5294")
    private Long type;

    /**
     * 弹框选择类型
     */
    @Attribute("hgvb5299")
    private Long dialogSelectType;

    /**
     * 是否只读
     */
    @Attribute("hgvb6922")
    private boolean readOnly;

    /** 树模板id */
    private Long rabcTreeTemplateId;

    /**
     * 目录组更新能力
     */
    @Attribute("hgvb5297")
    private Long updatable;

    /**
     * 目录组查看详情能力
     */
    @Attribute("hgvb5295")
    private Long detailable;

    /**
     * 目录组新增能力
     */
    @Attribute("hgvb5296")
    private Long creatable;

    /**
     * 删除能力
     */
    @Attribute("hgvb5298")
    private Long deletable;

    /**
     * 无数据时不显示
     */
    @Attribute("hgvb5604")
    private boolean nonDataNonDisplayed;

    /**
     * 是否折叠
     */
    @Attribute("hgvb5308")
    private boolean folded;

    /**
     * 是否显示该组的列表页
     */
    private boolean listview;

    /**
     * 最小个数
     */
    @Attribute("hgvb5606")
    private Integer minSize;

    /**
     * 最大个数
     */
    @Attribute("hgvb5605")
    private Integer maxSize;

    /**
     * 帮助提示
     */
    @Attribute("hgvb6767")
    private String tip;

    /**
     * 来源模型组
     */
    @Relation(241261167854264322L)
    private String mstrucGroupId;

    /** 来源模板 */
    @Relation(233157464362360835L)
    private Long tmplId;

    /** 访问控制模板组id */
    @Relation(273746511627329538L)
    private Long rabcTmplGroupId;

    /**
     * The getter returns this same list object, so elements added through it later skip the sort
     * done in setFields.
     */
    @Relation(233159038467874819L)
    private List<TmplFieldConfig> fields;

    /**
     * embedType holds a Long code that this class stores but does not interpret.
     */
    @Attribute("hgvb6927")
    private Long embedType;

    /** 页面来源模型属性id */
    @Relation(326455658101383170L)
    private String pageSourceFieldMstrucId;

    /** 编码来源模型属性id */
    @Relation(326455791245369346L)
    private String codeSourceFieldMstrucId;

    /**
     * {@code true} 为降序显示
     */
    @Attribute("hgvb6966")
    private boolean dataDesc;

    /**
     * 排序字段
     */
    @Relation(336849865504759810L)
    private String orderMstrucId;

    public Long getTmplId() {
        return tmplId;
    }

    public void setTmplId(Long tmplId) {
        this.tmplId = tmplId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getDialogSelectType() {
        return dialogSelectType;
    }

    public void setDialogSelectType(Long dialogSelectType) {
        this.dialogSelectType = dialogSelectType;
    }

    public Long getRabcTreeTemplateId() {
        return rabcTreeTemplateId;
    }

    public void setRabcTreeTemplateId(Long rabcTreeTemplateId) {
        this.rabcTreeTemplateId = rabcTreeTemplateId;
    }

    public Long getRabcTmplGroupId() {
        return rabcTmplGroupId;
    }

    public void setRabcTmplGroupId(Long rabcTmplGroupId) {
        this.rabcTmplGroupId = rabcTmplGroupId;
    }

    /**
     * Primitive flag, false unless set, like folded, readOnly, listview and dataDesc.
     */
    public boolean isNonDataNonDisplayed() {
        return nonDataNonDisplayed;
    }

    public void setNonDataNonDisplayed(boolean nonDataNonDisplayed) {
        this.nonDataNonDisplayed = nonDataNonDisplayed;
    }

    public boolean isFolded() {
        return folded;
    }

    public void setFolded(boolean folded) {
        this.folded = folded;
    }

    /**
     * minSize and maxSize are Integers that may be null; nothing in this class checks that minSize
     * is not above maxSize.
     */
    public Integer getMinSize() {
        return minSize;
    }

    public void setMinSize(Integer minSize) {
        this.minSize = minSize;
    }

    public Integer getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(Integer maxSize) {
        this.maxSize = maxSize;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * A null order reads as 0, so an unnumbered group ranks with groups numbered 0 when sorted by
     * this getter.
     */
    public Integer getOrder() {
        return order == null ? 0 : order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    /**
     * type holds a Long code that this class stores but does not interpret.
     */
    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }

    public boolean isListview() {
        return listview;
    }

    public void setListview(boolean listview) {
        this.listview = listview;
    }

    public List<TmplFieldConfig> getFields() {
        return fields;
    }

    /**
     * Keeps the caller's list and sorts it in place, so the caller's own list is reordered too. A
     * list that rejects changes, such as one from List.of, makes sort throw
     * UnsupportedOperationException.
     */
    public void setFields(List<TmplFieldConfig> fields) {
        this.fields = fields;
        // A null list is stored as null and is not sorted, so getFields can return null.
        if (this.fields != null) {
            // Sorts ascending by TmplFieldConfig.getOrder, where a null order counts as 0; for
            // example, orders 3, null, 1 end up as null, 1, 3. With ArrayList the sort is stable,
            // so fields with equal orders keep their incoming relative order.
            this.fields.sort(Comparator.comparing(TmplFieldConfig::getOrder));
        }
    }

    public String getMstrucGroupId() {
        return mstrucGroupId;
    }

    public void setMstrucGroupId(String mstrucGroupId) {
        this.mstrucGroupId = mstrucGroupId;
    }

    @Override
    public String getRecordCode() {
        // Follows the same rule as TmplFieldConfig: null when there is no id, so the text "null"
        // is never produced.
        if (id == null) {
            return null;
        }
        return String.valueOf(id);
    }

    /**
     * updatable, detailable, creatable and deletable hold Long codes rather than booleans; this
     * class only stores them.
     */
    public Long getUpdatable() {
        return updatable;
    }

    public void setUpdatable(Long updatable) {
        this.updatable = updatable;
    }

    public Long getDetailable() {
        return detailable;
    }

    public void setDetailable(Long detailable) {
        this.detailable = detailable;
    }

    public Long getCreatable() {
        return creatable;
    }

    public void setCreatable(Long creatable) {
        this.creatable = creatable;
    }

    public Long getDeletable() {
        return deletable;
    }

    public void setDeletable(Long deletable) {
        this.deletable = deletable;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public Long getEmbedType() {
        return embedType;
    }

    public void setEmbedType(Long embedType) {
        this.embedType = embedType;
    }

    /**
     * pageSourceFieldMstrucId and codeSourceFieldMstrucId are String relation ids like
     * mstrucGroupId, while tmplId and rabcTmplGroupId are Long.
     */
    public String getPageSourceFieldMstrucId() {
        return pageSourceFieldMstrucId;
    }

    public void setPageSourceFieldMstrucId(String pageSourceFieldMstrucId) {
        this.pageSourceFieldMstrucId = pageSourceFieldMstrucId;
    }

    public String getCodeSourceFieldMstrucId() {
        return codeSourceFieldMstrucId;
    }

    public void setCodeSourceFieldMstrucId(String codeSourceFieldMstrucId) {
        this.codeSourceFieldMstrucId = codeSourceFieldMstrucId;
    }

    public boolean isDataDesc() {
        return dataDesc;
    }

    public void setDataDesc(boolean dataDesc) {
        this.dataDesc = dataDesc;
    }

    /**
     * orderMstrucId and dataDesc are only stored here; this class applies no ordering to data
     * itself.
     */
    public String getOrderMstrucId() {
        return orderMstrucId;
    }

    public void setOrderMstrucId(String orderMstrucId) {
        this.orderMstrucId = orderMstrucId;
    }

}
