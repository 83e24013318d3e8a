/*
 * Bean of one system-auth record gathering everything an auth grants: ids of level-2 menus,
 * AuthReSource entries linking template groups to operations, and a set of module names. Menus and
 * resources are filled through @Relation fields, while moduleNames and the text and flag fields
 * carry no annotation. The class holds data only; deciding what a caller may do is left to the
 * code that reads it.
 */
package com.renvavex.hydrocarbon.tmpl.dto;

import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;
import com.renvavex.carbon.record.annotation.Relation;

import java.util.List;
import java.util.Set;

/**
 * 系统权限: what one auth grants: level-2 menus, template groups with their operations
 * (resources) and whole modules. An anonymous auth applies to every caller.
 */
@CarbonRecord("abcbe004")
public class SysAuth {

    @RecordCode
    private Long id;
    private String title;
    private String discribe;
    /**
     * Primitive, so an auth reads as not anonymous until set.
     */
    private boolean anonymous;
    /**
     * Holds menu ids only, not menu objects, so callers resolve them separately.
     */
    @Relation(309280167636541443L)
    private List<Long> l2MenuIds;
    @Relation(273248445744848899L)
    private List<AuthReSource> authResources;
    /**
     * A Set, so a module name is held at most once however often it is added.
     */
    private Set<String> moduleNames;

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

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public List<Long> getL2MenuIds() {
        return l2MenuIds;
    }

    public void setL2MenuIds(List<Long> l2MenuIds) {
        this.l2MenuIds = l2MenuIds;
    }

    public List<AuthReSource> getAuthResources() {
        return authResources;
    }

    public void setAuthResources(List<AuthReSource> authResources) {
        this.authResources = authResources;
    }

    public Set<String> getModuleNames() {
        return moduleNames;
    }

    public void setModuleNames(Set<String> moduleNames) {
        this.moduleNames = moduleNames;
    }

    public String getDiscribe() {
        return discribe;
    }

    public void setDiscribe(String discribe) {
        this.discribe = discribe;
    }
}
