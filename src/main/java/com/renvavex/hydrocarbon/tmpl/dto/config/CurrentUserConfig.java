/*
 * Holds an id, three boolean switches for viewing personal info, editing personal info and editing
 * the password, and an optional gtmplId.
 */
package com.renvavex.hydrocarbon.tmpl.dto.config;

public class CurrentUserConfig {
    private Long id;
    /**
     * All three switches default to false, so each one must be turned on explicitly.
     */
    private boolean viewPersonalInfo = false;
    private boolean editPersonalInfo = false;
    private boolean editPassword = false;
    /**
     * Null until set. The explicit initializer gives the same value as the default.
     */
    private Long gtmplId = null;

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
