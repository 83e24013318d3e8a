/*
 * Plain holder for a template source: a title, a ConfigType for the source kind, the owning
 * module, a second module name, an auth flag and an optional id.
 */
package com.renvavex.hydrocarbon.tmpl.dto;

import com.renvavex.hydrocarbon.tmpl.ConfigType;

public class TmplSource {
    private String title;
    private Long sourceId;
    private ConfigType sourceName;
    private String belongModuleName;
    private String corModuleName;
    /**
     * Defaults to true, and neither constructor changes it, so a source needs auth unless
     * setNeedAuth(false) is called.
     */
    private boolean needAuth = true;

    public TmplSource() {
    }

    /**
     * Leaves sourceId null, so set it separately when an id is known.
     */
    public TmplSource(String title, ConfigType sourceName, String belongModuleName, String corModuleName) {
        this.sourceName = sourceName;
        this.belongModuleName = belongModuleName;
        this.corModuleName = corModuleName;
        this.title = title;
    }

    public ConfigType getSourceName() {
        return sourceName;
    }

    public void setSourceName(ConfigType sourceName) {
        this.sourceName = sourceName;
    }

    public String getBelongModuleName() {
        return belongModuleName;
    }

    public void setBelongModuleName(String belongModuleName) {
        this.belongModuleName = belongModuleName;
    }

    public String getCorModuleName() {
        return corModuleName;
    }

    public void setCorModuleName(String corModuleName) {
        this.corModuleName = corModuleName;
    }

    public boolean isNeedAuth() {
        return needAuth;
    }

    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }

    public Long getSourceId() {
        return sourceId;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
