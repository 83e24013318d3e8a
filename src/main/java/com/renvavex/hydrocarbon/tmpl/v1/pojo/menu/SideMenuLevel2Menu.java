/*
 * Holds one level-2 menu as a plain bean with no logic. sideMenuLevel1Id ties it to its level-1
 * menu. templateGroupId, statViewId, customPageId and customPagePath say what it opens, while
 * pageType, messageBar, displayTotal and chartType shape how it shows. authoritySet, facePlateSet
 * and clientTypeSet limit where and to whom it appears. Nothing here enforces that only one target
 * is set.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo.menu;

import java.util.HashSet;
import java.util.Set;

/**
 * 二级菜单: opens a template group, a stat view or a custom page. facePlateSet holds the home
 * plates it shows on (1, 2, 4 total, 8 line, 16 pie, 32 column chart), clientTypeSet the client
 * type codes it is visible to.
 */
public class SideMenuLevel2Menu {

    private Long id;
    private Long sideMenuLevel1Id;
    private String title;
    private String describe;
    private Integer order;
    /**
     * Starts null, whereas the two Integer sets start empty, so code that reads authorities must
     * allow for null.
     */
    private Set<String> authoritySet;
    private Long templateGroupId;
    private Long statViewId;
    private Long customPageId;
    /**
     * Kept apart from customPageId; this bean neither derives one from the other nor keeps the two
     * in step.
     */
    private String customPagePath;
    private String pageType;
    private String messageBar;
    /**
     * The codes are powers of two but are held here as separate set members, not as one bitmask.
     * For example, a menu on the total and pie plates holds {4, 16}.
     */
    private Set<Integer> facePlateSet = new HashSet<>();
    /**
     * An empty set is the default; what an empty set means for visibility is decided by whatever
     * reads this bean.
     */
    private Set<Integer> clientTypeSet = new HashSet<>();
    /**
     * A primitive, so it defaults to false and can never be null, unlike the boxed fields.
     */
    private boolean displayTotal;
    private String chartType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSideMenuLevel1Id() {
        return sideMenuLevel1Id;
    }

    public void setSideMenuLevel1Id(Long sideMenuLevel1Id) {
        this.sideMenuLevel1Id = sideMenuLevel1Id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public Set<String> getAuthoritySet() {
        return authoritySet;
    }

    public void setAuthoritySet(Set<String> authoritySet) {
        this.authoritySet = authoritySet;
    }

    public Long getTemplateGroupId() {
        return templateGroupId;
    }

    public void setTemplateGroupId(Long templateGroupId) {
        this.templateGroupId = templateGroupId;
    }

    public Long getStatViewId() {
        return statViewId;
    }

    public void setStatViewId(Long statViewId) {
        this.statViewId = statViewId;
    }

    public Long getCustomPageId() {
        return customPageId;
    }

    public void setCustomPageId(Long customPageId) {
        this.customPageId = customPageId;
    }

    public String getCustomPagePath() {
        return customPagePath;
    }

    public void setCustomPagePath(String customPagePath) {
        this.customPagePath = customPagePath;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getMessageBar() {
        return messageBar;
    }

    public void setMessageBar(String messageBar) {
        this.messageBar = messageBar;
    }

    public Set<Integer> getFacePlateSet() {
        return facePlateSet;
    }

    public void setFacePlateSet(Set<Integer> facePlateSet) {
        this.facePlateSet = facePlateSet;
    }

    public Set<Integer> getClientTypeSet() {
        return clientTypeSet;
    }

    public void setClientTypeSet(Set<Integer> clientTypeSet) {
        this.clientTypeSet = clientTypeSet;
    }

    public boolean isDisplayTotal() {
        return displayTotal;
    }

    public void setDisplayTotal(boolean displayTotal) {
        this.displayTotal = displayTotal;
    }

    public String getChartType() {
        return chartType;
    }

    public void setChartType(String chartType) {
        this.chartType = chartType;
    }

}
