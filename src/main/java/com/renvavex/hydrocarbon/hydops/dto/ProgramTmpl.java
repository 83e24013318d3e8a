/*
 * Extends the template record with two binary attributes, the data file and the pom, both left out
 * of JSON output; getTmplData decodes the data file bytes as JSON into a TmplData.
 */
package com.renvavex.hydrocarbon.hydops.dto;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;

@CarbonRecord("hydopse124")
public class ProgramTmpl extends BaseProgramTmpl {

    @JSONField(serialize = false)
    @Attribute("hydops132")
    private byte[] dataFile;

    @JSONField(serialize = false)
    @Attribute("hydops135")
    private byte[] pom;

    public byte[] getDataFile() {
        return dataFile;
    }

    public void setDataFile(byte[] dataFile) {
        this.dataFile = dataFile;
    }

    public byte[] getPom() {
        return pom;
    }

    public void setPom(byte[] pom) {
        this.pom = pom;
    }

    /**
     * The bytes are parsed again on each call; nothing is cached.
     */
    public TmplData getTmplData(){
        return JSONObject.parseObject(getDataFile(), TmplData.class);
    }
}
