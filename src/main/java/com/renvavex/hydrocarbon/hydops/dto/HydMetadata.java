/*
 * A plain record bean that the carbon record annotations map onto model hydopse101. Each field is
 * bound to one attribute, relation or record code, and the getters and setters only read and write
 * those fields, with no checks and no copies.
 */
package com.renvavex.hydrocarbon.hydops.dto;

import com.renvavex.carbon.record.Updatable;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;
import com.renvavex.carbon.record.annotation.Relation;

/**
 * A published metadata version of a program as stored in the devops model hydopse101: its
 * version key (版本号), description (说明), the encoded metadata file (数据文件) and the program it
 * belongs to (所属项目, relation 283455184268206083).
 */
@CarbonRecord("hydopse101")
public class HydMetadata implements Updatable {

    @RecordCode
    private String recordCode;

    @Attribute("hydops103")
    private String code;

    @Attribute("hydops104")
    private String description;

    @Attribute("hydops105")
    private byte[] dataFile;

    /**
     * Holds the related program as its Long code rather than as a loaded object; it is null until
     * set.
     */
    @Relation(283455184268206083L)
    private Long programCode;

    /**
     * Satisfies Updatable by returning the stored record code as it is, which is null until
     * setRecordCode is called.
     */
    @Override
    public String getRecordCode() {
        return recordCode;
    }

    public void setRecordCode(String recordCode) {
        this.recordCode = recordCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public byte[] getDataFile() {
        return dataFile;
    }

    public void setDataFile(byte[] dataFile) {
        this.dataFile = dataFile;
    }

    public Long getProgramCode() {
        return programCode;
    }

    public void setProgramCode(Long programCode) {
        this.programCode = programCode;
    }
}
