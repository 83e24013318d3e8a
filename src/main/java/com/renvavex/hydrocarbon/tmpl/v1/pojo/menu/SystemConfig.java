/*
 * Holds two system-wide settings as a plain bean: userTmplGroupId and defaultBlockId. Both are
 * boxed Longs that start null, so a config that was never set yields null rather than 0.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo.menu;

/**
 * 系统设置: the template group of the current user and the default menu block.
 */
public class SystemConfig {

    private Long userTmplGroupId;
    private Long defaultBlockId;

    public Long getUserTmplGroupId() {
        return userTmplGroupId;
    }

    public void setUserTmplGroupId(Long userTmplGroupId) {
        this.userTmplGroupId = userTmplGroupId;
    }

    public Long getDefaultBlockId() {
        return defaultBlockId;
    }

    public void setDefaultBlockId(Long defaultBlockId) {
        this.defaultBlockId = defaultBlockId;
    }

}
