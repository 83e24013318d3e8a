/*
 * Describes one entry of a physical index: its id, an item code, a cIndex value, a Long
 * belongIndex, the owning model and a program code. It is a plain bean with no validation.
 */
package com.renvavex.ddl.vo;

import com.renvavex.ddl.util.ApiMarker;

import java.io.Serializable;

/**
 * 模型物理索引选项
 */
@ApiMarker
public class DDMiRdbIndexItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String itemCode;

    private String cIndex;

    private Long belongIndex;
    private String belongModel;
    private Long programCode;

    public DDMiRdbIndexItem() {
    }

    /**
     * Leaves programCode null; call setProgramCode when it is needed.
     */
    public DDMiRdbIndexItem(Long id, String itemCode, String cIndex, Long belongIndex, String belongModel) {
        this.id = id;
        this.itemCode = itemCode;
        this.cIndex = cIndex;
        this.belongIndex = belongIndex;
        this.belongModel = belongModel;
    }

    public String getBelongModel() {
        return belongModel;
    }

    public void setBelongModel(String belongModel) {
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
     * JavaBeans introspection reads the property name from getcIndex as cIndex; renaming the
     * getter to getCIndex would make bean tools report CIndex instead.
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
     * Static accessor that always returns the constant 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
