/*
 * Holds a record's identity codes and converts them to and from a compact JSON form. Each setter
 * stores its value in a field with a different name: setStrucTitle fills userCode, setModelCode
 * fills dataSource, and setUserCode fills modelCode after lower-casing it. The getters read the
 * same fields back. An unset title falls back to the tenant id, and getBackupCode uses a lazily
 * created MetadataFacade to turn the stored user code into a relation source name.
 */
package com.renvavex.core.meta;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.record.RecordIdentity;

public class RecordMeta implements RecordIdentity {

    private static final long serialVersionUID = 1L;
    private static final Integer VERSION_1 = 1;
    private static final Integer STATUS__101 = 101;
    private static final Integer STATUS__2 = 2;
    private static final Integer VERSION_3 = 3;
    private static final Integer STATUS__901 = 901;
    /**
     * Defaults to 3 and is written under key s; deserialize overwrites it with whatever s holds,
     * which is null when the key is absent.
     */
    private Integer sequence = VERSION_3;
    private String userCode;
    private String modelCode;
    private String dataSource;
    private boolean dirty = false;
    private MetadataFacade helper;

    public RecordMeta() {
        super();
    }

    /**
     * The title is read through the source's getStrucTitle, so when the source is a RecordMeta an
     * unset title is copied as the current tenant id. The source's user code must be non-null
     * because setUserCode lower-cases it.
     */
    public RecordMeta(RecordIdentity meta) {
        super();
        if (meta != null) {
            this.setStrucTitle(meta.getStrucTitle());
            this.setModelCode(meta.getModelCode());
            this.setUserCode(meta.getUserCode());
        }
    }

    @Deprecated
    private Integer getSequence() {
        return sequence;
    }

    @Deprecated
    private void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    @Override
    public final String getStrucTitle() {
        // 未设置时使用当前租户 ID
        if (userCode == null) {
            return MetadataFacade.getTenantId();
        }
        return userCode;
    }

    @Override
    public final void setStrucTitle(String strucTitle) {
        this.userCode = strucTitle;
    }

    @Override
    public final String getModelCode() {
        return dataSource;
    }

    @Override
    public final void setModelCode(String modelCode) {
        this.dataSource = modelCode;
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the cached helper. If cloning is
     * refused, the stack trace is printed and null is returned.
     */
    private RecordIdentity copySelf() {
        try {
            return (RecordIdentity) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final String getUserCode() {
        return modelCode;
    }

    @Override
    public final void setUserCode(String userCode) {
        this.modelCode = userCode.toLowerCase();
    }

    @Override
    public final String getBackupCode() {
        // A null user code gives null without creating the helper.
        String meta = this.modelCode;
        if (meta != null) {
            return this.getHelper().getRelation(meta).getSource().getName();
        }
        return null;
    }

    @Override
    public String serialize() {
        JsonObjectBuilder builder = new JsonObjectBuilder();
        builder.putValue("VS", VERSION_1);
        // Goes through the getter, so an unset title is written as the tenant id.
        builder.putValue("uc", this.getStrucTitle());
        builder.putValue("ds", this.dataSource);
        builder.putValue("s", this.sequence);
        builder.putValue("m", this.modelCode);
        return builder.toJsonString();
    }

    @Override
    public void deserialize(JSONObject serialJson) {
        if (serialJson == null) {
            return;
        }
        this.setStrucTitle(serialJson.getString("uc"));
        this.setModelCode(serialJson.getString("ds"));
        this.sequence = serialJson.getInteger("s");
        this.setUserCode(serialJson.getString("m"));
    }

    public final MetadataFacade getHelper() {
        // Created on first use and reused for the life of this object.
        if (this.helper == null) {
            this.helper = MetadataFacade.newFacade();
        }
        return this.helper;
    }

    public final boolean isDirty() {
        return dirty;
    }

    public final void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copySelf();
    }

}
