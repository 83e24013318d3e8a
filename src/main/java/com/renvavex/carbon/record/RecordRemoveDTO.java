/*
 * Describes a removal of records that, unlike its parent, can be changed and can be written to and
 * read from a JSON string. The fields here shadow the values given to the parent constructor, and
 * the overridden getters return them, so setters and deserialize change what callers see.
 * serialize and deserialize use the same short keys, so a removal read back has the same model,
 * user, codes, description and time.
 */
package com.renvavex.carbon.record;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.common.FGSerializable;
import com.renvavex.carbon.common.RemoveDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * The removal of records of one model: which records, who removes them, why and when. Unlike a
 * plain {@link RemoveDTO} it can be changed and serialized.
 */
public class RecordRemoveDTO extends RemoveDTO implements FGSerializable {

    private static final long serialVersionUID = 1L;

    private String modelCode;
    private String userCode;
    private Collection<String> recordCodes;
    private String descripation;
    private Date removeTime;

    /**
     * An empty removal, to be filled by {@link #deserialize(JSONObject)}.
     */
    public RecordRemoveDTO() {
        // The parent gets no values. recordCodes starts as an empty list so it is non-null before
        // deserialize, and the time is whatever the parent constructor set.
        super(null, null, null);
        this.recordCodes = new ArrayList<>();
        this.removeTime = super.getRemoveTime();
    }

    public RecordRemoveDTO(String modelCode, String userCode, Collection<String> recordCodes, String descripation) {
        super(userCode, recordCodes, descripation);
        this.modelCode = modelCode;
        this.userCode = userCode;
        this.recordCodes = recordCodes;
        this.descripation = descripation;
        // super is needed here: the override would return this class's removeTime, which is still
        // null at this point.
        this.removeTime = super.getRemoveTime();
    }

    public RecordRemoveDTO(String modelCode, String userCode, String recordCode, String descripation) {
        // A null code gives an empty list, not a list holding null. A bare null argument must be
        // cast to String, since it fits the collection constructor too.
        this(modelCode, userCode, singleCode(recordCode), descripation);
    }

    private static Collection<String> singleCode(String recordCode) {
        List<String> recordCodes = new ArrayList<>();
        if (recordCode != null) {
            recordCodes.add(recordCode);
        }
        return recordCodes;
    }

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    @Override
    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    @Override
    public Collection<String> getRecordCodes() {
        return recordCodes;
    }

    public void setRecordCodes(Collection<String> recordCodes) {
        this.recordCodes = recordCodes;
    }

    @Override
    public String getDescripation() {
        return descripation;
    }

    public void setDescripation(String descripation) {
        this.descripation = descripation;
    }

    @Override
    public Date getRemoveTime() {
        return removeTime;
    }

    public void setRemoveTime(Date removeTime) {
        this.removeTime = removeTime;
    }

    /**
     * Keys: "VS" version 1, "m" model code, "uc" user code, "c" record codes, "de" description,
     * "date" remove time.
     */
    @Override
    public String serialize() {
        // The true flag keeps the keys in the order they are put.
        JSONObject json = new JSONObject(true);
        json.put("VS", Integer.valueOf(1));
        json.put("m", this.modelCode);
        json.put("uc", this.userCode);
        // Null codes leave the key out; deserialize then gives an empty list.
        if (this.recordCodes != null) {
            json.put("c", new JSONArray(new ArrayList<Object>(this.recordCodes)));
        }
        json.put("de", this.descripation);
        json.put("date", this.removeTime);
        return json.toJSONString();
    }

    @Override
    public void deserialize(JSONObject serialJson) {
        if (serialJson == null) {
            return;
        }
        this.modelCode = serialJson.getString("m");
        this.userCode = serialJson.getString("uc");
        List<String> codes = new ArrayList<>();
        // Each element is read as a string; a missing array leaves the codes empty, and VS is not
        // read.
        JSONArray array = serialJson.getJSONArray("c");
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                codes.add(array.getString(i));
            }
        }
        this.recordCodes = codes;
        this.descripation = serialJson.getString("de");
        this.removeTime = serialJson.getDate("date");
    }
}
