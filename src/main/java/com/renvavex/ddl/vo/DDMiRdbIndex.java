/*
 * Describes one physical index: an id, a numeric type code and the owning model's name, with a
 * helper that turns the code into a display label.
 */
package com.renvavex.ddl.vo;

import com.renvavex.carboncore.metadata.IndexType;
import com.renvavex.ddl.util.ApiMarker;

import java.io.Serializable;

/**
 * 模型物理索引
 */
@ApiMarker
public class DDMiRdbIndex implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Integer type;

    private String belongModel;

    public DDMiRdbIndex() {
    }

    public DDMiRdbIndex(Long id, Integer type, String belongModel) {
        this.id = id;
        this.type = type;
        this.belongModel = belongModel;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Resolves the label through IndexType from the carboncore metadata package, not through
     * IndexKind in this package; the result for a null or unknown code depends on
     * IndexType.fromCode.
     */
    public String getTypeStr() {
        return IndexType.fromCode(type).getLabel();
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getBelongModel() {
        return belongModel;
    }

    public void setBelongModel(String belongModel) {
        this.belongModel = belongModel;
    }
}
