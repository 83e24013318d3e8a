/*
 * Describes one relation between models as a mutable bean. It holds a type, table and column
 * names, a left model code named through a relation attribute, and a relation id for the right
 * side. The record code is the id, which starts null, while groupId starts from UidManager and has
 * no annotation. usable has two getters over the same field.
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
 * 模型关系
 */
@CarbonRecord("hkuae14326")
public class ModelRelation implements Updatable {
    @RecordCode
    private Long id;
    @Attribute("hkua14328")
    private Long type;
    @Attribute("hkua14329")
    private boolean usable;
    @Attribute("hkua14330")
    private String name;
    @Attribute("hkua14331")
    private String tableName;
    @Attribute("hkua14332")
    private String colName;

    /**
     * Its item code is the attribute code of MiModel.code, so this holds a model code value under
     * the relation type given in the annotation.
     */
    @RelationAttribute(type = 343338684915687426L, itemCode ="hkua14301")
    private String leftModelCode;
    /**
     * 右模型关系
     */
    @Relation(343338936171274242L)
    private Long rightRelationId;

    @Attribute("hkua14333")
    private String pkColName;

    /**
     * Drawn per instance at construction even though id is not, so a new relation has a group id
     * but no record code until setId is called.
     */
    private Long groupId=UidManager.getLongUID();

    public String getPkColName() {
        return pkColName;
    }

    public void setPkColName(String pkColName) {
        this.pkColName = pkColName;
    }

    /**
     * getUsable and isUsable both return this field; setUsable is its only writer.
     */
    public boolean getUsable() {
        return usable;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    public String getColName() {
        return colName;
    }

    public void setColName(String colName) {
        this.colName = colName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }

    public boolean isUsable() {
        return usable;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public Long getRightRelationId() {
        return rightRelationId;
    }

    public void setRightRelationId(Long rightRelationId) {
        this.rightRelationId = rightRelationId;
    }

    public String getLeftModelCode() {
        return leftModelCode;
    }

    public void setLeftModelCode(String leftModelCode) {
        this.leftModelCode = leftModelCode;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    /**
     * Requires setId first; with id null the toString call throws NullPointerException.
     */
    @Override
    public String getRecordCode() {
        return this.id.toString();
    }
}
