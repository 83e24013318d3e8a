/*
 * Gathers, for one module, the ids of the templates behind its list and detail pages and the lists
 * of actions, correlation queries, jumps, premises and rule actions that go with them. Templates
 * are referenced only by id, so whoever reads the group has to load the list, detail, view or add
 * template; the child items are held as objects. All lists and the jump set start empty, while
 * every id, path and flag starts null. Id, title, module name and description come from Cachable,
 * and the class has no logic beyond its accessors.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 模板组: ties the list, detail, add and view templates of a module together with its actions,
 * correlation queries, jumps, premises and rule actions. The hide flags are only tested for
 * presence or for the value 1.
 */
public class TemplateGroup extends Cachable {

    /**
     * Id of the main list template; null when the group has none.
     */
    private Long listTemplateId;
    /**
     * A second list template id, stored apart from listTemplateId and never checked against it.
     */
    private Long supplyListTemplateId;
    /**
     * detailTemplateId, viewDetailTemplateId and addDetailTemplateId are separate ids, so the view
     * and add cases can point at templates other than this one, and any of the three may be null.
     */
    private Long detailTemplateId;
    private Long viewDetailTemplateId;
    private Long addDetailTemplateId;
    /**
     * refL2StatView holds an id and refL2ChartType a free string; neither is checked against the
     * other here.
     */
    private Long refL2StatView;
    private String refL2ChartType;
    /**
     * Page paths are kept as given; nothing here checks that they are set or well formed.
     */
    private String editPagePath;
    private String viewPagePath;
    /**
     * ignoreQueryContext and autosaveFunc are Integer flags, so null is possible alongside any
     * number.
     */
    private Integer ignoreQueryContext;
    private Integer autosaveFunc;
    /**
     * A HashSet, so insertion order is not kept and a target named twice is stored once;
     * setSaveJumpToSet may replace it with null.
     */
    private Set<String> saveJumpToSet = new HashSet<>();
    /**
     * The hide flags are Long values, not booleans; a null flag means it was never set.
     */
    private Long hideCreateButton;
    private Long hideDetailButton;
    private Long hideEditButton;
    private Long hideImportButton;
    private Long hideExportButton;
    private Long hideCopyButton;
    private Long hideQueryButton;
    private Long hideDeleteButton;
    private Long hideSingleDeleteButton;
    private Long hideSaveButton;
    private Long hideDetailExportButton;
    private Long hideHistoryButton;
    private Long hideFusionModeButton;
    /**
     * The child lists start empty rather than null, so iterating them needs no null check until a
     * setter stores null.
     */
    private List<TemplateGroupAction> actions = new ArrayList<>();
    /**
     * Holds correlation queries; its accessors use a capital C, getCQuerys and setCQuerys, which
     * JavaBeans introspection names CQuerys.
     */
    private List<TemplateGroupCQuery> cQuerys = new ArrayList<>();
    private List<TemplateGroupJump> jumps = new ArrayList<>();
    private List<TemplateGroupPremise> premises = new ArrayList<>();
    /**
     * Rule actions, kept in a list separate from the plain actions list.
     */
    private List<TemplateGroupRAction> ractions = new ArrayList<>();

    public Long getListTemplateId() {
        return listTemplateId;
    }

    public void setListTemplateId(Long listTemplateId) {
        this.listTemplateId = listTemplateId;
    }

    public Long getSupplyListTemplateId() {
        return supplyListTemplateId;
    }

    public void setSupplyListTemplateId(Long supplyListTemplateId) {
        this.supplyListTemplateId = supplyListTemplateId;
    }

    public Long getDetailTemplateId() {
        return detailTemplateId;
    }

    public void setDetailTemplateId(Long detailTemplateId) {
        this.detailTemplateId = detailTemplateId;
    }

    public Long getViewDetailTemplateId() {
        return viewDetailTemplateId;
    }

    public void setViewDetailTemplateId(Long viewDetailTemplateId) {
        this.viewDetailTemplateId = viewDetailTemplateId;
    }

    public Long getAddDetailTemplateId() {
        return addDetailTemplateId;
    }

    public void setAddDetailTemplateId(Long addDetailTemplateId) {
        this.addDetailTemplateId = addDetailTemplateId;
    }

    public Long getRefL2StatView() {
        return refL2StatView;
    }

    public void setRefL2StatView(Long refL2StatView) {
        this.refL2StatView = refL2StatView;
    }

    public String getRefL2ChartType() {
        return refL2ChartType;
    }

    public void setRefL2ChartType(String refL2ChartType) {
        this.refL2ChartType = refL2ChartType;
    }

    public String getEditPagePath() {
        return editPagePath;
    }

