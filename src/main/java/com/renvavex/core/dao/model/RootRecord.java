/*
 * Holds one root-table row: a lowercased name, a code, a byte payload and a timestamp. Public
 * constructors take a name, a code and string or byte content and stamp the current system time;
 * the JSON constructor instead restores all four fields from the keys ROOTCODE, ROOTNAME, DATETIME
 * and CONTENT. toJson writes those same keys, carrying the content as a hex string and the date as
 * a timestamp string.
 */
package com.renvavex.core.dao.model;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.util.BaseTypeTransformUtil;
import com.renvavex.carbon.util.SystemDateTimeManager;
import com.renvavex.carboncore.codec.PayloadCodec;
import com.renvavex.carboncore.convert.JsonObjectBuilder;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 *
 * 表示档案root表的记录
 *
 */
public class RootRecord {

    private static Logger logger;
    private String code;
    private String name;
    private byte[] content;
    private Date date;

    static {
        LoggerFactory.getLogger(RootRecord.class);
    }

    public RootRecord(String name, String code,String content){
        // String content is turned into bytes by PayloadCodec; getContentHex decodes with the same
        // codec.
        this(name,code,PayloadCodec.encodeString(content));
    }

    private RootRecord(String name, String code) {
        // Records built this way start with the JSON text "{}" as content.
        this(name,code,"{}");
    }
    /**
     *
     * @param name
     * @param code
     * @param content
     */
    public RootRecord(String name, String code, byte[] content) {
        this.code = code;
        // setName lowercases the name, so a null name throws NullPointerException.
        this.setName(name);

        //data set
        this.date = SystemDateTimeManager.currentDateTime();
        // The array reference is stored as given, so later changes by the caller show through
        // getContent.
        this.content = content;
    }

    public RootRecord(String info) {

        JSONObject json =JSONObject.parseObject(info);
        // Key names must match those toJson writes, or the fields read back as whatever getString
        // yields for an absent key.
        this.code = json.getString("ROOTCODE");
        this.setName(json.getString("ROOTNAME"));

        // The timestamp comes from the JSON rather than the clock, so a round trip through toJson
        // keeps the original date.
        this.date = BaseTypeTransformUtil.converToTimestamp(json.getString("DATETIME"));
        this.content = BaseTypeTransformUtil.hexStringToBytes(json.getString("CONTENT"));

    }

    public final Date getDate() {
        return date;
    }

    private void setDate(Date date) {
        this.date = date;
    }


    public final String getCode() {
        return code;
    }

    private void setCode(String code) {
        this.code = code;
    }

    public final byte[] getContent() {

        return content;
    }

    private void setContent(byte[] content) {
        this.content = content;
    }

    public final String getContentHex(){
        // Decodes the stored bytes with PayloadCodec, the codec the string constructor encodes
        // with.
        return PayloadCodec.decodeToString(this.content);
    }

    public final String getName() {
        return name;
    }

    private void setName(String name) {
        // Names are stored lowercased, so "ABC" and "abc" give the same record name.
        this.name = name.toLowerCase();
    }

    /**
     * Produces the JSON the info constructor reads back: same four keys, content hex-encoded and
     * date as a timestamp string.
     */
    public final String toJson(){
        JsonObjectBuilder builder = new JsonObjectBuilder();
        builder.putValue("ROOTCODE",this.code);
        builder.putValue("ROOTNAME",this.name);
        builder.putValue("DATETIME",BaseTypeTransformUtil.converToTimestampString(this.date));
        builder.putValue("CONTENT",BaseTypeTransformUtil.conver2HexString(this.content));
        return builder.toJsonString();
    }
}
