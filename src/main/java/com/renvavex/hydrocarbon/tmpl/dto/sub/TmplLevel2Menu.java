/*
 * Holds one second-level menu entry of a template group: its text, icon, style, flags, page
 * settings, a cron string and a set of client-type ids. Most accessors read and write fields
 * directly. setClientType also rebuilds clientMark by passing each client-type id through
 * BeforeExeConfirmFormatter.LOG, so clientMark is derived state that follows clientType only
 * through that setter. blockId and clientMark carry no @Attribute, unlike the other fields, and
 * getOrder maps a null order to 0.
 */
package com.renvavex.hydrocarbon.tmpl.dto.sub;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.ToStringSerializer;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;
import com.renvavex.carbon.record.annotation.Relation;
import com.renvavex.hydrocarbon.tmpl.ids.BeforeExeConfirmFormatter;

import java.util.HashSet;
import java.util.Set;

/**
 * Defaults: needAuth and displayTotal start false, hidden is set to false, hiddenOnDisabled starts
 * true, and cronString starts null. A freshly built entry therefore has those values until a
 * setter changes them.
 */
@CarbonRecord("hgvbe5493")
public class TmplLevel2Menu {

    /**
     * fastjson writes this Long through ToStringSerializer as a quoted string, so 64-bit ids keep
     * every digit on the client.
     */
    @RecordCode
    @JSONField(serializeUsing = ToStringSerializer.class)
    private Long id;

    /**
     * 顺序
     */
    @Attribute("hgvb5587")
    private Integer order;

    /**
     * 二级标签提示信息
     */
    @Attribute("hgvb6909")
    private String tip;

    /**
     * 标题
     */
    @Attribute("hgvb5495")
    private String title;

    /**
     * 图标
     */
    @Attribute("hgvb5511")
    private String icon;

    /**
     * 特殊样式
     */
    @Attribute("hgvb5512")
    private String css;

    /**
     * 是否需要权限
     */
    @Attribute("hgvb6046")
    private boolean needAuth;

    /**
     * 是否默认隐藏
     */
    @Attribute("hgvb6276")
    private boolean hidden = false;

    /**
     * 自定义二级菜单的url
     */
    @Attribute("hgvb6759")
    private String customPagePath;

    /**
     * 是否需要显示结果数量
     */
    @Attribute("hgvb6764")
    private boolean displayTotal;

    /**
     * ui类型
     */
    @Attribute("hgvb6275")
    private Long pageType;

    /**
     * 功能禁用时是否不显示菜单
     */
    @Attribute("hgvb6908")
    private boolean hiddenOnDisabled = true;

    /**
     * cron表达式
     */
    @Attribute("hgvb6907")
    private String cronString = null;

    /**
     * 所属分组
     */
    @Relation(235164990058569730L)
    private Long tmplGroupId;

    /**
     * 客户端
     */
    @Attribute("hgvb5510")
    private Set<Long> clientType;

    private Set<String> clientMark = new HashSet<>();

    /**
     * Carries no record annotation, unlike the annotated fields; it changes only through
     * setBlockId.
     */
    private Long blockId;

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

    public boolean isDisplayTotal() {
        return displayTotal;
    }

    public void setDisplayTotal(boolean displayTotal) {
        this.displayTotal = displayTotal;
    }

    public Long getPageType() {
        return pageType;
    }

    public void setPageType(Long pageType) {
        this.pageType = pageType;
    }

    public Long getTmplGroupId() {
        return tmplGroupId;
    }

    public void setTmplGroupId(Long tmplGroupId) {
        this.tmplGroupId = tmplGroupId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCss() {
        return css;
    }

    public void setCss(String css) {
        this.css = css;
    }

    public Set<Long> getClientType() {
        return clientType;
    }

    public void setClientType(Set<Long> clientType) {
        this.clientType = clientType;
        // A null clientType is stored, but clientMark keeps its old contents: setClientType({1,2})
        // followed by setClientType(null) still leaves the two marks made from 1 and 2.
        if (clientType != null) {
            // Clearing first makes the marks match the new set exactly: setClientType({1,2})
            // followed by setClientType({3}) leaves only the mark made from 3.
            clientMark.clear();
            for (Long l : clientType) {
                // The marks go into a HashSet, so two ids that produce the same string give a
                // single mark. Each element is handed to LOG exactly as it appears in clientType.
                clientMark.add(BeforeExeConfirmFormatter.LOG(l));
            }
        }
    }

    /**
     * A null order reads as 0 and the field stays null, so sorting menus by this getter never
     * meets null.
     */
    public Integer getOrder() {
        return order == null ? 0 : order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getCustomPagePath() {
        return customPagePath;
    }

    public void setCustomPagePath(String customPagePath) {
        this.customPagePath = customPagePath;
    }

    /**
     * Returns the set this object holds, not a copy, so changes made through it are wiped by the
     * next setClientType call with a non-null set.
     */
    public Set<String> getClientMark() {
        return clientMark;
    }

    public Long getBlockId() {
        return blockId;
    }

    public void setBlockId(Long blockId) {
        this.blockId = blockId;
    }

    public boolean isNeedAuth() {
        return needAuth;
    }

    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHiddenOnDisabled() {
        return hiddenOnDisabled;
    }

    public void setHiddenOnDisabled(boolean hiddenOnDisabled) {
        this.hiddenOnDisabled = hiddenOnDisabled;
    }


    /**
     * Returns the stored text as is; this class neither checks nor parses the cron expression.
     */
    public String getCronString() {
        return cronString;
    }

    public void setCronString(String cronString) {
        this.cronString = cronString;
    }
}
