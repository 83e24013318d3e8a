/*
 * Describes a data service as a cachable bean with no logic of its own. type, path and description
 * name the service, and authoritySet holds its authority keys. Three ids point at the list, detail
 * and action templates it draws on. The template objects are kept beside those ids but are left
 * out of fastjson reading and writing, so after a service is read from JSON they stay null until
 * set again. criterias holds its named parameters, and the two meta strings hold raw JSON layouts.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo.karuiserv;

import com.alibaba.fastjson.annotation.JSONField;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.Cachable;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateActionTemplate;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateDetailTemplate;
import com.renvavex.hydrocarbon.tmpl.v1.pojo.TemplateListTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 服务 (karui service): a data service exposed at a path, built from a list, detail and action
 * template. responseMeta and requestPostMeta hold the JSON layout of the response and of the
 * posted request.
 */
public class KaruiServ extends Cachable {

    private String type;
    private String path;
    private String description;
    /**
     * Starts null, unlike criterias, so callers must handle a service that has no authority set.
     */
    private Set<String> authoritySet;
    private Long listTemplateId;
    private Long detailTemplateId;
    private Long actionTemplateId;
    /**
     * Excluded in both directions by fastjson, so this object never travels in the JSON form; only
     * listTemplateId does. The same holds for the detail and action templates below.
     */
    @JSONField(serialize = false, deserialize = false)
    private TemplateListTemplate listTemplate;
    @JSONField(serialize = false, deserialize = false)
    private TemplateDetailTemplate detailTemplate;
    @JSONField(serialize = false, deserialize = false)
    private TemplateActionTemplate actionTemplate;
    /**
     * Starts empty, so an unconfigured service still iterates cleanly; the getter returns the live
     * list.
     */
    private List<KaruiServCriteria> criterias = new ArrayList<>();
    /**
     * Stored as a raw JSON string; nothing in this class parses or checks it.
     */
    private String responseMeta;
    private String requestPostMeta;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public Set<String> getAuthoritySet() {
        return authoritySet;
    }

    public void setAuthoritySet(Set<String> authoritySet) {
        this.authoritySet = authoritySet;
    }

    public Long getListTemplateId() {
        return listTemplateId;
    }

    public void setListTemplateId(Long listTemplateId) {
        this.listTemplateId = listTemplateId;
    }

    public Long getDetailTemplateId() {
        return detailTemplateId;
    }

    public void setDetailTemplateId(Long detailTemplateId) {
        this.detailTemplateId = detailTemplateId;
    }

    public Long getActionTemplateId() {
        return actionTemplateId;
    }

    public void setActionTemplateId(Long actionTemplateId) {
        this.actionTemplateId = actionTemplateId;
    }

    public TemplateListTemplate getListTemplate() {
        return listTemplate;
    }

    /**
     * Setting the object does not update listTemplateId, so the id and the object must be kept
     * consistent by hand.
     */
    public void setListTemplate(TemplateListTemplate listTemplate) {
        this.listTemplate = listTemplate;
    }

    public TemplateDetailTemplate getDetailTemplate() {
        return detailTemplate;
    }

    public void setDetailTemplate(TemplateDetailTemplate detailTemplate) {
        this.detailTemplate = detailTemplate;
    }

    public TemplateActionTemplate getActionTemplate() {
        return actionTemplate;
    }

    public void setActionTemplate(TemplateActionTemplate actionTemplate) {
        this.actionTemplate = actionTemplate;
    }

    public List<KaruiServCriteria> getCriterias() {
        return criterias;
    }

    public void setCriterias(List<KaruiServCriteria> criterias) {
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
