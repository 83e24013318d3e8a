/*
 * Acts as a ConditionRule that picks out relation conditions carried in a HandleHolder and turns
 * them into a relation criterion on a query junction factory. matches inspects the condition's
 * level relation, field group name and operator. apply reads the field group, fetches the relation
 * criterion factory keyed by that group's title, and sets included or excluded relation types
 * together with the current tenant as guest code. The two private static helpers repeat the same
 * test and the same writes for a holder passed directly.
 */
package com.renvavex.hydrocarbon.web.pojo;

import com.renvavex.carbon.entity.query.EntityProConJunctionFactory;
import com.renvavex.carbon.entity.query.EntityRelationCriterionFactory;
import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.carbonmodel.constant.generator.HandleHolder;
import com.renvavex.hydrocarbon.bond.relation.FullLevelRelation;
import com.renvavex.hydrocarbon.bond.relation.RelationCondition;
import com.renvavex.hydrocarbon.bond.criterion.field.ConditionRule;

/**
 * 关系筛选条件处理器
 */
public final class RelationCriterionHandler implements ConditionRule {
    @Override
    public final boolean matches(Object source) {
        // A source that is not a HandleHolder makes this cast throw ClassCastException rather than
        // return false.
        HandleHolder holder = (HandleHolder) source;
        RelationCondition condition = holder.getHandle();
        FullLevelRelation relation = condition.getLevelRelation();
        // True only when all of these hold: a level relation exists, it has neither level 2 nor
        // level 5, a field group name is set, and the operator is exactly "re2" or "re2n". A
        // condition with operator "re2" but no level relation gives false.
        if (relation != null && !relation.hasLevel2() && !relation.hasLevel5() && condition.getFieldGroupName() != null && ("re2".equals(condition.getOperator()) || "re2n".equals(condition.getOperator()))) return true;
        return false;
    }

    @Override
    public final void apply(EntityProConJunctionFactory junctionFactory, Object source) {
        HandleHolder holder = (HandleHolder) source;
        RelationCondition condition = holder.getHandle();
        if (condition.getFieldGroup() != null) {
            FullLevelRelation relation = holder.getHandle().getLevelRelation();
            EntityRelationCriterionFactory factory = junctionFactory.getRelationCriterionFactory(condition.getFieldGroup().getTitle());
            String guestCode = MetadataFacade.getTenant();
            // "re2" fills the included relation types and "re2n" the excluded ones, and both limit
            // guest codes to the current tenant. Any other operator sets nothing on the fetched
            // factory.
            if ("re2".equals(condition.getOperator())) {
                factory.setInRelationTypes(condition.getRelationTypes());
                factory.setInGuestCodes(guestCode);
            } else if ("re2n".equals(condition.getOperator())) {
                factory.setExRelationTypes(condition.getRelationTypes());
                factory.setInGuestCodes(guestCode);
            }
        }
    }

    /**
     * 判断是否为关系筛选
     * @param holder 筛选条件
     * @return boolean 判断结果
     */
    private static boolean isRelationRule(HandleHolder holder) {
        RelationCondition condition = holder.getHandle();
        FullLevelRelation relation = condition.getLevelRelation();
        if (relation != null && !relation.hasLevel2() && !relation.hasLevel5() && condition.getFieldGroupName() != null && ("re2".equals(condition.getOperator()) || "re2n".equals(condition.getOperator()))) return true;
        return false;
    }

    /**
     * 设置分组关系查询条件
     * @param junctionFactory 查询条件工厂
     * @param holder 筛选条件
     */
    private static void applyRelationCriterion(EntityProConJunctionFactory junctionFactory, HandleHolder holder) {
        RelationCondition condition = holder.getHandle();
        if (condition.getFieldGroup() != null) {
            FullLevelRelation relation = holder.getHandle().getLevelRelation();
            EntityRelationCriterionFactory relationCriterionFactory = junctionFactory.getRelationCriterionFactory(condition.getFieldGroup().getTitle());
            String guestCode = MetadataFacade.getTenant();
            if ("re2".equals(condition.getOperator())) {
                relationCriterionFactory.setInRelationTypes(condition.getRelationTypes());
                relationCriterionFactory.setInGuestCodes(guestCode);
            } else if ("re2n".equals(condition.getOperator())) {
                relationCriterionFactory.setExRelationTypes(condition.getRelationTypes());
                relationCriterionFactory.setInGuestCodes(guestCode);
            }
        }
    }
}
