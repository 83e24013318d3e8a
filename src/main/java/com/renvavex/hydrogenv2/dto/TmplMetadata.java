/*
 * Maps one hgvbe6805 record to a plain object. Each field is bound to a record attribute by its
 * annotation. The id also serves as the record code, which Updatable exposes through
 * getRecordCode.
 */
package com.renvavex.hydrogenv2.dto;

import com.renvavex.carbon.record.Updatable;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;

/**
 * A template metadata record (hgvbe6805): which kind of metadata it holds (the form code), its
 * key, the metadata itself as JSON bytes, its state and the last operation run on it.
 */
@CarbonRecord("hgvbe6805")
public class TmplMetadata implements Updatable {

    /**
     * getRecordCode and getId both return this field, so setting the id changes which record this
     * object stands for.
     */
    @RecordCode
    private String id;
    @Attribute("hgvb6807")
    private Long formCode;
    @Attribute("hgvb6808")
    private String key;
    /**
     * Held as raw bytes; this class neither encodes nor parses them.
     */
    @Attribute("hgvb6809")
    private byte[] data;
    @Attribute("hgvb6811")
    private Long state;
    @Attribute("hgvb6812")
    private Long runType;

    @Override
    public String getRecordCode() {
        return id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getFormCode() {
        return formCode;
    }

    public void setFormCode(Long formCode) {
        this.formCode = formCode;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Returns the array itself, not a copy, so changes a caller makes to it show in this object.
     */
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public Long getState() {
        return state;
    }

    public void setState(Long state) {
        this.state = state;
    }

    public Long getRunType() {
        return runType;
    }

    public void setRunType(Long runType) {
        this.runType = runType;
    }

}
