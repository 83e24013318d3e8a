/*
 * Maps a customer record to a plain object. @CarbonRecord names the record type, each @Attribute
 * field binds one attribute code, and the @RecordCode id supplies the record code. @JSONField sets
 * the key fastjson uses for each field in JSON.
 */
package com.valnoza.aftersale.pojo;

import com.alibaba.fastjson.annotation.JSONField;
import com.renvavex.carbon.record.Updatable;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;

@CarbonRecord("enhee14388")
public class Customer implements Updatable {
    /**
     * Boxed Long, so id may be null; getRecordCode then returns null.
     */
    @JSONField(name = "唯一编码")
    @RecordCode
    private Long id;
    /**
     * The JSON key is taken from the JSONField name rather than the Java field name.
     */
    @JSONField(name = "名称")
    @Attribute("enhe14390")
    private String mc名称;
    @JSONField(name = "组织类别")
    @Attribute("enhe14392")
    private String zzlb组织类别;
    @JSONField(name = "编码")
    @Attribute("enhe14398")
    private String bm编码;
    @JSONField(name = "备注")
    @Attribute("enhe14399")
    private String bz备注;
    @JSONField(name = "地址")
    @Attribute("enhe14400")
    private String dz地址;
    @JSONField(name = "一级行业")
    @Attribute("enhe14405")
    private String yjxy一级行业;

    public String getBz备注() {
        return bz备注;
    }

    public void setBz备注(String bz备注) {
        this.bz备注 = bz备注;
    }

    public String getMc名称() {
        return mc名称;
    }

    public void setMc名称(String mc名称) {
        this.mc名称 = mc名称;
    }

    public String getYjxy一级行业() {
        return yjxy一级行业;
    }

    public void setYjxy一级行业(String yjxy一级行业) {
        this.yjxy一级行业 = yjxy一级行业;
    }

    public String getBm编码() {
        return bm编码;
    }

    public void setBm编码(String bm编码) {
        this.bm编码 = bm编码;
    }

    public String getZzlb组织类别() {
        return zzlb组织类别;
    }

    public void setZzlb组织类别(String zzlb组织类别) {
        this.zzlb组织类别 = zzlb组织类别;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Renders the id in decimal, for example 1042 becomes "1042"; a null id gives null.
     */
    @Override
    public String getRecordCode() {
        return id == null ? null : id.toString();
    }

    public String getDz地址() {
        return dz地址;
    }

    public void setDz地址(String dz地址) {
        this.dz地址 = dz地址;
    }
}
