/*
 * Combines an optional record of attribute values with an optional relation correlation of typed
 * links to guest records, and exposes both through one ProRecord. Value getters (strings, numbers,
 * dates, attributes, beans, file bodies) forward to the record, and relation getters (types, guest
 * codes, relations, contains, containsCount) forward to the correlation. When a half is absent,
 * its getters return null, zero or false instead of throwing. serialize writes each present half
 * under its own key and deserialize rebuilds the halves from those same keys, so the two must stay
 * in step. The no-argument constructor leaves both halves null until deserialize runs.
 */
package com.renvavex.core.query.result.node;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.record.FGAttribute;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.carbon.record.Relation;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.core.relation.store.SerializableRelationStore;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

public final class CompositeProRecord implements ProRecord {

    /**
     * Value half; null when the instance carries only relations, which is why every value getter
     * checks it before forwarding.
     */
    private FGRecord fgRecord;

    /**
     * Relation half; null when the instance carries only values.
     */
    private FGRelationCorrelation relationCorrelation;

    /**
     * Leaves both halves null and is meant to be followed by deserialize; until then getModelCode
     * and getRecordCode throw NullPointerException, because their fallback dereferences the null
     * correlation.
     */
    public CompositeProRecord() {
    }

    public CompositeProRecord(FGRecord fgRecord, FGRelationCorrelation relationCorrelation) {
        // At least one half must be supplied; passing two nulls fails construction with a
        // RuntimeException.
        if (fgRecord == null && relationCorrelation == null) {
            throw new RuntimeException("The  fgRecord and fgRelationCorrelation cannot be both empty.");
        } else if (this.fgRecord != null
                && this.relationCorrelation != null
                && !this.fgRecord.getRecordCode().equals(relationCorrelation.getModelCode())) {
            throw new RuntimeException("The recordCode of fgRecord and fgRelationCorrelation inequal.");
        }
        this.fgRecord = fgRecord;
        this.relationCorrelation = relationCorrelation;
    }

    /**
     * Prefers the record's model code and falls back to the correlation's, so a relation-only
     * instance still reports an identity.
     */
    @Override
    public final String getModelCode() {
        return this.fgRecord != null
                ? this.fgRecord.getModelCode() : this.relationCorrelation.getModelCode();
    }

    @Override
    public final String getRecordCode() {
        return this.fgRecord != null
                ? this.fgRecord.getRecordCode() : this.relationCorrelation.getRecordCode();
    }

    /**
     * Output has up to two keys, "r1" for the record's serialized form and "r2" for the
     * correlation's; a missing half just omits its key, so a relation-only instance yields an
     * object holding only "r2".
     */
    @Override
    public final String serialize() {
        final JsonObjectBuilder builder;
        builder = new JsonObjectBuilder();
        if (this.fgRecord != null) {
            builder.putJsonObject("r1", this.fgRecord.serialize());
        }
        if (this.relationCorrelation != null) {
            builder.putJsonObject("r2", this.relationCorrelation.serialize());
        }
        return builder.toJsonString();
    }

    @Override
    public final void deserialize(JSONObject json) {
        JSONObject jo;

        if ((jo = json.getJSONObject("r1")) != null) {
            this.fgRecord = new RecordImpl();
            this.fgRecord.deserialize(jo);
        }

        if ((jo = json.getJSONObject("r2")) != null) {
            this.relationCorrelation = new SerializableRelationStore();
            this.relationCorrelation.deserialize(jo);
        }
    }

    /**
     * Value getters from here down return null for wrapper types, or 0, 0L, 0.0f, 0.0 or false for
     * the primitive variants, when there is no record.
     */
    @Override
    public final String getString(String name) {
        return this.fgRecord != null ? this.fgRecord.getString(name) : null;
    }

    @Override
    public final Integer getInteger(String name) {
        return this.fgRecord != null ? this.fgRecord.getInteger(name) : null;
    }

    @Override
    public final int getIntValue(String name) {
        return this.fgRecord != null ? this.fgRecord.getIntValue(name) : 0;
    }

    @Override
    public final Long getLong(String name) {
        return this.fgRecord != null ? this.fgRecord.getLong(name) : null;
    }

    @Override
    public final long getLongValue(String name) {
        return this.fgRecord != null ? this.fgRecord.getLongValue(name) : 0L;
    }

    @Override
    public final Float getFloat(String name) {
        return this.fgRecord != null ? this.fgRecord.getFloat(name) : null;
    }

    @Override
    public final float getFloatValue(String name) {
        return this.fgRecord != null ? this.fgRecord.getFloatValue(name) : 0.0f;
    }

