/*
 * Builds a ProRecord for one model code and record code. Attributes go to a record builder and
 * relations to a relation builder, and getProRecord joins what both hold into a
 * CompositeProRecord. Each mutator returns this, so calls can be chained. getProRecord reads both
 * builders at the moment it is called, so it can be called again after more changes, and a
 * replaced relation builder shows up in the next result.
 */
package com.renvavex.core.source;

import com.renvavex.carbon.common.IntegrationMsg;
import com.renvavex.carbon.record.FGRecordBuilder;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.ProRecord;
import com.renvavex.carbon.record.ProRecordBuilder;
import com.renvavex.carbon.record.Relation;
import com.renvavex.carbon.record.RelationCorrelation;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.core.relation.builder.FGRelationBuilder;
import com.renvavex.core.query.result.RecordBuilder;
import com.renvavex.core.query.result.node.CompositeProRecord;

public final class ProRecordBuilderImpl implements ProRecordBuilder

{
    private String             modelCode;

    private String             recordCode;

    private FGRecordBuilder    recordBuilder;

    private FGRelationBuilder  relationBuilder;

    private static ProRecordBuilder createWithUid(String modelCode) {
        String recordCode = UidManager.getUID(modelCode);
        return new ProRecordBuilderImpl(modelCode, recordCode);
    }

    public static ProRecordBuilder create(String modelCode, String recordCode) {
        return new ProRecordBuilderImpl(modelCode, recordCode);
    }

    /**
     * Both builders are created for the same codes, and putRelationCorrelation checks against
     * these codes before it accepts a correlation.
     */
    private ProRecordBuilderImpl(String modelCode, String recordCode) {
        super();
        this.modelCode = modelCode;
        this.recordCode = recordCode;
        recordBuilder = RecordBuilder.create(modelCode, recordCode);
        relationBuilder = new FGRelationBuilder(modelCode, recordCode);
    }

    @Override
    public final ProRecord getProRecord() {

        return new CompositeProRecord(recordBuilder.getRecord(), relationBuilder.getFgCorrelation());
    }

    @Override
    public final ProRecordBuilder putAttribute(String itemCode, Object value) {

        recordBuilder.putAttribute(itemCode, value);
        return this;
    }

    @Override
    public final ProRecordBuilder addRelation(Long type, String guestCode) {

        relationBuilder.addGuestRecord(type, guestCode);
        return this;
    }

    @Override
    public final ProRecordBuilder addRelation(Relation relation) {

        relationBuilder.appendRelation(relation);
        return this;
    }

    @Override
    public final ProRecordBuilder putRelationCorrelation(FGRelationCorrelation relationCorrelation) {

        if (relationCorrelation == null || relationCorrelation.getModelCode().equals(modelCode) == false
                || relationCorrelation.getRecordCode().equals(recordCode) == false) {
            // 不属于当前记录的关联不做替换
            return this;
        }
        // A matching correlation replaces the relation builder outright, so relations added
        // earlier through addRelation are dropped; call this before addRelation to keep both. The
        // argument must also be a RelationCorrelation, or the cast throws ClassCastException.
        relationBuilder = new FGRelationBuilder((RelationCorrelation) relationCorrelation);
        return this;
    }

    public final IntegrationMsg integrate() {

        throw new UnsupportedOperationException();
    }


}
