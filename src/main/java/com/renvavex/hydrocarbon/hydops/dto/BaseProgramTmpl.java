/*
 * Maps a program template's metadata onto hydopse124 record attributes, with JSON keys taken from
 * the Chinese labels in the JSONField annotations; the code field is the record code that
 * getRecordCode returns.
 */
package com.renvavex.hydrocarbon.hydops.dto;

import com.alibaba.fastjson.annotation.JSONField;
import com.renvavex.carbon.record.Updatable;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;

import java.util.Date;

@CarbonRecord("hydopse124")
public class BaseProgramTmpl implements Updatable {

    @JSONField(name = "唯一编码")
    @RecordCode
    private String code;

    @JSONField(name = "名称")
    @Attribute("hydops126")
    private String name;

    /**
     * This is hydops131, the item ProgramTmplHYDOPSE124BNB matches template records on together
     * with hydops130.
     */
    @JSONField(name = "模板标识")
    @Attribute("hydops131")
    private String ptmplCode;

    /**
     * Each new instance defaults to "V" plus the current epoch milliseconds, so two templates made
     * in the same millisecond share a version unless setVersion replaces it.
     */
    @JSONField(name = "版本号")
    @Attribute("hydops127")
    private String version = "V" + new Date().getTime();

    @JSONField(name = "模板说明")
    @Attribute("hydops128")
    private String description;

    /**
     * The source program's code is held as a Long in hydops143, while the record code and template
     * code are strings.
     */
    @JSONField(name = "来源项目")
    @Attribute("hydops143")
    private Long programCode;

    @Override
    public String getRecordCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public Long getProgramCode() {
        return programCode;
    }

    public void setProgramCode(Long programCode) {
        this.programCode = programCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPtmplCode() {
        return ptmplCode;
    }

    public void setPtmplCode(String ptmplCode) {
        this.ptmplCode = ptmplCode;
    }
}
