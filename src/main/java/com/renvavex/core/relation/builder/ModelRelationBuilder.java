/*
 * Builds the modelling-level correlation, whose entries are CorrelatedRelation values that also
 * carry an AccessMode per relation type. It is backed by a ModelRelationStore or by an existing
 * CorrelatedRelationStore. Builder calls pass through the inherited RelationBuilder methods to the
 * store, while setRelationMode reaches past them to the store's payload map. Relations given
 * through the Relation-typed addRelation and removeRelation are cast to CorrelatedRelation, so any
 * other Relation fails with ClassCastException.
 */
package com.renvavex.core.relation.builder;

import com.renvavex.carbon.record.Relation;
import com.renvavex.carbon.record.RelationCorrelation;
import com.renvavex.carboncore.model.AccessMode;
import com.renvavex.core.correlation.CorrelatedRelation;
import com.renvavex.core.correlation.CorrelatedRelationStore;
import com.renvavex.core.correlation.RelationRepository;
import com.renvavex.core.relation.store.ModelRelationStore;

/**
 * 建模关联定义的构建器
 *
 */
public final class ModelRelationBuilder extends RelationBuilder {

    /**
     * 构建
     *
     * @param correlation
     */
    public ModelRelationBuilder(CorrelatedRelationStore correlation) {
        // The store must also be a RelationRepository, because RelationBuilder casts it to one.
        super(correlation);
    }

    /**
     * 定义新的关联定义的构建器
     * @param code
     * @param recCd
     */
    private ModelRelationBuilder(String code, String recCd) {
        super(code, recCd);
    }

    @Override
    protected RelationRepository<CorrelatedRelation> createStore(String code, String recCd) {
        // Invoked from the RelationBuilder constructor that takes a model code and a record code.
        return new ModelRelationStore(code,recCd);
    }

    public CorrelatedRelationStore getModelCorrelation() {
        return (CorrelatedRelationStore) super.getCorrelation();
    }

    /**
     * 设置relationType关联关系的访问模式
     *
     * @param relationType
     * @param mode
     */
    public ModelRelationBuilder setRelationMode(Long relationType, AccessMode mode) {
        ((CorrelatedRelationStore)this.store).savePayload(relationType,mode);
        return this;
    }

    /**
     * 设置关系的目标记录代码
     *
     * @param relationType
     * @param targetCd
     */
    public ModelRelationBuilder     addGuestCode(Long relationType,String targetCd) {
        super.addGuest(relationType,targetCd);
        return this;
    }

    /**
     * 添加关联关系定义
     *
     * @param relation
     */
    private ModelRelationBuilder    addRelationEntry(CorrelatedRelation relation) {
        super.addRelation(relation);
        return this;
    }

    /**
     * 删除关联关系定义
     *
     * @param relation
     */
    private ModelRelationBuilder    removeRelationEntry(CorrelatedRelation relation) {
        super.removeRelation(relation);
        return this;
    }

    /**
     * 清空指定类型的关联关系
     *
     * @param relationType
     */
    public ModelRelationBuilder     dropGuests(Long relationType) {
        // Clears through the store's listCodes, which in ModelRelationStore also drops the access
        // mode kept for the type.
        super.clearGuests(relationType);
        return this;
    }

    @Override
    public final RelationCorrelation getCorrelation() {
        return (CorrelatedRelationStore) super.getCorrelation();
    }

    @Override
    public final RelationBuilder addRelation(Relation relation) {
        super.addRelation((CorrelatedRelation) relation);
        return this;
    }

    @Override
    public final RelationBuilder addGuest(Long relationType, String targetCd) {
        return addGuestCode(relationType, targetCd);
    }

    @Override
    public final RelationBuilder clearGuests(Long relationType) {
        super.clearGuests(relationType);
        return this;
    }

    @Override
    public final RelationBuilder removeRelation(Relation relation) {
        super.removeRelation((CorrelatedRelation) relation);
        return this;
    }

}
