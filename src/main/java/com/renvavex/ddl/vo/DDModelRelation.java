/*
 * Holds one relation type between a left and a right model as a mutable, serializable bean with
 * plain accessors and no logic. typeCode and storageGroup use BigInteger, while the model
 * references are text codes like those of DDModelItem. No field is checked or defaulted, so each
 * is null until set.
 */
package com.renvavex.ddl.vo;

import java.io.Serializable;
import java.math.BigInteger;

/**
 * A relation type between two models (a row of t_cc_model_relation_type). Its storage group is
 * the id of the relation group (DDModelRelationGroup) whose table stores it.
 */
public class DDModelRelation implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * BigInteger rather than Long, so codes beyond the 64-bit range still fit.
     */
    private BigInteger typeCode;
    private String name;
    /**
     * Text code of the model on the left side; the side order is kept as given.
     */
    private String leftModelCode;
    private String rightModelCode;
    /**
     * Integer kind of the relation, unchecked here.
     */
    private Integer relationType;
    /**
     * BigInteger to match the relation group id it refers to; null until set.
     */
    private BigInteger storageGroup;
    private Long programCode;
    private String belongModel;

    public BigInteger getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(BigInteger typeCode) {
        this.typeCode = typeCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLeftModelCode() {
        return leftModelCode;
    }

    public void setLeftModelCode(String leftModelCode) {
        this.leftModelCode = leftModelCode;
    }

    public String getRightModelCode() {
        return rightModelCode;
    }

    public void setRightModelCode(String rightModelCode) {
        this.rightModelCode = rightModelCode;
    }

    public Integer getRelationType() {
        return relationType;
    }

    public void setRelationType(Integer relationType) {
        this.relationType = relationType;
    }

    public BigInteger getStorageGroup() {
        return storageGroup;
    }

    public void setStorageGroup(BigInteger storageGroup) {
        this.storageGroup = storageGroup;
    }

    public Long getProgramCode() {
        return programCode;
    }

    public void setProgramCode(Long programCode) {
        this.programCode = programCode;
    }

    public String getBelongModel() {
        return belongModel;
    }

    public void setBelongModel(String belongModel) {
        this.belongModel = belongModel;
    }

}