    @Override
    public final Double getDouble(String name) {
        return this.fgRecord != null ? this.fgRecord.getDouble(name) : null;
    }

    @Override
    public final double getDoubleValue(String name) {
        return this.fgRecord != null ? this.fgRecord.getDoubleValue(name) : 0.0;
    }

    @Override
    public final Boolean getBoolean(String name) {
        return this.fgRecord != null ? this.fgRecord.getBoolean(name) : null;
    }

    @Override
    public final boolean getBooleanValue(String name) {
        return this.fgRecord != null ? this.fgRecord.getBooleanValue(name) : false;
    }

    @Override
    public final Date getDate(String name) {
        return this.fgRecord != null ? this.fgRecord.getDate(name) : null;
    }

    @Override
    public final BigInteger getBigInteger(String name) {
        return this.fgRecord != null ? this.fgRecord.getBigInteger(name) : null;
    }

    @Override
    public final BigDecimal getBigDecimal(String name) {
        return this.fgRecord != null ? this.fgRecord.getBigDecimal(name) : null;
    }

    @Override
    public final FGAttribute getAttribute(String name) {
        return this.fgRecord != null ? this.fgRecord.getAttribute(name) : null;
    }

    @Override
    public final Collection<FGAttribute> getAttributes() {
        // Null, not an empty collection, when there is no record.
        return this.fgRecord != null ? this.fgRecord.getAttributes() : null;
    }

    /**
     * Unlike serialize, this uses the descriptive keys "fgRecord" and "fgRelationCorrelation" with
     * each half's toJson output, so this form is not the one deserialize reads.
     */
    @Override
    public final String toJson() {
        final JsonObjectBuilder builder;
        builder = new JsonObjectBuilder();
        if (this.fgRecord != null) {
            builder.putJsonObject("fgRecord", this.fgRecord.toJson());
        }
        if (this.relationCorrelation != null) {
            builder.putJsonObject("fgRelationCorrelation", this.relationCorrelation.toJson());
        }
        return builder.toJsonString();
    }

    @Override
    public final <T> T getBean(Class<T> clazz) {
        return this.fgRecord != null ? this.fgRecord.getBean(clazz) : null;
    }

    /**
     * Relation getters from here down forward to the correlation and return null, false or 0 when
     * it is absent.
     */
    @Override
    public final Collection<Long> getRelationTypes() {
        return this.relationCorrelation != null ? this.relationCorrelation.getRelationTypes() : null;
    }

    @Override
    public final Collection<String> getGuestRecordCodes(Long relationType) {
        return this.relationCorrelation != null ? this.relationCorrelation.getGuestRecordCodes(relationType) : null;
    }

    @Override
    public final Collection<String> getGuestRecordCodes() {
        return this.relationCorrelation != null ? this.relationCorrelation.getGuestRecordCodes() : null;
    }

    @Override
    public final Map<Long, Collection<String>> getRelationType2GuestsMap() {
        return this.relationCorrelation != null ? this.relationCorrelation.getRelationType2GuestsMap() : null;
    }

    @Override
    public final Collection<Relation> getRelations() {
        return this.relationCorrelation != null ? this.relationCorrelation.getRelations() : null;
    }

    @Override
    public final Collection<Relation> getRelations(Long relationType) {
        return this.relationCorrelation != null ? this.relationCorrelation.getRelations(relationType) : null;
    }

    @Override
    public final Relation getRelation(Long relationType) {
        return this.relationCorrelation != null ? this.relationCorrelation.getRelation(relationType) : null;
    }

    @Override
    public final boolean contains(Long relationType, String guestRecordCode) {
        return this.relationCorrelation != null ? this.relationCorrelation.contains(relationType, guestRecordCode) : false;
    }

    @Override
    public final boolean contains(Long relationType) {
        return this.relationCorrelation != null ? this.relationCorrelation.contains(relationType) : false;
    }

    @Override
    public final String getGuestRecordCode(Long relationType) {
        return this.relationCorrelation != null ? this.relationCorrelation.getGuestRecordCode(relationType) : null;
    }

    /**
     * Returns a Boolean, so a missing record can answer null rather than false.
     */
    @Override
    public final Boolean isNew() {
        return this.fgRecord != null ? this.fgRecord.isNew() : null;
    }

    @Override
    public final byte[] getFileBody(String itemCode) {
        return this.fgRecord != null ? this.fgRecord.getFileBody(itemCode) : null;
    }

    /**
     * Zero when there is no correlation.
     */
    @Override
    public final int containsCount(Long relationType) {
        return this.relationCorrelation != null ? this.relationCorrelation.containsCount(relationType) : 0;
    }
}
