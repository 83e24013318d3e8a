/*
 * Holds a detail template's field groups, with GT fixing the group class and FT its field class.
 * It flattens the fields of the groups that are not arrays into one list on demand.
 */
package com.renvavex.hydrocarbon.tmpl.v1.pojo;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

/**
 * 详情模板基类
 */
@MappedSuperclass
public class BasicDetailTemplate<GT extends BasicDetailFieldGroup<FT>, FT extends BasicDetailField> extends Cachable {

    @Column(name = "c_tip")
    private String tip;

    @Transient
    private List<GT> groups = new ArrayList<>();

    @Transient
    private List<FT> baseDetailFields = null;

    public List<GT> getGroups() {
        return groups;
    }

    public void setGroups(List<GT> groups) {
        this.groups = groups;
    }

    /**
     * Builds the list from the current groups and reuses it while it is non-empty, so a later
     * setGroups is not reflected. An empty result is rebuilt on every call, and a group whose
     * field list is null adds nothing.
     */
    public List<FT> getBaseDetailFields() {
        if (baseDetailFields == null || baseDetailFields.isEmpty()) {
            baseDetailFields = new ArrayList<>();
            List<GT> groups = getGroups();
            for (BasicDetailFieldGroup<FT> group : groups) {
                // 数组组的字段不计入基础字段
                if (group.getIsArray() == null || !group.getIsArray().equals(1)) {
                    if (group.getFields() != null) {
                        baseDetailFields.addAll(group.getFields());
                    }
                }
            }
        }
        return baseDetailFields;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
