/*
 * Bean of a karui service template, tying one service path of a module to a detail, list and
 * action template by id and listing its criterion parameters. responseMeta and requestPostMeta
 * hold raw layout text of the kind ServMetaConverter.toMetaConfig parses into an EntityJsonMeta,
 * with field ids resolved through a TemplateCache. The bean itself parses and checks nothing.
 */
package com.renvavex.hydrocarbon.tmpl.dto;

import java.util.List;

/**
 * 服务 (karui service) template: a data service at a path built from a detail, list and action
 * template. responseMeta and requestPostMeta hold the JSON layout of the response and of the
 * posted request.
 */
public class TmplKaruiServ {

    private Long id;
    private String title;
    /**
     * A free string; the bean enforces no set of allowed values.
     */
    private String type;
    private String moduleName;
    private String path;
    private String description;
    /**
     * The three template ids are plain Longs; any may be null, and the bean does not check that
     * the templates exist.
     */
    private Long dtmplId;
    private Long ltmplId;
    private Long atmplId;
    /**
     * Null until set; each entry names one criterion parameter of the service.
     */
    private List<TmplKaruiServCriteria> criterias;
    /**
     * Stored unparsed, so a malformed layout shows up only when the text is parsed.
     */
    private String responseMeta;
    private String requestPostMeta;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getDtmplId() {
        return dtmplId;
    }

    public void setDtmplId(Long dtmplId) {
        this.dtmplId = dtmplId;
    }

    public Long getLtmplId() {
        return ltmplId;
    }

    public void setLtmplId(Long ltmplId) {
        this.ltmplId = ltmplId;
    }

    public Long getAtmplId() {
        return atmplId;
    }

    public void setAtmplId(Long atmplId) {
        this.atmplId = atmplId;
    }

    public List<TmplKaruiServCriteria> getCriterias() {
        return criterias;
    }

    public void setCriterias(List<TmplKaruiServCriteria> criterias) {
        this.criterias = criterias;
    }

    public String getResponseMeta() {
        return responseMeta;
    }

    public void setResponseMeta(String responseMeta) {
        this.responseMeta = responseMeta;
    }

    public String getRequestPostMeta() {
        return requestPostMeta;
    }

    public void setRequestPostMeta(String requestPostMeta) {
        this.requestPostMeta = requestPostMeta;
    }

}
