/*
 * Holds one relation group's settings: a BigInteger id, a numeric storage mode, table, column and
 * primary-key column names, and a model code. Each field has a plain getter and setter, there is
 * only the default constructor, and nothing is checked, so any unset field reads as null.
 */
package com.renvavex.ddl.vo;

import com.renvavex.ddl.util.ApiMarker;

import java.io.Serializable;
import java.math.BigInteger;

@ApiMarker
public class DDModelRelationGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Unlike the Long ids of the index classes, this id is a BigInteger with no fixed width, and
     * it must be compared with equals rather than ==.
     */
    private BigInteger idGroup;

    private Integer storageModeGroup;

    private String tableNameGroup;

    private String colNameGroup;

    private String primaryColNameGroup;
    private String modelCode;

    public BigInteger getIdGroup() {
        return idGroup;
    }

    public void setIdGroup(BigInteger idGroup) {
        this.idGroup = idGroup;
    }

    public Integer getStorageModeGroup() {
        return storageModeGroup;
    }

    public void setStorageModeGroup(Integer storageModeGroup) {
        this.storageModeGroup = storageModeGroup;
    }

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

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }
}
