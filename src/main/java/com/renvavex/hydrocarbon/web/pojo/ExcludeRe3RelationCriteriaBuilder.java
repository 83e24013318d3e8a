/*
 * Adds two-level relation criteria for conditions where neither the operator nor the level-3 name
 * is re3. apply sets the outer criterion from the operator. It sets the nested criterion, under
 * the level-2 field group, from the level-3 name applied to the level-4 relation type. The holder
 * text plays no part: matches ignores it and no guest codes come from it, only the tenant for re2
 * and re2n. apply relies on matches having passed, since it reads the level relation without a
 * null test.
 */
package com.renvavex.hydrocarbon.web.pojo;

import com.renvavex.carbon.entity.query.EntityProConJunctionFactory;
import com.renvavex.carbon.entity.query.EntityRelationCriterionFactory;
import com.renvavex.carbonmodel.constant.generator.HandleHolder;
import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.hydrocarbon.bond.relation.LevelRelation;
import com.renvavex.hydrocarbon.bond.relation.RelationCondition;
import com.renvavex.hydrocarbon.bond.criterion.field.ConditionRule;
import com.renvavex.hydrocarbon.bond.sheetcopy.ValueUtils;

public final class ExcludeRe3RelationCriteriaBuilder implements ConditionRule {
    /**
     * Same test as matches, taking a holder that is already cast.
     */
    private static boolean isNonRe3Match(HandleHolder holderParam) {
        RelationCondition relationCondition = holderParam.getHandle();
        LevelRelation levelRelation = relationCondition.getLevelRelation();
        if (levelRelation != null && levelRelation.hasLevel2() && ValueUtils.isValidValue(relationCondition.getFieldGroupName()) && RelationCondition.isValidOperator(relationCondition.getOperator()) && !"re3".equals(relationCondition.getOperator()) && !"re3".equals(levelRelation.getLevel3Name())) {
            return true;
        } else {
            return false;
        }
    }

    private static void applyNonRe3Relation(EntityProConJunctionFactory jcf, HandleHolder holderParam) {
        RelationCondition relationCondition = holderParam.getHandle();
        if (relationCondition.getFieldGroup() == null) {
            return;
        }
        LevelRelation levelRelation = relationCondition.getLevelRelation();
        EntityRelationCriterionFactory relationCriterionFactory = jcf.getRelationCriterionFactory(relationCondition.getFieldGroup().getTitle());
        String relationType = levelRelation.getLevel1Name();
        String cbsTitle = MetadataFacade.getTenant();
        // The outer criterion is set from the operator exactly as in apply.
        if ("re2".equals(relationCondition.getOperator())) {
            relationCriterionFactory.setInRelationTypes(relationType);
            relationCriterionFactory.setInGuestCodes(cbsTitle);
        } else if ("re2n".equals(relationCondition.getOperator())) {
            relationCriterionFactory.setExRelationTypes(relationType);
            relationCriterionFactory.setInGuestCodes(cbsTitle);
        } else if ("re1".equals(relationCondition.getOperator())) {
            relationCriterionFactory.setInRelationTypes(relationType);
        } else if ("re1n".equals(relationCondition.getOperator())) {
            relationCriterionFactory.setExRelationTypes(relationType);
        }
        relationCriterionFactory = relationCriterionFactory.getGuestJunctionFactory().getRelationCriterionFactory(levelRelation.getLevel2FieldGroup().getTitle());
        String relationType2 = levelRelation.getLevel4Name();
        if ("re2".equals(levelRelation.getLevel3Name())) {
            relationCriterionFactory.setInRelationTypes(relationType2);
            relationCriterionFactory.setInGuestCodes(cbsTitle);
        } else if ("re2n".equals(relationCondition.getOperator())) {
            relationCriterionFactory.setExRelationTypes(relationType);
            relationCriterionFactory.setInGuestCodes(cbsTitle);
        } else if ("re1".equals(levelRelation.getLevel3Name())) {
            relationCriterionFactory.setInRelationTypes(relationType2);
        } else if ("re1n".equals(levelRelation.getLevel3Name())) {
            relationCriterionFactory.setExRelationTypes(relationType2);
        }
    }

