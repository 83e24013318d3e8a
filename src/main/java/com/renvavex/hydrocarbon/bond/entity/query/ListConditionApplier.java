/*
 * Does the same job as ConditionApplier for filter conditions, resolving each one through the
 * criterion registry instead of the rule resolver.
 */
package com.renvavex.hydrocarbon.bond.entity.query;

import com.renvavex.carbon.entity.query.EntityProConJunctionFactory;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.carbonmodel.constant.generator.FilterCondition;
import com.renvavex.hydrocarbon.bond.criterion.field.ConditionRule;
import com.renvavex.hydrocarbon.bond.criterion.operator.CriterionFinder;
import com.renvavex.hydrocarbon.bond.criterion.operator.CriterionRegistry;

import java.util.List;
import java.util.function.Consumer;

public final class ListConditionApplier {
    /**
     * Application waits until accept, using whatever the captured list holds at that time.
     */
    public final Consumer<EntityProConJunctionFactory> createConsumer(final String operation,final List<FilterCondition> handleHolders){
       return (cb)->applyConditions(handleHolders,cb);
    }
    /**
     * Looks up the CriterionRegistry bean on every call and visits conditions in list order;
     * conditions for which findHandler returns null are skipped, and a null list fails with a
     * NullPointerException.
     */
    private static void applyConditions(List<FilterCondition> conditions, EntityProConJunctionFactory cb){
        CriterionFinder finder = SpringContextUtil.getBean(CriterionRegistry.class);
            conditions.forEach((condition)->{
                ConditionRule rule;
                if((rule = finder.findHandler(condition)) != null){
                    rule.apply(cb,condition);
                }
            });
    }
}
