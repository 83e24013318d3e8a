/*
 * Maps one record type, named by the @CarbonRecord code, onto a plain object whose fields are
 * bound to stored attributes and a relation by their annotation codes; getRecordCode exposes the
 * id as the record's code for Updatable.
 */
package com.renvavex.carbonmodel.constant.dto;

import com.renvavex.carbon.record.Updatable;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;
import com.renvavex.carbon.record.annotation.Relation;
import com.renvavex.carbon.uid.model.UidManager;

@CarbonRecord("hkuae14251")
public class StrucFieldGroup implements Updatable {

    @RecordCode
    private Long id;
    @Attribute(value = "hkua14253")
    private String title;
    @Attribute(value = "hkua14254")
    private Long auth;
    @Attribute(value = "hkua14255")
    private String tip;
    @Attribute(value = "hkua14362")
    private Long corder;
    /**
     * Holds only the related record's id as a Long, bound through the relation type in the
     * annotation, not the related object itself.
     */
    @Relation(value = 339674620398182403L)
    private Long belongStrucId;

    public StrucFieldGroup() {
        // Each new instance gets a fresh id from UidManager at once, so getRecordCode works
        // without calling setId first.
        id = UidManager.getLongUID();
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


    public String getTitle() {
        return title;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    @Override
    public String getRecordCode() {
        // Precondition: id must be non-null; after setId(null) this throws NullPointerException.
        return id.toString();
    }
}
