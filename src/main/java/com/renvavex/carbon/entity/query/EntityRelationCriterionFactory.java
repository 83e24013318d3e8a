/*
 * Fluent builder of one relation criterion. Each setter takes either a collection or one joined
 * text, sets the included relation types, the excluded relation types or the included guest codes,
 * and returns the factory. getRelationCriterion gives the result.
 */
package com.renvavex.carbon.entity.query;

import com.renvavex.carbon.record.criteria.RelationCriterion;

import java.util.Collection;

/**
 * Condition on the relations of an entity: which relation types count, which do not, which guests,
 * and conditions on the guests themselves. The text forms take names joined in one text.
 */
public interface EntityRelationCriterionFactory {

    EntityRelationCriterionFactory setInRelationTypes(Collection<String> relationTypes);

    EntityRelationCriterionFactory setInRelationTypes(String relationTypes);

    EntityRelationCriterionFactory setExRelationTypes(Collection<String> relationTypes);

    EntityRelationCriterionFactory setExRelationTypes(String relationTypes);

    EntityRelationCriterionFactory setInGuestCodes(Collection<String> guestCodes);

    EntityRelationCriterionFactory setInGuestCodes(String guestCodes);

    /**
     * Conditions on the guest entities themselves are added through this nested factory.
     */
    EntityProConJunctionFactory getGuestJunctionFactory();

    RelationCriterion getRelationCriterion();
}
