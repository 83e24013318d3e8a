/*
 * Gives the query classes a base on NameTriple, built from a code and an entity name, that also
 * carries a list of field groups. Each FieldGroup bundles a field-group description, an enabled
 * flag, its own conditions and a label.
 */
package com.renvavex.hydrocarbon.bond.entity.query;

import com.renvavex.carboncore.vo.meta.MStrucFieldGroupVO;
import com.renvavex.carbonmodel.constant.generator.HandleHolder;
import com.renvavex.carbonmodel.constant.generator.NameTriple;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupedEntity extends NameTriple {
    /**
     * Starts as an empty list rather than null, and can be replaced only through the private
     * setter.
     */
    private List<FieldGroup> groups = new ArrayList<>();
    public GroupedEntity(String code,String entityName){
        super(code,entityName);
    }

    /**
     * The module the query is about, held as the NameTriple code.
     */
    public final String getModuleName() {
        return getFirst();
    }

    /**
     * The user the query runs for, held as the NameTriple entity name.
     */
    public final String getUserCode() {
        return getThird();
    }

    private List<FieldGroup> getGroups() {
        return groups;
    }

    private void setGroups(List<FieldGroup> groups) {
        this.groups = groups;
    }
    /**
     * Every field is null or false until set, and every accessor is private, so only code inside
     * GroupedEntity can read or write a group.
     */
    public static final class FieldGroup{
        private MStrucFieldGroupVO fieldGroup;
        private boolean enabled;
        /**
         * Conditions kept per group, separate from the condition list a subclass such as
         * PagedQuery holds.
         */
        private List<HandleHolder> conditions;
        private String label;

        private MStrucFieldGroupVO getFieldGroup() {
            return fieldGroup;
        }

        private void setFieldGroup(MStrucFieldGroupVO fieldGroup) {
            this.fieldGroup = fieldGroup;
        }

        private boolean isEnabled() {
            return enabled;
        }

        private void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        private List<HandleHolder> getConditions() {
            return conditions;
        }

        private void setConditions(List<HandleHolder> conditions) {
            this.conditions = conditions;
        }

        private String getLabel() {
            return label;
        }

        private void setLabel(String label) {
            this.label = label;
        }
    }
}
