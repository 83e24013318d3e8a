/*
 * Builds a BothRelationCriterion for a many-to-many link described by a ChildNode. The source
 * factory works on the child node, and the target factory works on the structure container of the
 * node's target, both for the same requester. Allowed and denied relations arrive as record codes
 * and are turned into ids through MetadataFacade against the node's source entity, while allowed
 * and denied keys pass through as codes. buildCriteria attaches both factories' junctions last, so
 * conditions belong on the factories before that call.
 */
package com.valnoza.aftersale.rule;

import com.renvavex.carbon.entity.query.EntityProConJunctionFactory;
import com.renvavex.carbon.record.criteria.BothRelationCriterion;
import com.renvavex.carbon.util.BaseTypeTransformUtil;
import com.renvavex.carboncore.attribute.AttributeAccessor;
import com.renvavex.core.criteria.ProConJunctionFactoryImpl;
import com.renvavex.core.criteria.model.BothRelation;
import com.renvavex.core.criteria.model.HostRelation;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.schema.node.ChildNode;

import java.util.Collection;
import java.util.HashSet;

/**
 * 多对多外键关联关系.
 */
public class RelationCriteriaBuilder {
    //对象编号
    private String objectCode;

    //比较标准
    private BothRelation criterion;

    /************************左边的表达式工厂************************/
    private EntityProConJunctionFactory sourceFactory;

    /************************右边的连表表达式工厂************************/
    private EntityProConJunctionFactory targetFactory;

    /**
     * 构造.
     */
    public RelationCriteriaBuilder() {
    }

    /**
     * 初始化.
     */
    private RelationCriteriaBuilder(ChildNode subItem, AttributeAccessor requester, Collection<Long> allIds) {
        //标准构造
        objectCode = subItem.getFrom().getName();//实体的代码
        // The source entity's name also scopes the code-to-id lookups in toIdSet.
        criterion = HostRelation.fromCodes(objectCode, subItem.getNames());
        // Allowed relations start as the node's own ids; includeCodes later passes a new set to
        // this same setter.
        criterion.setAllowedRelations(allIds);

        //左侧
        sourceFactory = new ProConJunctionFactoryImpl(subItem, requester);

        //右侧的连表工厂
        targetFactory = new ProConJunctionFactoryImpl(MetadataFacade.newFacade().getStructureContainerById(subItem.getTo().getId()), requester);
    }

    /**
     * 初始化.
     */
    public RelationCriteriaBuilder(ChildNode subItem, AttributeAccessor requester) {
        this(subItem, requester, subItem.getIds());
    }

    /**
     * 设置连接的外键.
     */
    public RelationCriteriaBuilder includeCodes(Collection<String> values) {
        Collection<Long> valueSet = toIdSet(values);
        criterion.setAllowedRelations(valueSet);
        return this;
    }

    //将代码转换为ID集合.
    private Collection<Long> toIdSet(Collection<String> values) {
        // A null input gives null, not an empty set, so passing null to includeCodes or
        // excludeCodes hands null on to the criterion.
        Collection<Long> valueSet = null;
        if (values != null) {
            valueSet = new HashSet<>();
            for (String valueCode: values) {
                // Codes that map to the same id collapse into one entry; whatever findRecordId
                // returns for a code is added as is.
                valueSet.add(MetadataFacade.newFacade().findRecordId(objectCode, valueCode));
            }
        }

        return valueSet;
    }

    /**
     * 设置连接的外键.
     */
    public RelationCriteriaBuilder includeCodes(String values) {
        // The string is split by transStrToList_VC, then goes through the same id conversion as
        // the collection form.
        includeCodes(BaseTypeTransformUtil.transStrToList_VC(values));
        return this;
    }

    /**
     * 设置排除的外键.
     */
    public RelationCriteriaBuilder excludeCodes(Collection<String> values) {
        Collection<Long> valueSet = toIdSet(values);
        criterion.setDeniedRelations(valueSet);
        return this;
    }

    /**
     * 设置排除的外键.
     */
    public RelationCriteriaBuilder excludeCodes(String values) {
        excludeCodes(BaseTypeTransformUtil.transStrToList_VC(values));
        return this;
    }

    /**
     * 设置必须要存在的条件项.
     */
    public RelationCriteriaBuilder requireCodes(Collection<String> entryCodes) {
        // Entry codes reach the criterion as given, with no id conversion; mandateCodes feeds the
        // same setAllowedKeys.
        criterion.setAllowedKeys(entryCodes);
        return this;
    }

    /**
     * 设置必须要存在的条件项.
     */
    public RelationCriteriaBuilder requireCodes(String entryCodes) {
        requireCodes(BaseTypeTransformUtil.transStrToList_VC(entryCodes));
        return this;
    }

    /**
     * 设置不需要的条件项.
     */
    public RelationCriteriaBuilder prohibitCodes(Collection<String> entryCodes) {
        // prohibitCodes and denyCodes both feed setDeniedKeys.
        criterion.setDeniedKeys((entryCodes));
        return this;
    }

    /**
     * 设置不需要的条件项.
     */
    public RelationCriteriaBuilder prohibitCodes(String entryCodes) {
        prohibitCodes(BaseTypeTransformUtil.transStrToList_VC(entryCodes));
        return this;
    }

    /**
     * 设置不允许出现的列.
     */
    public RelationCriteriaBuilder denyCodes(Collection<String> values) {
        criterion.setDeniedKeys(values);
        return this;
    }

    /**
     * 设置不允许出现的列.
     */
    public RelationCriteriaBuilder denyCodes(String values) {
        denyCodes(BaseTypeTransformUtil.transStrToList_VC(values));
        return this;
    }

    /**
     * 设置规定显示的列.
     */
    public RelationCriteriaBuilder mandateCodes(Collection<String> values) {
        criterion.setAllowedKeys(values);
        return this;
    }

    /**
     * 设置规定显示的列.
     */
    public RelationCriteriaBuilder mandateCodes(String values) {
        mandateCodes(BaseTypeTransformUtil.transStrToList_VC(values));
        return this;
    }

    /**
     * 获取来源工厂.
     */
    public EntityProConJunctionFactory getSourceFactory() {
        return sourceFactory;
    }

    /**
     * 获取目标工厂.
     */
    public EntityProConJunctionFactory getTargetFactory() {
        return targetFactory;
    }

    /**
     * 组建表达式.
     */
    public BothRelationCriterion buildCriteria() {
        //1.左侧(客人)的连接
        criterion.setGuestJunction(sourceFactory.getProConJunction());

        //2.右侧(主人)的连接
        criterion.setHostJunction(targetFactory.getProConJunction());

        return criterion;
    }
}
