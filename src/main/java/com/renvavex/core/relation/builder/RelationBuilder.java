/*
 * Base of the fluent relation builders: it holds one RelationRepository and turns each builder
 * call into a single repository call, returning this so calls chain. The repository comes either
 * from createStore, which subclasses supply for a new model and record code, or from castStore
 * applied to an existing correlation. getCorrelation hands that same object back as the built
 * result.
 */
package com.renvavex.core.relation.builder;

import com.renvavex.carbon.record.Relation;
import com.renvavex.carbon.record.RelationCorrelation;
import com.renvavex.core.correlation.RelationRepository;

/**
 * 管理模型关联关系,维系关联关系集合的存取操作
 * <p>
 * 其中relationType用来区分不同的关联关系。
 */
public abstract class RelationBuilder<T extends Relation> {


    /**
     * Set once by a constructor and returned by getCorrelation, so builder calls made after
     * getCorrelation keep changing the correlation already handed out.
     */
    protected RelationRepository<T>                store;

    /**
     * 构建
     *
     * @param code   模型代码
     * @param recCd  记录代码
     */
    public RelationBuilder(String code, String recCd) {
        // Calls the overridable createStore during construction, so a subclass implementation runs
        // before that subclass's own field initialisers and must not rely on them.
        this.store = this.createStore(code, recCd);
    }
    /**
     * 创建维系关联关系的维护者
     *
     * @param code   模型代码
     * @param recCd  记录代码
     */
    protected abstract RelationRepository<T> createStore(String code, String recCd);

    /**
     * 构建
     *
     * @param correlation 不能为NULL
     */
    public RelationBuilder(RelationCorrelation<T> correlation) {
        if (correlation == null)
            throw new NullPointerException("参数 RelationCorrelation为 NULL");
        this.store = this.castStore(correlation);
    }

    protected RelationRepository<T> castStore(RelationCorrelation<T> correlation) {
        // Unchecked cast: the correlation must already be a RelationRepository, or a
        // ClassCastException is thrown here.
        return (RelationRepository<T>) correlation;
    }

    /**
     * @description 获取构建后的RelationCorrelation
     */
    public RelationCorrelation<T>   getCorrelation() {
        return this.store;
    }

    /**
     * 添加关联关系
     *
     * @param relation
     */
    public RelationBuilder<T>       addRelation(T relation) {
        this.store.save(relation);
        return this;
    }

    /**
     * 删除关联关系
     *
     * @param relation
     */
    public RelationBuilder<T>       removeRelation(T relation) {
        this.store.delete(relation);
        return this;
    }

    /**
     * 设置关系的目标记录代码
     *
     * @param relationType
     * @param targetCd
     */
    public RelationBuilder<T>       addGuest(Long relationType,String targetCd) {
        this.store.bindCode(relationType,targetCd);
        return this;
    }

    /**
     * 删除指定类型关联关系的访客
     *
     * @param relationType
     * @param targetCd
     */
    public RelationBuilder<T>       removeGuest(Long relationType,String targetCd) {
        this.store.deleteCode(relationType,targetCd);
        return this;
    }

    /**
     * 清空指定类型的关联关系
     *
     * @param relationType
     */
    public RelationBuilder<T>       clearGuests(Long relationType) {
        // The result of listCodes is discarded; only its effect on the store matters.
        this.store.listCodes(relationType);
        return this;
    }

    /**
     * 删除指定类型的全部关联关系
     *
     * @param relationType
     */
    public RelationBuilder<T>       resetGuests(Long relationType) {
        // deleteByRecord leaves the type present with no codes, whereas clearGuests goes through
        // listCodes instead.
        this.store.deleteByRecord(relationType);
        return this;
    }

}
