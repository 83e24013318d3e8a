/*
 * Holds one jump entry of a template group, linking the owning group (groupId) to a target
 * template (jtmplId), with a title, an order, a numeric face, an icon and a permission flag.
 * Accessors read and write fields directly, except getOrder, which maps a null order to 0.
 * fastjson writes the id as a JSON string.
 */
package com.renvavex.hydrocarbon.tmpl.dto.sub;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.ToStringSerializer;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;
import com.renvavex.carbon.record.annotation.Relation;

@CarbonRecord("hgvbe5349")
public class TmplGroupJump {

    /**
     * ToStringSerializer makes fastjson write this Long as a string, which keeps large 64-bit ids
     * exact for clients that read numbers as doubles.
     */
    @RecordCode
    @JSONField(serializeUsing = ToStringSerializer.class)
    private Long id;

    /**
     * 显示名称
     */
    @Attribute("hgvb5351")
    private String title;

    /**
     * 排序
     */
    @Attribute("hgvb5354")
    private Integer order;

    /**
     * 显示效果
     */
    @Attribute("hgvb5352")
    private Long face;

    /**
     * 是否需要权限
     */
    @Attribute("hgvb6270")
    private boolean needAuth = false;

    /**
     * 图形
     */
    @Attribute("hgvb5353")
    private String iconClass;

    /**
     * 跳转模板
     */
    @Relation(235153067229356034L)
    private Long jtmplId;

    /**
     * 所属分组
     */
    @Relation(232983655625826307L)
    private Long groupId;

    /**
     * These static constants carry serialize=false, so none of them appear in the entry's JSON.
     */
    @JSONField(serialize = false)
    public static final String JUMP_FACE_LIST = "list";

    @JSONField(serialize = false)
    public static final String JUMP_FACE_DETAIL = "detail";

    @JSONField(serialize = false)
    public static final Integer ACTION_MULTIPLE_SINGLE = 0;

    public Long getFace() {
        return face;
    }

    public void setFace(Long face) {
        this.face = face;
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
     * Returns 0 when order is null without changing the stored field, so an entry saved without an
     * order sorts as if its order were 0.
     */
    public Integer getOrder() {
        return order == null ? 0 : order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getIconClass() {
        return iconClass;
    }

    public void setIconClass(String iconClass) {
        this.iconClass = iconClass;
    }


    public Long getJtmplId() {
        return jtmplId;
    }

    public void setJtmplId(Long jtmplId) {
        this.jtmplId = jtmplId;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    /**
     * Defaults to false through its initialiser, so an entry that never sets the flag asks for no
     * permission check.
     */
    public boolean isNeedAuth() {
        return needAuth;
    }

    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }
}
