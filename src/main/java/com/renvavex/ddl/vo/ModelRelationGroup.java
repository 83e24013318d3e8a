/*
 * Serializable metadata row for a relation group. It holds its id, a storage mode, the table,
 * column and primary column names, the owning program, a model code and the indicator model. Each
 * field has a plain getter and setter with no checks, so every field starts null until it is set.
 */
package com.renvavex.ddl.vo;

import com.renvavex.ddl.util.MetadataRow;

import java.io.Serializable;
import java.math.BigInteger;

@MetadataRow
public class ModelRelationGroup implements Serializable{
    private static final long serialVersionUID = 1L;
    /**编号*/
    private java.math.BigInteger idGroup;
    /**存储方式*/
    private java.lang.Integer storageModeGroup;
    /**表名*/
    private java.lang.String tableNameGroup;
    /**列名*/
    private java.lang.String colNameGroup;
    /**主字段*/
    private java.lang.String primaryColNameGroup;
    /**该记录所属节目的code.对应 MiSourceProgram*/
    private java.math.BigInteger programCode;
    /**右端模型对应ModelRelation*/
    private java.lang.String modelCode;
    /**指标模型（对应MiIndex 的 belongModel）,指标模型即上次传进来的节目*/
    private java.lang.String belongModel;

    /**
     * idGroup and programCode are BigInteger objects, so compare them with equals, not ==.
     */
    public BigInteger getIdGroup() {
        return idGroup;
    }

    public void setIdGroup(BigInteger idGroup) {
        this.idGroup = idGroup;
    }

    /**
     * storageModeGroup is a boxed Integer, so unboxing a value that was never set throws
     * NullPointerException.
     */
    public Integer getStorageModeGroup() {
        return storageModeGroup;
    }

    public void setStorageModeGroup(Integer storageModeGroup) {
        this.storageModeGroup = storageModeGroup;
    }

    /**
     * The table, column and primary column names are plain strings, stored as given without any
     * checks.
     */
    public String getTableNameGroup() {
        return tableNameGroup;
    }

    public void setTableNameGroup(String tableNameGroup) {
        this.tableNameGroup = tableNameGroup;
    }

    public String getColNameGroup() {
        return colNameGroup;
    }

    public void setColNameGroup(String colNameGroup) {
        this.colNameGroup = colNameGroup;
    }

    public String getPrimaryColNameGroup() {
        return primaryColNameGroup;
    }

    public void setPrimaryColNameGroup(String primaryColNameGroup) {
        this.primaryColNameGroup = primaryColNameGroup;
    }

    public BigInteger getProgramCode() {
        return programCode;
    }

    public void setProgramCode(BigInteger programCode) {
        this.programCode = programCode;
    }

    /**
     * modelCode is a String like ModelRelation's model codes, so it can be matched against them
     * with equals.
     */
    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public String getBelongModel() {
        return belongModel;
    }

    public void setBelongModel(String belongModel) {
        this.belongModel = belongModel;
    }
}
