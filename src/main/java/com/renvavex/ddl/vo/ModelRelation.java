/*
 * Serializable metadata row for a relation between two models. It holds a type code and a name,
 * the left and right model codes, a relation type, a storage group, and the owning program and
 * indicator model. Like the other rows it has only plain getters and setters, so every field
 * starts null and nothing checks that both model codes are set.
 */
package com.renvavex.ddl.vo;

import com.renvavex.ddl.util.MetadataRow;

import java.io.Serializable;

@MetadataRow
public class ModelRelation implements Serializable{
    private static final long serialVersionUID = 1L;
    /**编号*/
    private java.math.BigInteger typeCode;

    /**
     * Name of the relation, stored as given.
     */
    private java.lang.String name;

    /**
     * Code of the left-hand model, paired with rightModelCode.
     */
    private java.lang.String leftModelCode;
    /**右端模型*/
    private java.lang.String rightModelCode;
    /**关系类型*/
    private java.lang.Integer relationType;
    /**存储方式*/
    private java.math.BigInteger storageGroup;
    /**该记录所属节目的code.对应 MiSourceProgram*/
    private java.math.BigInteger programCode;
    /**指标模型（对应MiIndex 的 belongModel）,指标模型即上次传进来的节目*/
    private java.lang.String belongModel;

    /**
     * typeCode, storageGroup and programCode are BigInteger objects, so compare them with equals,
     * not ==.
     */
    public java.math.BigInteger getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(java.math.BigInteger typeCode) {
        this.typeCode = typeCode;
    }

    public java.lang.String getLeftModelCode() {
        return leftModelCode;
    }

    public void setLeftModelCode(java.lang.String leftModelCode) {
        this.leftModelCode = leftModelCode;
    }

    public java.lang.String getRightModelCode() {
        return rightModelCode;
    }

    public void setRightModelCode(java.lang.String rightModelCode) {
        this.rightModelCode = rightModelCode;
    }

    public java.lang.Integer getRelationType() {
        return relationType;
    }

    public void setRelationType(java.lang.Integer relationType) {
        this.relationType = relationType;
    }

    public java.math.BigInteger getStorageGroup() {
        return storageGroup;
    }

    public void setStorageGroup(java.math.BigInteger storageGroup) {
        this.storageGroup = storageGroup;
    }

    public java.math.BigInteger getProgramCode() {
        return programCode;
    }

    public void setProgramCode(java.math.BigInteger programCode) {
        this.programCode = programCode;
    }

    public java.lang.String getBelongModel() {
        return belongModel;
    }

    public void setBelongModel(java.lang.String belongModel) {
        this.belongModel = belongModel;
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String name) {
        this.name = name;
    }
}
