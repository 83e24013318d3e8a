/*
 * Lookup contract for entities: find a list of entities or a collection of ids matching a
 * ProConJunction condition, or find a single entity by its id.
 */
package com.renvavex.core.criteria;

import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.record.criteria.ProConJunction;

import java.util.Collection;
import java.util.List;

public interface EntityLookup {

    /**
     * 根据查询条件获取对象列表
     *
     * @return 对象列表
     */
    List<Entity> findEntities(ProConJunction junction);

    Collection<String> findIds(ProConJunction junction);

    /**
     * 根据id获取对象
     *
     * @return Entity 对象
     */
    Entity findEntity(String id);

}
