/*
 * Maps another annotated record type to a plain object: its own attributes through @Attribute,
 * related record ids through @Relation, and values reached through a relation through
 * @RelationAttribute. The accessors store and return values without checks, and getRecordCode
 * turns the id into the record's code for Updatable.
 */
package com.renvavex.carbonmodel.constant.dto;

import com.renvavex.carbon.record.Updatable;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;
import com.renvavex.carbon.record.annotation.Relation;
import com.renvavex.carbon.record.annotation.RelationAttribute;

import java.util.List;

@CarbonRecord("hkuae14256")
public class StrucRelation implements Updatable {

    /**
     * No constructor assigns this, so it is null on a new instance and setId must run before
     * getRecordCode, which calls toString on it.
     */
    @RecordCode
    private Long id;
    @Attribute(value = "hkua14258")
    private String title;
    @Attribute(value = "hkua14259")
    private Long auth;
    @Attribute(value = "hkua14260")
    private String tip;
    @Attribute(value = "hkua14363")
    private Long corder;


    @Relation(value = 339674693412626435L)
    private Long belongStrucId;
    @Relation(value = 343359476852367362L)
    private Long pointStrucId;
    @RelationAttribute(type = 339674966143049730L, itemCode = "hkua14301")
    private String pointModelCode;

    /**
     * Uses the same relation type value as relationIds below; the two lists are separate fields
     * and nothing here keeps their lengths or order in step.
     */
    @RelationAttribute(type = 343359609996353538L, itemCode = "hkua14330")
    private List<String> relationNames;

    @Relation(value = 343359609996353538L)
    private List<Long> relationIds;


    public String getTitle() {
        return title;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    public Long getAuth() {
        return auth;
    }


    public void setAuth(Long auth) {
        this.auth = auth;
    }


    public String getTip() {
        return tip;
    }


    public void setTip(String tip) {
        this.tip = tip;
    }


    public Long getBelongStrucId() {
        return belongStrucId;
    }


    public void setBelongStrucId(Long belongStrucId) {
        this.belongStrucId = belongStrucId;
    }


    public Long getPointStrucId() {
        return pointStrucId;
    }


    public void setPointStrucId(Long pointStrucId) {
        this.pointStrucId = pointStrucId;
    }


    public String getPointModelCode() {
        return pointModelCode;
    }


    public void setPointModelCode(String pointModelCode) {
        this.pointModelCode = pointModelCode;
    }


    public List<String> getRelationNames() {
        return relationNames;
    }


    /**
     * Stores the caller's list itself, so later changes to that list show up here.
     */
    public void setRelationNames(List<String> relationNames) {
        this.relationNames = relationNames;
    }


    public Long getCorder() {
        return corder;
    }


    public void setCorder(Long corder) {
        this.corder = corder;
    }


    public Long getId() {
        return id;
    }


    public void setId(Long id) {
        this.id = id;
    }


    public List<Long> getRelationIds() {
        return relationIds;
    }


    public void setRelationIds(List<Long> relationIds) {
        this.relationIds = relationIds;
    }

    @Override
    public String getRecordCode() {
        return id.toString();
    }
}
