/*
 * Holds one model item as a mutable, serializable bean with plain accessors and no logic. Unlike
 * DDCasenumItem, items are keyed by a text code rather than a numeric id. parent and belongModel
 * are text as well, so the model tree is kept as string references between items.
 */
package com.renvavex.ddl.vo;

import java.io.Serializable;

/**
 * A model item: a model, an attribute group or an attribute (a row of t_cc_model_item). The
 * parent of an attribute is its group, the parent of a group is its model.
 */
public class DDModelItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Text key of the item; there is no separate numeric id.
     */
    private String code;
    private String name;
    private String ename;
    /**
     * Tells model, attribute group and attribute apart; its values are not checked here.
     */
    private Integer type;
    /**
     * Text reference to the enclosing item, null until set.
     */
    private String parent;
    private String belongModel;
    private Integer usingState;
    private Long programCode;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getBelongModel() {
        return belongModel;
    }

    public void setBelongModel(String belongModel) {
        this.belongModel = belongModel;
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

}
