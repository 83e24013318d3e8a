/*
 * Turns a list of handle-holder conditions into a consumer that, once given a junction factory,
 * applies the rule found for each condition it can resolve.
 */
package com.renvavex.hydrocarbon.bond.entity.query;

import com.renvavex.carbon.entity.query.EntityProConJunctionFactory;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.carbonmodel.constant.generator.HandleHolder;
import com.renvavex.hydrocarbon.bond.criterion.field.ConditionRule;
import com.renvavex.hydrocarbon.bond.criterion.field.DefaultRuleResolver;
import com.renvavex.hydrocarbon.bond.criterion.field.RuleResolver;

import java.util.List;
import java.util.function.Consumer;

public final class ConditionApplier {

    /**
     * The returned lambda keeps a reference to handleHolders, so nothing is applied until accept
     * is called, and items added to the list before then are included.
     */
    public final Consumer<EntityProConJunctionFactory> createConsumer(final String operation,final List<HandleHolder> handleHolders){
       return (cb)->applyConditions(handleHolders,cb);
    }
    /**
     * Fetches the resolver bean from the Spring context on every call, then visits conditions in
     * list order; a condition for which resolve returns null is skipped without error, and a null
     * list fails with a NullPointerException.
     */
    public static void applyConditions(List<HandleHolder> conditions, EntityProConJunctionFactory cb){
        RuleResolver finder = SpringContextUtil.getBean(DefaultRuleResolver.class);
            conditions.forEach((condition)->{
                ConditionRule rule;
                if((rule = finder.resolve(condition))!= null){
                    rule.apply(cb,condition);
                }
            });
    }
}
