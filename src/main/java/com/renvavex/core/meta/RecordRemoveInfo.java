/*
 * Describes one removal of records from a model: who removed them, which model, which record
 * codes, a description and a removal time. It also handles JSON serialization and conversion to
 * and from the carbon DTO types. The setters normalise input: model codes are lower-cased, and
 * record codes are trimmed with nulls dropped. deserialize assigns fields directly and skips both
 * steps. The removal time is stamped with the current system time the first time it is read while
 * unset, so conversion through toDTO fixes it at that moment.
 */
package com.renvavex.core.meta;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.common.RemoveDTO;
import com.renvavex.carbon.common.RemoveRecordInfo;
import com.renvavex.carbon.record.RecordRemoveDTO;
import com.renvavex.carbon.util.SystemDateTimeManager;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.core.funcgroup.codec.builder.CodeMapBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public final class RecordRemoveInfo implements RemoveRecordInfo {
    private static final long serialVersionUID = 204725589423486616L;
    private String userCode;
    private String modelCode;
    private String description;
    private Date removeTime;
    private Collection<String> recordCodes;

    /**
     * The private constructors route through initFields and setRecordCode, so the model code must
     * be non-null for toLowerCase.
     */
    private RecordRemoveInfo(String modelCode, Collection<String> recordCodes, String userCode, String description) {
        this.initFields(modelCode, userCode, description);
        this.setRecordCode(recordCodes);
    }

    public RecordRemoveInfo() {

    }

    /**
     * Wraps a single code in a list; a null code leaves the list empty after filtering.
     */
    private RecordRemoveInfo(String modelCode, String recordCode, String userCode, String description) {
        this.initFields(modelCode, userCode, description);
        List<String> list = new ArrayList<String>();
        list.add(recordCode);
        this.setRecordCode(list);
    }

    private void initFields(String modelCode, String userCode, String description) {
        this.setModelCode(modelCode);
        this.setUserCode(userCode);
        this.setDescripation(description);
    }

    /**
     * The removal time is not copied, so this copy stamps its own time when first read.
     */
    public RecordRemoveInfo(RemoveRecordInfo dto) {
        this.initFields(dto.getModelCode(), dto.getUserCode(), dto.getDescripation());
        this.setRecordCode(dto.getRecordCodes());
    }

    /**
     * Copies the DTO's removal time; if that is null, the getter stamps the current time later.
     */
    private RecordRemoveInfo(RecordRemoveDTO dto) {
        this(dto.getModelCode(), dto.getRecordCodes(), dto.getUserCode(), dto.getDescripation());
        this.setRemoveTime(dto.getRemoveTime());
    }

    private RecordRemoveInfo(String modelCode, RemoveDTO dto) {
        this(modelCode, dto.getRecordCodes(), dto.getUserCode(), dto.getDescripation());
        this.setRemoveTime(dto.getRemoveTime());
    }

    @Override
    public final String getUserCode() {
        return this.userCode;
    }

    public final void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    @Override
    public final String getModelCode() {
        return modelCode;
    }

    public final void setModelCode(String modelCode) {
        this.modelCode = modelCode.toLowerCase();
    }

    @Override
    public final Collection<String> getRecordCodes() {
        return recordCodes;
    }

    @Override
    public final void setRecordCode(Collection<String> recordCodes) {
        // Builds a new list, so later changes to the argument do not affect this object. For
        // example, [" a ", null, "b"] becomes ["a", "b"]. Null input gives an empty list, and
        // duplicates are kept.
        Collection<String> filtedCodes = new ArrayList<String>();
        if (recordCodes != null) {
            for (String recordCode : recordCodes) {
                if (recordCode != null) {
                    filtedCodes.add(recordCode.trim());
                }
            }
        }
        this.recordCodes = filtedCodes;
    }

    @Override
    public final String getDescripation() {
        return description;
    }

    public final void setDescripation(String description) {
        this.description = description;
    }

    @Override
    public final Date getRemoveTime() {
        // Stamps and keeps the current time on the first read, so repeated reads return the same
        // value.
        if (removeTime == null) {
            this.removeTime = SystemDateTimeManager.currentDateTime();
        }
        return removeTime;
    }

    public final void setRemoveTime(Date removeTime) {
        this.removeTime = removeTime;
    }

    @Override
    public final String serialize() {
        JsonObjectBuilder builder = new JsonObjectBuilder();
        builder.putValue("VS", Integer.valueOf(1));
        builder.putValue("uc", this.getUserCode());
        // Reads the field, not the getter, so serializing never stamps a time.
        builder.putValue("date", this.removeTime);
        builder.putValue("m", this.getModelCode());
        CodeMapBuilder.addStrings(builder, "c", this.recordCodes);
        builder.putValue("de", this.description);
        return builder.toJsonString();
    }

    @Override
    public final void deserialize(JSONObject serialJsons) {
        if (serialJsons == null) {
            return;
        }
        this.userCode = serialJsons.getString("uc");
        this.removeTime = serialJsons.getDate("date");
        this.modelCode = serialJsons.getString("m");
        // A fresh list is created on each call and filled from the c array by CodeMapBuilder.
        // Codes and model code are taken as stored, without trimming or lower-casing.
        this.recordCodes = new ArrayList<String>();
        CodeMapBuilder.readStrings(serialJsons.getJSONArray("c"), recordCodes);
        this.description = serialJsons.getString("de");
    }

    public static Collection<RemoveRecordInfo> fromDTOs(Collection<RecordRemoveDTO> dtos) {
        // The argument must be non-null, as must each element, since the constructor reads each
        // DTO's fields.
        Collection<RemoveRecordInfo> infos = null;
        infos = new ArrayList<RemoveRecordInfo>();
        for (RecordRemoveDTO item : dtos) {
            infos.add(new RecordRemoveInfo(item));
        }
        return infos;
    }

    public static Collection<RecordRemoveDTO> toDTOs(Collection<RemoveRecordInfo> infos) {
        // Null in gives null out; null items are skipped rather than converted.
        if (infos == null) {
            return null;
        }
        Collection<RecordRemoveDTO> dtos = new ArrayList<RecordRemoveDTO>();
        for (RemoveRecordInfo item : infos) {
            if (item != null) {
                dtos.add(RecordRemoveInfo.toDTO(item));
            }
        }
        return dtos;
    }

    private static RecordRemoveDTO toDTO(RemoveRecordInfo removeInfo) {
        RecordRemoveDTO dto = new RecordRemoveDTO(removeInfo.getModelCode(), removeInfo.getUserCode(), removeInfo.getRecordCodes(), removeInfo.getDescripation());
        // Calling getRemoveTime here stamps the info object's own time when it was unset.
        dto.setRemoveTime(removeInfo.getRemoveTime());
        return dto;
    }

    /**
     * Returns a new list holding exactly one entry built from the DTO.
     */
    public static Collection<RemoveRecordInfo> wrap(String modelCode, RemoveDTO dto) {
        List<RemoveRecordInfo> removeInfos = new ArrayList<RemoveRecordInfo>();
        removeInfos.add(new RecordRemoveInfo(modelCode, dto));
        return removeInfos;
    }

}
