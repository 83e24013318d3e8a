/*
 * Serializable metadata row for an index, holding its id, a type code, the indicator model it
 * belongs to and the owning program code. getTypeStr turns the type code into a label through
 * IndexType.
 */
package com.renvavex.ddl.vo;

import com.renvavex.carboncore.metadata.IndexType;
import com.renvavex.ddl.util.MetadataRow;

import java.io.Serializable;

@MetadataRow
public class MiRdbIndex implements Serializable{
    private static final long serialVersionUID = 1L;
    /**主键*/
    private Long id;
    /**节目类型*/
    private Integer type;
    /**指标模型（对应MiIndex 的 belongModel）*/
    private String belongModel;
    /**该记录所属节目的code.对应 MiSourceProgram*/
    private Long programCode;

    /**
     * Leaves every field null until it is set.
     */
    public MiRdbIndex(){}

    public MiRdbIndex(Long id, Integer type, String belongModel, Long programCode) {
        this.id = id;
        this.type = type;
        this.belongModel = belongModel;
        this.programCode = programCode;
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

    public String getTypeStr(){
        // The label is looked up on each call, so it follows any later setType; what comes back
        // depends on what IndexType.fromCode returns for the stored code.
        IndexType ij = IndexType.fromCode(type);
        return ij.getLabel();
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

    public Long getProgramCode() {
        return programCode;
    }

    public void setProgramCode(Long programCode) {
        this.programCode = programCode;
    }
}
