/*
 * Mutable pair of an Entity and a RecordSettings, both null until set; no method relates the two
 * or checks them.
 */
package com.renvavex.core.result;

import com.renvavex.carbon.entity.Entity;
import com.renvavex.core.record.RecordSettings;

/**
 * An entity to be saved together with the settings it is saved under.
 */
public class ResultContext {

    private Entity entity;

    private RecordSettings detail;

    public Entity getEntity() {
        return entity;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    public RecordSettings getDetail() {
        return detail;
    }

    public void setDetail(RecordSettings detail) {
        this.detail = detail;
    }
}