    @Override
    public final void apply(EntityProConJunctionFactory jcf, Object handle) {
        // Any handle other than a HandleHolder throws ClassCastException.
        HandleHolder hh = (HandleHolder) handle;
        RelationCondition relationCondition = hh.getHandle();
        // A missing field group object leaves the junction untouched, because matches checks only
        // the field group name.
        if (relationCondition.getFieldGroup() != null) {
            LevelRelation levelRelation = relationCondition.getLevelRelation();
            EntityRelationCriterionFactory erc = jcf.getRelationCriterionFactory(relationCondition.getFieldGroup().getTitle());
            String relationType = levelRelation.getLevel1Name();
            // The tenant serves as guest code wherever a re2 or re2n value selects the branch, on
            // either level.
            String cbsTitle = MetadataFacade.getTenant();
            // No re3 branch is needed here because matches rejects the re3 operator. Any other
            // operator outside these four adds no outer type, but the nested criterion is still
            // created.
            if ("re2".equals(relationCondition.getOperator())) {
                erc.setInRelationTypes(relationType);
                erc.setInGuestCodes(cbsTitle);
            } else if ("re2n".equals(relationCondition.getOperator())) {
                erc.setExRelationTypes(relationType);
                erc.setInGuestCodes(cbsTitle);
            } else if ("re1".equals(relationCondition.getOperator())) {
                erc.setInRelationTypes(relationType);
            } else if ("re1n".equals(relationCondition.getOperator())) {
                erc.setExRelationTypes(relationType);
            }
            // The nested criterion comes from the outer criterion's guest junction factory and is
            // keyed by the level-2 field group title.
            erc = erc.getGuestJunctionFactory().getRelationCriterionFactory(levelRelation.getLevel2FieldGroup().getTitle());
            // Example: operator re1, level-1 T1, level-3 re2n and level-4 T4 give an outer
            // criterion that includes T1 with no guest codes, and a nested one that excludes T4
            // with the tenant as guest code.
            String relationType2 = levelRelation.getLevel4Name();
            // In the re2, re2n, re1 and re1n branches, the level-3 name selects how the level-4 relation
            // type is used. A level-3 name outside these values adds no relation type to the
            // nested criterion.
            if ("re2".equals(levelRelation.getLevel3Name())) {
                erc.setInRelationTypes(relationType2);
                erc.setInGuestCodes(cbsTitle);
            } else if ("re2n".equals(levelRelation.getLevel3Name())) {
                erc.setExRelationTypes(relationType2);
                erc.setInGuestCodes(cbsTitle);
            } else if ("re1".equals(levelRelation.getLevel3Name())) {
                erc.setInRelationTypes(relationType2);
            } else if ("re1n".equals(levelRelation.getLevel3Name())) {
                erc.setExRelationTypes(relationType2);
            }
        }
    }

    @Override
    public final boolean matches(Object handle) {
        HandleHolder hh = (HandleHolder) handle;
        RelationCondition relationCondition = hh.getHandle();
        LevelRelation levelRelation = relationCondition.getLevelRelation();
        // The null test on the level relation comes first, so the later calls cannot hit a null.
        // Both the operator and the level-3 name are checked against re3, so no condition matched
        // by the rules that require level-3 name re3 matches here. An invalid operator also fails,
        // and the text is not consulted.
        if (levelRelation != null && levelRelation.hasLevel2() && ValueUtils.isValidValue(relationCondition.getFieldGroupName()) && RelationCondition.isValidOperator(relationCondition.getOperator()) && !"re3".equals(relationCondition.getOperator()) && !"re3".equals(levelRelation.getLevel3Name())) {
            return true;
        } else {
            return false;
        }
    }
}
