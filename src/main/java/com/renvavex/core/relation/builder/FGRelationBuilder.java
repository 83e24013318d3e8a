/*
 * Builds a correlation of plain Relation records by turning builder calls into calls on a
 * RelationStore made from a model and record code, or on an existing correlation passed in. Four
 * RelationBuilder methods (addRelation, addGuest, removeGuest, removeRelation) are overridden to
 * forward to a named method such as appendRelation. That named method reaches the RelationBuilder
 * implementation through super, so a subclass that overrides the named method changes both ways of
 * calling it. Every mutator returns this for chaining.
 */
package com.renvavex.core.relation.builder;

import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.Relation;
import com.renvavex.carbon.record.RelationCorrelation;
import com.renvavex.core.correlation.RelationRepository;
import com.renvavex.core.relation.store.RelationStore;

public class FGRelationBuilder extends RelationBuilder<Relation> {

    /**
     * 基于已有的关联关系构建
     *
     * @param relationCorrelation
     */
    public FGRelationBuilder(RelationCorrelation<Relation> relationCorrelation) {
        // RelationBuilder keeps the correlation as its store through castStore, which a subclass
        // may override to wrap the correlation instead of reusing it.
        super(relationCorrelation);
    }

    /**
     * 基于模型代码和记录代码构建
     *
     * @param modelCd
     * @param guestCd
     */
    public FGRelationBuilder(String modelCd,String guestCd) {
        // RelationBuilder calls createStore from its own constructor, so the store already exists
        // before this constructor body runs.
        super(modelCd,guestCd);
    }

    @Override
    protected RelationRepository<Relation> createStore(String code, String recCd) {
        return new RelationStore(code,recCd);
    }

    public FGRelationCorrelation getFgCorrelation() {
        // The cast succeeds only when the store also implements FGRelationCorrelation; otherwise a
        // ClassCastException is thrown here.
        return (FGRelationCorrelation) (Object) super.getCorrelation();
    }
    public FGRelationBuilder appendRelation(Relation fg) {
        super.addRelation(fg);
        return this;
    }
    /**
     * 设置关系的记录代码
     *
     * @param relationType
     * @param targetCd
     */
    public FGRelationBuilder  addGuestRecord(Long relationType,String targetCd) {
        // Binding follows the store's rules: a null or "null" code is ignored, and a to-one
        // relation type keeps only the newest code.
        super.addGuest(relationType,targetCd);
        return this;
    }

    /**
     * 移除指定类型与一个访客的关系
     *
     * @param relationType
     * @param targetCd
     */
    public final FGRelationBuilder  removeGuestRecord(Long relationType,String targetCd) {
        super.removeGuest(relationType,targetCd);
        return this;
    }

    /**
     * 清空指定类型的关联关系
     *
     * @param relationType
     */
    private FGRelationBuilder clearGuestRecords(Long relationType) {
        super.clearGuests(relationType);
        return this;
    }

    /**
     * 删除指定类型的全部关联关系
     *
     * @param relationType
     */
    public final FGRelationBuilder resetAllGuests(Long relationType) {
        super.resetGuests(relationType);
        return this;
    }

    /**
     * 删除关联关系的记录定义
     *
     * @param relation
     */
    public FGRelationBuilder  dropRelation(Relation relation) {
        super.removeRelation(relation);
        return this;
    }

    @Override
    public RelationCorrelation getCorrelation() {
        // Going through getFgCorrelation means an override of that method also decides what
        // callers of the generic accessor receive.
        return (RelationCorrelation) getFgCorrelation();
    }

    @Override
    public RelationBuilder<Relation> addRelation(Relation relation) {
        // Forwarding to appendRelation rather than to super means a subclass override of
        // appendRelation also handles calls made through the RelationBuilder type.
        return appendRelation(relation);
    }

    @Override
    public RelationBuilder<Relation> addGuest(Long relationType, String targetCd) {
        return addGuestRecord(relationType, targetCd);
    }

    @Override
    public final RelationBuilder<Relation> resetGuests(Long relationType) {
        // Calls the base implementation directly, and final stops subclasses from changing how a
        // type's codes are reset.
        super.resetGuests(relationType);
        return this;
    }

    @Override
    public final RelationBuilder<Relation> clearGuests(Long relationType) {
        super.clearGuests(relationType);
        return this;
    }

    @Override
    public final RelationBuilder<Relation> removeGuest(Long relationType, String targetCd) {
        return removeGuestRecord(relationType, targetCd);
    }

    @Override
    public RelationBuilder<Relation> removeRelation(Relation relation) {
        return dropRelation(relation);
    }
}
