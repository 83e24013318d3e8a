/*
 * Maps a model's attribute group to its record, its attributes and its owning-model relation
 * through annotations. The id is drawn from UidManager when the object is created, the owning
 * model is referenced both by id and by code through the same relation type, and getRecordCode
 * turns the id into text.
 */
package com.renvavex.carbonmodel.constant.dto;

import com.renvavex.carbon.record.Updatable;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;
import com.renvavex.carbon.record.annotation.Relation;
import com.renvavex.carbon.record.annotation.RelationAttribute;
import com.renvavex.carbon.uid.model.UidManager;

/**
 * Attribute group of a model (record hkuae14234). A new instance gets its id in the constructor, so
 * getRecordCode works without setId.
 */
@CarbonRecord("hkuae14234")
public class ModelAttrGroup implements Updatable {

    /**
     * Every construction draws a new UID, even when setId later replaces it, so instances built
     * only to be filled in still consume one.
     */
    @RecordCode
    private Long id = UidManager.getLongUID();
    @Attribute("hkua14235")
    private String name;
    @Attribute("hkua14236")
    private String enName;
    /**
     * Primitive, so it reads false until set and, unlike the other fields, can never be null.
     */
    @Attribute("hkua14237")
    private boolean baseAttrGroup;
    @Attribute("hkua14238")
    private Long type;
    @Attribute("hkua14240")
    private String tableName;
    @Attribute("hkua14296")
    private String code;
    /**
     * The owning model's id, under relation type 339648676648230915L.
     */
    @Relation(339648676648230915L)
    private Long belongModel;
    /**
     * The owning model's code (item hkua14301 of the model that belongModel holds).
     */
    @RelationAttribute(type = 339648676648230915L, itemCode = "hkua14301")
    private String belongModelCode;

    public Long getId() {
        return id;
    }

    /**
     * Replacing the generated id also changes the result of getRecordCode.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public boolean isBaseAttrGroup() {
        return baseAttrGroup;
    }

    public void setBaseAttrGroup(boolean baseAttrGroup) {
        this.baseAttrGroup = baseAttrGroup;
    }

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * belongModel and belongModelCode carry the same relation type number in their annotations, so
     * a change to one must be made to both.
     */
    public Long getBelongModel() {
        return belongModel;
    }

    public void setBelongModel(Long belongModel) {
        this.belongModel = belongModel;
    }

    public String getBelongModelCode() {
        return belongModelCode;
    }

    /**
     * Setting the code does not change belongModel, and setting belongModel does not change this
     * code; keeping the two consistent is up to the caller.
     */
    public void setBelongModelCode(String belongModelCode) {
        this.belongModelCode = belongModelCode;
    }

    @Override
    public String getRecordCode() {
        return id == null ? null : id.toString();
    }
}
