/*
 * Represents a typed link from a host record code to a guest record code. The link type is a Long
 * whose name, definition, cardinality and model codes are looked up through MetadataFacade on each
 * call. The reverse link swaps host and guest and takes the type's linked parent. The record is
 * written as JSON under the keys l, r and t, and read back with deserialize. Equality and hashing
 * ignore the letter case of both codes.
 */
package com.renvavex.core.relation.store;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.record.Relation;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.carboncore.model.Cardinality;
import com.renvavex.core.cache.model.ComponentDefinition;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.relation3.ReversibleRelation;

/**
 * 关联关系
 *
 * relationships
 */
public class RelationRecord
        implements ReversibleRelation {

    private String hostRecordCode;
    private String guestRecordCode;
    /**
     * The type is never null once set through the setters, but the no-argument constructor leaves
     * it null until deserialize or a setter runs.
     */
    private Long type;

    public RelationRecord() {
    }

    /**
     * The type argument comes second but is applied last, so a null type throws only after both
     * codes are stored.
     */
    public RelationRecord(String hostRecordCode, Long type, String guestCode) {
        this.setSourceCode(hostRecordCode);
        this.setTargetCode(guestCode);
        this.setSourceIdValue(type);
    }

    /**
     * A null relation yields an instance whose three fields all stay null.
     */
    private RelationRecord(Relation relation) {
        if (relation != null) {
            setSourceCode(relation.getHostRecordCode());
            setTargetCode(relation.getGuestRecordCode());
            setSourceIdValue(relation.getType());
        }
    }

    private void setTypeValue(long typeValue) {
        this.type = typeValue;
    }

    @Override
    public int hashCode() {
        // Hashes the codes case-folded so that codes which equals treats as equal, differing only
        // in case, hash the same.
        int result = foldedHash(hostRecordCode);
        result = 31 * result + foldedHash(guestRecordCode);
        return 31 * result + (type == null ? 0 : type.hashCode());
    }

    /**
     * Each character is upper- then lower-cased before mixing, so "Ab" and "aB" both hash as
     * 31*97+98 = 3105.
     */
    private static int foldedHash(String code) {
        if (code == null) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < code.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(code.charAt(i)));
        }
        return h;
    }

    @Override
    public String getTypeName() {
        return MetadataFacade.newFacade().getLinkCode(this.getType());
    }

    private ComponentDefinition getTypeDefinition() {
        return MetadataFacade.newFacade().getLinkTypeOrThrow(this.getType());
    }

    public static ComponentDefinition typeDefinitionOf(Relation relation) {
        if (relation == null) {
            return null;
        }
        return MetadataFacade.newFacade().getLinkTypeOrThrow(relation.getType());
    }

    private Cardinality getTypeCategory() {
        return MetadataFacade.newFacade().getLinkInfo(this.getType());
    }

    public static Cardinality typeCategoryOf(Relation relation) {
        if (relation == null) {
            return null;
        }
        return MetadataFacade.newFacade().getLinkInfo(relation.getType());
    }

    /**
     * Returns null when the type has no linked parent or the guest code is blank; otherwise the
     * guest becomes host and the host becomes guest.
     */
    @Override
    public final ReversibleRelation getReverse() {
        final Long pare = MetadataFacade.newFacade().getLinkedParent(this.getType());
        if (pare != null && StringHelper.isNotBlank(this.getGuestRecordCode())) {
            return new RelationRecord(this.getGuestRecordCode(), pare, this.getHostRecordCode());
        }
        return null;
    }

    @Override
    public String getHostModelCode() {
        return MetadataFacade.newFacade().getLinkDescription(this.getType());
    }

    public String getGuestModelCode() {
        return MetadataFacade.newFacade().getLinkName(this.getType());
    }

    /**
     * VS is always written as 1 and deserialize never reads it; the other keys match the ones
     * deserialize reads.
     */
    public String serialize() {
        final JsonObjectBuilder jsonBuilder;
        jsonBuilder = new JsonObjectBuilder();
        jsonBuilder.putValue("VS", Integer.valueOf(1));
        jsonBuilder.putValue("l", this.getHostRecordCode());
        jsonBuilder.putValue("r", this.getGuestRecordCode());
        jsonBuilder.putValue("t", this.getType());
        return jsonBuilder.toJsonString();
    }

    @Override
    public void deserialize(JSONObject serialJson) {
        if (serialJson == null) {
            return;
        }
        this.setSourceCode(serialJson.getString("l"));
        this.setTargetCode(serialJson.getString("r"));
        this.setSourceIdValue(serialJson.getLong("t"));
    }

    @Override
    public String toString() {
        final StringBuilder buf;
        buf = new StringBuilder();
        buf.append("The relationship between ");
        buf.append(this.getHostRecordCode());
        buf.append(" and ");
        buf.append(this.getGuestRecordCode());
        buf.append(" is ");
        // Needs metadata for the type, so toString can fail or return a lookup result for an
        // unknown type.
        buf.append(this.getTypeName());
        buf.append("(");
        buf.append(this.getType());
        buf.append(")");
        return buf.toString();
    }

    @Override
    public final void setSourceCode(String code) {
        // Only the literal text "null" is rejected; a real null reference is stored as is.
        if (code != null && code.equals("null")) {
            throw new RuntimeException("code is null");
        }
        hostRecordCode = code;
    }

    @Override
    public final void setSourceId(long id) {
        // Bypasses the "null" text check and stores the id's decimal form, e.g. 42 becomes "42".
        hostRecordCode = String.valueOf(id);
    }

    @Override
    public String getGuestRecordCode() {
        return guestRecordCode;
    }

    @Override
    public final void setTargetCode(String code) {
        if (code != null && code.equals("null")) {
            throw new RuntimeException("code is null");
        }
        this.guestRecordCode = code;
    }

    @Override
    public final void setTargetId(long id) {
        this.guestRecordCode = String.valueOf(id);
    }

    @Override
    public Long getType() {
        return type;
    }

    @Override
    public final void setSourceIdValue(Long typeValue) {
        if (typeValue == null) {
            throw new RuntimeException("relation type is null");
        }
        this.type = typeValue;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Requires the exact same class, so subclasses and other Relation implementations never
        // compare equal.
        if (obj.getClass() != this.getClass()) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        final Relation relation = (Relation) obj;
        // A null guest code or type on this side makes the result false.
        if (this.guestRecordCode == null || this.type == null) {
            return false;
        }
        // Codes are compared ignoring case, matching foldedHash; host codes count as equal when
        // both are null.
        if (this.guestRecordCode.equalsIgnoreCase(relation.getGuestRecordCode())
                && this.type.equals(relation.getType())) {
            if (this.hostRecordCode == null && relation.getHostRecordCode() == null) {
                return true;
            }
            return this.hostRecordCode != null
                    && this.hostRecordCode.equalsIgnoreCase(relation.getHostRecordCode());
        }
        return false;
    }

    @Override
    public String getHostRecordCode() {
        return hostRecordCode;
    }

    @Override
    public Relation toReverse() {
        return getReverse();
    }

}
