/*
 * Answers field, group and per-group field lookups from three maps supplied at construction,
 * returning null for any name that is not present.
 */
package com.renvavex.carbonmodel.constant.generator;

import com.renvavex.carboncore.vo.meta.StrucFieldGroupVO;
import com.renvavex.carboncore.vo.meta.StrucFieldVO;

import java.util.Collections;
import java.util.Map;

public class StrucFieldIndex {

    private Map<String, StrucFieldVO> fieldsByName;

    private Map<String, Map<String, StrucFieldVO>> fieldsByGroup;

    private Map<String, StrucFieldGroupVO> groupsByName;

    private String groupName;

    public StrucFieldIndex() {

    }


    /**
     * Only the outer maps are wrapped as unmodifiable views, so the per-group inner maps and the
     * caller's original maps can still change what lookups return.
     */
    public StrucFieldIndex(String groupName, Map<String, StrucFieldVO> fieldsByName, Map<String, Map<String, StrucFieldVO>> fieldsByGroup, Map<String, StrucFieldGroupVO> groupsByName) {
        this.groupName = groupName;
        this.fieldsByName = Collections.unmodifiableMap(fieldsByName);
        this.fieldsByGroup = Collections.unmodifiableMap(fieldsByGroup);
        this.groupsByName = Collections.unmodifiableMap(groupsByName);
    }

    public StrucFieldVO getField(String fieldName) {
        return fieldsByName.get(fieldName);
    }

    /**
     * Looks up the name passed in, not the groupName field set at construction.
     */
    public StrucFieldGroupVO getGroup(String groupName) {
        return groupsByName.get(groupName);
    }

    public Map<String, StrucFieldVO> getFieldsInGroup(String groupName) {
        return fieldsByGroup.get(groupName);
    }

    public String getGroupName() {
        return groupName;
    }
}
