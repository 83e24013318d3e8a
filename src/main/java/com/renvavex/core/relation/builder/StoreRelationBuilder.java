/*
 * Specialises FGRelationBuilder so that the backing store is a TrackingRelationStore, either
 * created for a model and guest code or wrapping an existing correlation. The add-relation,
 * add-guest and drop-relation methods, in both their FGRelationBuilder and RelationBuilder forms,
 * are final and routed through a private chain method that returns this builder. Both call styles
 * therefore reach the same store call. The constructors are private and the class is final.
 */
package com.renvavex.core.relation.builder;

import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.Relation;
import com.renvavex.carbon.record.RelationCorrelation;
import com.renvavex.core.correlation.RelationRepository;
import com.renvavex.core.relation.store.TrackingRelationStore;

public final class StoreRelationBuilder extends FGRelationBuilder {

    private StoreRelationBuilder(String modelCd,String guestCd) {
        super(modelCd,guestCd);
    }

    private StoreRelationBuilder(FGRelationCorrelation relationCorrelation) {
        // The correlation reaches castStore below, which decides whether it is reused or wrapped.
        super((RelationCorrelation) relationCorrelation);
    }
    @Override
    protected final RelationRepository<Relation> createStore(String modelCd, String guestCd) {
        // Called from RelationBuilder's constructor before this class's constructor body runs; no
        // instance fields are read here.
        return new TrackingRelationStore(modelCd, guestCd);
    }
    @Override
    protected final RelationRepository<Relation> castStore(RelationCorrelation<Relation> relationCorrelation) {
        // An existing TrackingRelationStore is reused as it is, so builder writes reach the
        // caller's object; any other correlation is wrapped in a new TrackingRelationStore.
        if(relationCorrelation instanceof TrackingRelationStore) {
            return (RelationRepository<Relation>) relationCorrelation;
        }
        else {
            return new TrackingRelationStore(relationCorrelation);
        }
    }
    @Override
    public final FGRelationCorrelation getFgCorrelation() {
        return super.getFgCorrelation();
    }

    /**
     * 设置关系的目标记录代码
     */
    private StoreRelationBuilder addGuestRecordChain(final Long relationType, final String targetCd) {
        // Talks to the store directly, so the call does not pass through
        // FGRelationBuilder.addGuestRecord or RelationBuilder.addGuest.
        this.store.bindCode(relationType,targetCd);
        return this;
    }

    /**
     * 添加关联关系
     *
     * @param fg
     */
    private StoreRelationBuilder appendRelationChain(Relation fg) {
        // super.appendRelation reaches RelationBuilder.addRelation through FGRelationBuilder's
        // super call, not through this class's addRelation override, so the chain ends in
        // store.save without looping.
        super.appendRelation(fg);
        return this;
    }

    private StoreRelationBuilder dropRelationChain(Relation fg) {
        super.dropRelation(fg);
        return this;
    }

    @Override
    public final RelationCorrelation getCorrelation() {
        // Returns the same store object as getFgCorrelation, cast to the untyped correlation
        // interface.
        return (RelationCorrelation) super.getFgCorrelation();
    }
    @Override
    public final FGRelationBuilder appendRelation(Relation fg) {
        return this.appendRelationChain(fg);
    }

    @Override
    public final RelationBuilder<Relation> addRelation(Relation fg) {
        return this.appendRelationChain(fg);
    }

    @Override
    public final FGRelationBuilder addGuestRecord(Long relationType,String targetCd) {
        return this.addGuestRecordChain(relationType, targetCd);
    }

    @Override
    public final RelationBuilder<Relation> addGuest(Long relationType,String targetCd) {
        return this.addGuestRecordChain(relationType, targetCd);
    }

    @Override
    public final FGRelationBuilder dropRelation(Relation fg) {
        return this.dropRelationChain(fg);
    }

    @Override
    public final RelationBuilder<Relation> removeRelation(Relation fg) {
        return this.dropRelationChain(fg);
    }
}
