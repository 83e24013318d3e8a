/*
 * Maps a model's structure to its record and attributes through annotations, with a UID id
 * assigned at creation, the model linked by relation, and the id returned as text for the record
 * code.
 */
package com.renvavex.carbonmodel.constant.dto;

import com.renvavex.carbon.record.Updatable;
import com.renvavex.carbon.record.annotation.Attribute;
import com.renvavex.carbon.record.annotation.CarbonRecord;
import com.renvavex.carbon.record.annotation.RecordCode;
import com.renvavex.carbon.record.annotation.Relation;
import com.renvavex.carbon.uid.model.UidManager;

/**
 * Structure (form layout) of a model (record hkuae14247). A new instance gets its id at creation,
 * so getRecordCode works without setId.
 */
@CarbonRecord("hkuae14247")
public class Struc implements Updatable {

    /**
     * Drawn once per construction, even if setId later overwrites it.
     */
    @RecordCode
    private Long id = UidManager.getLongUID();
    @Attribute("hkua14248")
    private String title;
    /**
     * Stored as given; no range or meaning is checked here.
     */
    @Attribute("hkua14249")
    private Long auth;
    /**
     * The id of the model this structure shows, under relation type 343234031595069443L.
     */
    @Relation(343234031595069443L)
    private Long modelId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getAuth() {
        return auth;
    }

    public void setAuth(Long auth) {
        this.auth = auth;
    }

    public Long getModelId() {
        return modelId;
    }

    public void setModelId(Long modelId) {
        this.modelId = modelId;
    }

    @Override
    public String getRecordCode() {
        // Null only after setId(null), since the field starts with a UID.
        return id == null ? null : id.toString();
    }
}
