/*
 * Holds the storage placement of one model item as a mutable, serializable bean with plain
 * accessors and no logic. itemCode and belongModel are text keys, while colRole and dataType are
 * bare Integer codes that nothing here checks. Every field is a boxed type, so each can be null
 * until set.
 */
package com.renvavex.ddl.vo;

import java.io.Serializable;

/**
 * Where a model item is stored in the relational database (a row of t_cc_mi_rdb_metadata): its
 * table, its column, the column's role (a MetaItemCode value), data type and length.
 */
public class DDMiRdbMetadata implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    /**
     * Text key of the placed item, matching the String code used by DDModelItem.
     */
    private String itemCode;
    /**
     * Integer form of a MetaItemCode value; no enum type guards its range.
     */
    private Integer colRole;
    private String colName;
    /**
     * A numeric type code, unchecked here; not the DataType used by ModelColumnPO.
     */
    private Integer dataType;
    private String belongTable;
    /**
     * Integer state flag; any value, including null, is accepted.
     */
    private Integer usingState;
    private Long programCode;
    /**
     * Held as text; nothing here parses it or checks that it is a number.
     */
    private String dataLength;
    private String belongModel;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public Integer getColRole() {
        return colRole;
    }

    public void setColRole(Integer colRole) {
        this.colRole = colRole;
    }

    public String getColName() {
        return colName;
    }

    public void setColName(String colName) {
        this.colName = colName;
    }

    public Integer getDataType() {
        return dataType;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    public String getBelongTable() {
        return belongTable;
    }

    public void setBelongTable(String belongTable) {
        this.belongTable = belongTable;
    }

    public Integer getUsingState() {
        return usingState;
    }

    public void setUsingState(Integer usingState) {
        this.usingState = usingState;
    }

    public Long getProgramCode() {
        return programCode;
    }

    public void setProgramCode(Long programCode) {
        this.programCode = programCode;
    }

    public String getDataLength() {
        return dataLength;
    }

    public void setDataLength(String dataLength) {
        this.dataLength = dataLength;
    }

    public String getBelongModel() {
        return belongModel;
    }

    public void setBelongModel(String belongModel) {
        this.belongModel = belongModel;
    }

}
