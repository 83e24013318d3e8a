/*
 * Carries one karui service as a plain bean that setters fill and KaruiServMatcher hands out as
 * JSON. It extends TmplBase and adds the service's type, module, path and description, the detail,
 * list and action configs it runs on, its criteria, and the parsed JSON layouts of its response
 * and posted request. Each method only reads or writes one field, so no call order is needed.
 */
package com.renvavex.hydrocarbon.tmpl.dto.config;

import com.renvavex.hydrocarbon.tmpl.dto.TmplBase;
import com.renvavex.hydrocarbon.tmpl.dto.karuiserv.EntityJsonMeta;

import java.util.List;

/**
 * A karui service as built for callers: its type (query, "single-update", "multi-update", ...),
 * path, the detail, list and action configs it runs on, its criteria and the JSON layout of
 * its response and posted request.
 */
public class KaruiServConfig extends TmplBase {

    /**
     * Service kind as free text, such as a query or "single-update"; nothing in this class checks
     * it against a fixed set.
     */
    private String type;
    private String moduleName;
    private String path;
    private String description;
    private DtmplConfig dtmplConfig;
    private LtmplConfig ltmplConfig;
    private ActionConfig action;
    /**
     * Starts null rather than empty, and the setter stores the caller's list as given.
     */
    private List<KsCriteriaConfig> ksCriteriaConfigs;
    /**
     * Filled from EntityJsonMeta.parse, which gives null for blank layout text, so readers must
     * allow null here and in requestPostMeta.
     */
    private EntityJsonMeta responseMeta;
    private EntityJsonMeta requestPostMeta;

    /**
     * KaruiServMatcher.getKaruiServJson converts this bean through fastjson, so each getter here
     * becomes a key of that JSON, and renaming a getter renames the key.
     */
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

    public DtmplConfig getDtmplConfig() {
        return dtmplConfig;
    }

    public void setDtmplConfig(DtmplConfig dtmplConfig) {
        this.dtmplConfig = dtmplConfig;
    }

    public LtmplConfig getLtmplConfig() {
        return ltmplConfig;
    }

    public void setLtmplConfig(LtmplConfig ltmplConfig) {
        this.ltmplConfig = ltmplConfig;
    }

    public ActionConfig getAction() {
        return action;
    }

    public void setAction(ActionConfig action) {
        this.action = action;
    }

    public List<KsCriteriaConfig> getKsCriteriaConfigs() {
        return ksCriteriaConfigs;
    }

    public void setKsCriteriaConfigs(List<KsCriteriaConfig> ksCriteriaConfigs) {
        this.ksCriteriaConfigs = ksCriteriaConfigs;
    }

    public EntityJsonMeta getResponseMeta() {
        return responseMeta;
    }

    public void setResponseMeta(EntityJsonMeta responseMeta) {
        this.responseMeta = responseMeta;
    }

    public EntityJsonMeta getRequestPostMeta() {
        return requestPostMeta;
    }

    public void setRequestPostMeta(EntityJsonMeta requestPostMeta) {
        this.requestPostMeta = requestPostMeta;
    }
}
