package com.renvavex.core.entity2;

import com.renvavex.carbon.entity.RecordEntity;

import java.util.Collection;
import java.util.Set;

/**
 * Record entity whose relations are grouped by relation name. getRelationNames lists the names,
 * and getRelations returns the relations held under one name. Relations are added from name and
 * type fields, one object, or a collection.
 */
public interface FlatRelationEntity extends RecordEntity {

    /**
     * 移除关系实体集合.
     *
     * @param relationName
     *         关系名称
     */
    void removeAllRelationEntity(String relationName);

    /**
     * 添加关系实体属性.
     *
     * @param relationName
     *         关系名称
     * @param entityName
     *         关系实体名称
     * @param entityType
     *         关系实体类型
     */
    void putFlatRelation(String relationName, String entityName, String entityType);

    /**
     * 添加关系实体.
     *
     * @param relation
     *         关联对象.
     */
    void putFlatRelation(FlatRelation relation);

    /**
     * 添加关系实体对象.
     *
     * @param relations
     *         实体关联对象集合.
     */
    void putFlatRelation(Collection<FlatRelation> relations);

    /**
     * 返回关系名称集合.
     *
     * @return 关系名称集合
     */
    Set<String> getRelationNames();

    /**
     * 根据关系名称返回关系集合.
     *
     * @param relationName
     *         关系名称
     *
     * @return 关系名称对应的关系实体对象集合
     */
    Collection<FlatRelation> getRelations(String relationName);
}