    public void setEditPagePath(String editPagePath) {
        this.editPagePath = editPagePath;
    }

    public String getViewPagePath() {
        return viewPagePath;
    }

    public void setViewPagePath(String viewPagePath) {
        this.viewPagePath = viewPagePath;
    }

    public Integer getIgnoreQueryContext() {
        return ignoreQueryContext;
    }

    public void setIgnoreQueryContext(Integer ignoreQueryContext) {
        this.ignoreQueryContext = ignoreQueryContext;
    }

    public Integer getAutosaveFunc() {
        return autosaveFunc;
    }

    public void setAutosaveFunc(Integer autosaveFunc) {
        this.autosaveFunc = autosaveFunc;
    }

    /**
     * Returns the set itself, not a copy, so additions made through it change the group.
     */
    public Set<String> getSaveJumpToSet() {
        return saveJumpToSet;
    }

    public void setSaveJumpToSet(Set<String> saveJumpToSet) {
        this.saveJumpToSet = saveJumpToSet;
    }

    public Long getHideCreateButton() {
        return hideCreateButton;
    }

    public void setHideCreateButton(Long hideCreateButton) {
        this.hideCreateButton = hideCreateButton;
    }

    public Long getHideDetailButton() {
        return hideDetailButton;
    }

    public void setHideDetailButton(Long hideDetailButton) {
        this.hideDetailButton = hideDetailButton;
    }

    public Long getHideEditButton() {
        return hideEditButton;
    }

    public void setHideEditButton(Long hideEditButton) {
        this.hideEditButton = hideEditButton;
    }

    public Long getHideImportButton() {
        return hideImportButton;
    }

    public void setHideImportButton(Long hideImportButton) {
        this.hideImportButton = hideImportButton;
    }

    public Long getHideExportButton() {
        return hideExportButton;
    }

    public void setHideExportButton(Long hideExportButton) {
        this.hideExportButton = hideExportButton;
    }

    public Long getHideCopyButton() {
        return hideCopyButton;
    }

    public void setHideCopyButton(Long hideCopyButton) {
        this.hideCopyButton = hideCopyButton;
    }

    public Long getHideQueryButton() {
        return hideQueryButton;
    }

    public void setHideQueryButton(Long hideQueryButton) {
        this.hideQueryButton = hideQueryButton;
    }

    public Long getHideDeleteButton() {
        return hideDeleteButton;
    }

    public void setHideDeleteButton(Long hideDeleteButton) {
        this.hideDeleteButton = hideDeleteButton;
    }

    public Long getHideSingleDeleteButton() {
        return hideSingleDeleteButton;
    }

    public void setHideSingleDeleteButton(Long hideSingleDeleteButton) {
        this.hideSingleDeleteButton = hideSingleDeleteButton;
    }

    public Long getHideSaveButton() {
        return hideSaveButton;
    }

    public void setHideSaveButton(Long hideSaveButton) {
        this.hideSaveButton = hideSaveButton;
    }

    public Long getHideDetailExportButton() {
        return hideDetailExportButton;
    }

    public void setHideDetailExportButton(Long hideDetailExportButton) {
        this.hideDetailExportButton = hideDetailExportButton;
    }

    public Long getHideHistoryButton() {
        return hideHistoryButton;
    }

    public void setHideHistoryButton(Long hideHistoryButton) {
        this.hideHistoryButton = hideHistoryButton;
    }

    public Long getHideFusionModeButton() {
        return hideFusionModeButton;
    }

    public void setHideFusionModeButton(Long hideFusionModeButton) {
        this.hideFusionModeButton = hideFusionModeButton;
    }

    /**
     * Returns the list itself; adding or removing through it changes the group directly.
     */
    public List<TemplateGroupAction> getActions() {
        return actions;
    }

    public void setActions(List<TemplateGroupAction> actions) {
        this.actions = actions;
    }

    public List<TemplateGroupCQuery> getCQuerys() {
        return cQuerys;
    }

    public void setCQuerys(List<TemplateGroupCQuery> cQuerys) {
        this.cQuerys = cQuerys;
    }

    public List<TemplateGroupJump> getJumps() {
        return jumps;
    }

    public void setJumps(List<TemplateGroupJump> jumps) {
        this.jumps = jumps;
    }

    public List<TemplateGroupPremise> getPremises() {
        return premises;
    }

    public void setPremises(List<TemplateGroupPremise> premises) {
        this.premises = premises;
    }

    /**
     * Returns the list itself, like the other child-list getters.
     */
    public List<TemplateGroupRAction> getRactions() {
        return ractions;
    }

    public void setRactions(List<TemplateGroupRAction> ractions) {
        this.ractions = ractions;
    }

}
