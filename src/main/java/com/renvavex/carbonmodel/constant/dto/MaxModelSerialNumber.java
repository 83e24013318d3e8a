/*
 * Holds a record keyed by a string id, with a count and a maximum serial number, exposed through
 * plain getters and setters; getRecordCode returns the id itself.
 */
package com.renvavex.carbonmodel.constant.dto;

import com.renvavex.carbon.record.Updatable;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;

@CarbonRecord("hkuae14292")
public class MaxModelSerialNumber implements Updatable {
    @RecordCode
    private String id;
    @Attribute("hkua14294_scnt")
    private Long slhkua14294数量;
    @Attribute("hkua14295")
    private Integer maxSerialNumber;

    public Integer getMaxSerialNumber() {
        return maxSerialNumber;
    }

    public void setMaxSerialNumber(Integer maxSerialNumber) {
        this.maxSerialNumber = maxSerialNumber;
    }

    public Long getSlhkua14294数量() {
        return slhkua14294数量;
    }

    public void setSlhkua14294数量(Long slhkua14294数量) {
        this.slhkua14294数量 = slhkua14294数量;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * toString on a String returns that same string, so this is the id as set; if setId was never
     * called the id is null and the call throws NullPointerException.
     */
    @Override
    public String getRecordCode() {
        return this.id.toString();
    }
}
