/*
 * Serializable metadata row for one item of an index. It holds an id, an item code, cIndex,
 * belongIndex (a Long like MiRdbIndex's id), the indicator model and the program code.
 */
package com.renvavex.ddl.vo;

import com.renvavex.ddl.util.MetadataRow;

import java.io.Serializable;

@MetadataRow
public class MiRdbIndexItem implements Serializable {
    private static final long serialVersionUID = 1L;
    /**主键*/
    private Long id;

    /**itemCode*/
    private String itemCode;

    /**最小查询单元*/
    private String cIndex;

    /**
     * Java lets methods use fields declared further down, so this accessor compiles even though
     * belongModel is declared after it.
     */
    public String getBelongModel() {
        return belongModel;
    }

    public void setBelongModel(String belongModel) {
        this.belongModel = belongModel;
    }

    /**所属索引*/
    private Long belongIndex;
    /**指标模型（对应MiIndex 的 belongModel）*/
    private String belongModel;

    /**该记录所属节目的code,对应于MiSourceProgram.programCode*/
    private Long programCode;

    public MiRdbIndexItem(){}

    /**
     * Sets every field except programCode, which stays null until setProgramCode is called.
     */
    public MiRdbIndexItem(Long id, String itemCode, String cIndex, Long belongIndex, String belongModel) {
        this.id = id;
        this.itemCode = itemCode;
        this.cIndex = cIndex;
        this.belongIndex = belongIndex;
        this.belongModel = belongModel;
    }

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

    /**
     * The lowercase c after get makes the JavaBeans property name cIndex, which matches the field.
     */
    public String getcIndex() {
        return cIndex;
    }

    public void setcIndex(String cIndex) {
        this.cIndex = cIndex;
    }

    public Long getBelongIndex() {
        return belongIndex;
    }

    public void setBelongIndex(Long belongIndex) {
        this.belongIndex = belongIndex;
    }

    public Long getProgramCode() {
        return programCode;
    }

    public void setProgramCode(Long programCode) {
        this.programCode = programCode;
    }

    /**
     * Static, so it returns the class's serialization version without needing an instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
