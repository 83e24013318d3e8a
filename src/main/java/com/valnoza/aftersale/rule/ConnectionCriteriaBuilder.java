/*
 * Builds a reference criterion for a child structure. The constructor reads the relation's name
 * and structure, creating a ReferenceCriterionImpl keyed by that name and a junction factory over
 * the structure for the given requester. Callers add conditions through getFactory, then call
 * buildCriterion, which attaches the factory's junction to the criterion. The no-argument
 * constructor leaves both fields null.
 */
package com.valnoza.aftersale.rule;

import com.renvavex.carbon.entity.query.EntityProConJunctionFactory;
import com.renvavex.carboncore.attribute.AttributeAccessor;
import com.renvavex.core.criteria.ProConJunctionFactoryImpl;
import com.renvavex.core.criteria.impl.ReferenceCriterion;
import com.renvavex.core.criteria.impl.ReferenceCriterionImpl;
import com.renvavex.core.schema.node.ItemRefField;
import com.renvavex.core.schema.node.MetaModel;

/**
 * 子实体的条件构造.
 */
public class ConnectionCriteriaBuilder {
    //引用关联的依表的条件构造器
    private ReferenceCriterion criterionBuilder;

    //子实体的条件工厂
    private EntityProConJunctionFactory factory;

    /**
     * 构造.
     */
    public ConnectionCriteriaBuilder() {
    }

    /**
     * 构造.
     */
    public ConnectionCriteriaBuilder(ItemRefField itemRelation, AttributeAccessor requester) {
        //1.布尔条件初始化
        String name = itemRelation.getName();
        MetaModel subModelItem = itemRelation.getStructure();
        // The first argument is passed as null, so only the relation name identifies the
        // reference.
        criterionBuilder = new ReferenceCriterionImpl(null, name);

        //2.工厂对象的初始化
        factory = new ProConJunctionFactoryImpl(subModelItem, requester);
    }

    /**
     * 连接工厂.
     */
    public EntityProConJunctionFactory getFactory() {
        return factory;
    }

    /**
     * 创建Junction.
     */
    public ReferenceCriterion buildCriterion() {
        // Each call sets the junction again on the same criterion object, so repeated calls hand
        // back one shared instance.
        criterionBuilder.setJunction(factory.getProConJunction());
        return criterionBuilder;
    }
}
