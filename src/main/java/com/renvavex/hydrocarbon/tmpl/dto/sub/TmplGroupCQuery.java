/*
 * Holds the settings of one query area in a template group: a title, an order, a display face, an
 * icon, a correlation path and type, a permission flag, and links to a related template and to the
 * owning group. Each field carries an @Attribute or @Relation code under the class's @CarbonRecord
 * code. Getters and setters read and write the fields directly, except getOrder, which turns a
 * null order into 0. No method depends on another having been called first.
 */
package com.renvavex.hydrocarbon.tmpl.dto.sub;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.ToStringSerializer;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;
import com.renvavex.carbon.record.annotation.Relation;

/**
 * The code strings on the class and on each field are separate from the Java names, so renaming a
 * field leaves the code attached to it unchanged.
 */
@CarbonRecord("hgvbe5330")
public class TmplGroupCQuery {

    @RecordCode
    @JSONField(serializeUsing = ToStringSerializer.class)
    private Long id;

    /**
     * 查询区名称
     */
    @Attribute("hgvb5332")
    private String title;

    /**
     * 查询区顺序
     */
    @Attribute("hgvb5335")
    private Integer order;

    /**
     * 列表显示样式
     */
    @Attribute("hgvb5333")
    private String face;

    /**
     * 图形
     */
    @Attribute("hgvb5334")
    private String iconClass;

    /**
     * 关联路径
     */
    @Attribute("hgvb5336")
    private String correlationPath;

    /**
     * 关联类型
     */
    @Attribute("hgvb5337")
    private String correlationType;

    /**
     * 是否需要权限
     */
    @Attribute("hgvb6243")
    private boolean needAuth = false;

    /**
     * 关联模板
     */
    @Relation(264147223213547522L)
    private Long correlationCqtmplId;

    /**
     * 所属分组
     */
    @Relation(232983421550108675L)
    private Long groupId;

    /**
     * The three face constants are static and flagged serialize=false, so they never show up in
     * this object's JSON output; they are plain string values that code can compare with face.
     */
    @JSONField(serialize = false)
    public static final String FACE_LIST = "list";

    @JSONField(serialize = false)
    public static final String FACE_LIST_ROW = "list-row";

    @JSONField(serialize = false)
    public static final String FACE_DETAIL = "detail";

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getIconClass() {
        return iconClass;
    }

    public void setIconClass(String iconClass) {
        this.iconClass = iconClass;
    }

    public Long getCorrelationCqtmplId() {
        return correlationCqtmplId;
    }

    public void setCorrelationCqtmplId(Long correlationCqtmplId) {
        this.correlationCqtmplId = correlationCqtmplId;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getCorrelationPath() {
        return correlationPath;
    }

    public void setCorrelationPath(String correlationPath) {
        this.correlationPath = correlationPath;
    }

    public String getCorrelationType() {
        return correlationType;
    }

    public void setCorrelationType(String correlationType) {
        this.correlationType = correlationType;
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
     * A missing order reads as 0: after setOrder(null), getOrder() returns 0 while the field
     * itself stays null, so sorting by this getter never meets null and unnumbered areas rank
     * alongside order 0.
     */
    public Integer getOrder() {
        return order == null ? 0 : order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    /**
     * needAuth is a primitive with the initialiser false, so an object built without a value for
     * it reports that no permission is required.
     */
    public boolean isNeedAuth() {
        return needAuth;
    }

    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }
}
