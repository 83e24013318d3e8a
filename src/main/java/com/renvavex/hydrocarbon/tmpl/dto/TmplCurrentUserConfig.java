/*
 * A record-mapped set of permission flags for the logged-in user: viewing personal info, editing
 * personal info and editing the password, plus a gtmplId relation. It has only plain accessors
 * with no logic or checks. Each boolean flag reads false until set.
 */
package com.renvavex.hydrocarbon.tmpl.dto;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.ToStringSerializer;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;
import com.renvavex.carbon.record.annotation.Relation;

/**
 * 登录用户Tmpl配置
 */
@CarbonRecord("hgvbe6750")
public class TmplCurrentUserConfig {
    /**
     * fastjson's ToStringSerializer writes the id as a JSON string, not a number.
     */
    @RecordCode
    @JSONField(serializeUsing = ToStringSerializer.class)
    private Long id;

    @Attribute("hgvb6752")
    private boolean viewPersonalInfo;

    @Attribute("hgvb6753")
    private boolean editPersonalInfo;

    @Attribute("hgvb6754")
    private boolean editPassword;

    /**
     * Held as a boxed Long, so unlike the boolean flags it can be null when nothing was assigned.
     */
    @Relation(306283122277523458L)
    private Long gtmplId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean isViewPersonalInfo() {
        return viewPersonalInfo;
    }

    public void setViewPersonalInfo(boolean viewPersonalInfo) {
        this.viewPersonalInfo = viewPersonalInfo;
    }

    public boolean isEditPersonalInfo() {
        return editPersonalInfo;
    }

    public void setEditPersonalInfo(boolean editPersonalInfo) {
        this.editPersonalInfo = editPersonalInfo;
    }

    public boolean isEditPassword() {
        return editPassword;
    }

    public void setEditPassword(boolean editPassword) {
        this.editPassword = editPassword;
    }

    public Long getGtmplId() {
        return gtmplId;
    }

    public void setGtmplId(Long gtmplId) {
        this.gtmplId = gtmplId;
    }
}
