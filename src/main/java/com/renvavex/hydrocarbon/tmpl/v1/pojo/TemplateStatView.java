/*
 * Maps one row of t_ca_tmpl_stat_view to a JPA entity that extends Cachable. It pairs a
 * description with the ids of a list template, a detail template and another stat view, plus
 * numeric button settings, chart settings and a chart type string. Only plain getters and setters
 * touch the state, and no method checks or converts values. The two @Transient fields, the
 * referenced view's title and the query list, are never loaded or saved, so whatever uses them
 * must fill them after each load.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "t_ca_tmpl_stat_view")
public class TemplateStatView extends Cachable {

    @Column(name = "c_describe")
    private String describe;

    @Column(name = "stat_ltmpl_id")
    private Long statListTemplateId;

    @Column(name = "stat_dtmpl_id")
    private Long statDetailTmplId;

    /**
     * The three hide flags are stored as Long; the code gives no meaning to particular values, and
     * any of them may be null.
     */
    @Column(name = "hide_viewcols_btn")
    private Long hideViewcolsButton;

    @Column(name = "hide_restat_btn")
    private Long hideRestatButton;

    @Column(name = "hide_export_btn")
    private Long hideExportButton;

    @Column(name = "ref_l2_stat_view")
    private Long refL2StatView;

    /**
     * This is an Integer, unlike the Long flags, so callers comparing it must use the matching
     * boxed type.
     */
    @Column(name = "ignore_query_context")
    private Integer ignoreQueryContext;

    /**
     * This field is not mapped, so it is null after a load until a caller sets it.
     */
    @Transient
    private String refL2StatViewTitle;

    @Column(name = "ref_l2_chart_type")
    private String refL2ChartType;

    @Column(name = "c_chart_type")
    private Long chartType;  

    /**
     * It starts as an empty list, so a new instance returns an empty list rather than null until
     * setCQuerys replaces it.
     */
    @Transient
    private List<TemplateGroupCQuery> cQuerys = new ArrayList<>();

    public TemplateStatView() {
        super();
    }

    public Long getStatListTemplateId() {
        return statListTemplateId;
    }

    public void setStatListTemplateId(Long statListTemplateId) {
        this.statListTemplateId = statListTemplateId;
    }

    public Long getStatDetailTmplId() {
        return statDetailTmplId;
    }

    public void setStatDetailTmplId(Long statDetailTmplId) {
        this.statDetailTmplId = statDetailTmplId;
    }

    public Long getHideViewcolsButton() {
        return hideViewcolsButton;
    }

    public void setHideViewcolsButton(Long hideViewcolsButton) {
        this.hideViewcolsButton = hideViewcolsButton;
    }

    public Long getHideRestatButton() {
        return hideRestatButton;
    }

    public void setHideRestatButton(Long hideRestatButton) {
        this.hideRestatButton = hideRestatButton;
    }

    public Long getHideExportButton() {
        return hideExportButton;
    }

    public void setHideExportButton(Long hideExportButton) {
        this.hideExportButton = hideExportButton;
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

    public Long getChartType() {
        return chartType;
    }

    public void setChartType(Long chartType) {
        this.chartType = chartType;
    }

    public String getRefL2StatViewTitle() {
        return refL2StatViewTitle;
    }

    public void setRefL2StatViewTitle(String refL2StatViewTitle) {
        this.refL2StatViewTitle = refL2StatViewTitle;
    }

    /**
     * Overrides Cachable's accessors so the description comes from this entity's own c_describe
     * column.
     */
    @Override
    public String getDescribe() {
        return describe;
    }

    @Override
    public void setDescribe(String describe) {
        this.describe = describe;
    }

    /**
     * Returns the held list itself, so changes a caller makes to it show up in this entity.
     */
    public List<TemplateGroupCQuery> getCQuerys() {
        return cQuerys;
    }

    public void setCQuerys(List<TemplateGroupCQuery> cQuerys) {
        this.cQuerys = cQuerys;
    }

    public Integer getIgnoreQueryContext() {
        return ignoreQueryContext;
    }

    public void setIgnoreQueryContext(Integer ignoreQueryContext) {
        this.ignoreQueryContext = ignoreQueryContext;
    }
}
