/*
 * Links a source module to a target module through a RelationCondition and an operation type
 * string, keyed by an optional id. It extends no template base class, so it has no ordering or
 * inherited fields. Every field starts null until set.
 */
package com.renvavex.hydrocarbon.tmpl.dto.config;

import com.renvavex.hydrocarbon.bond.relation.RelationCondition;

public class ContextModuleConfig {
    private Long id;
    private String targetModuleName;
    private String sourceModuleName;
    /**
     * Stored and returned as given. The condition is never evaluated here.
     */
    private RelationCondition raCriteriaTmpl;
    private String opType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTargetModuleName() {
        return targetModuleName;
    }

    public void setTargetModuleName(String targetModuleName) {
        this.targetModuleName = targetModuleName;
    }

    public String getSourceModuleName() {
        return sourceModuleName;
    }

    public void setSourceModuleName(String sourceModuleName) {
        this.sourceModuleName = sourceModuleName;
    }

    public RelationCondition getRaCriteriaTmpl() {
        return raCriteriaTmpl;
    }

    public void setRaCriteriaTmpl(RelationCondition raCriteriaTmpl) {
        this.raCriteriaTmpl = raCriteriaTmpl;
    }

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }
}
