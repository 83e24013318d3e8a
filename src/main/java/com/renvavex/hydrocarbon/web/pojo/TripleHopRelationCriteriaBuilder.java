/*
 * Adds a three-level chain of relation criteria for conditions that have a level-2 relation and a
 * level-5 field group, where neither the operator nor the level-3 name is re3. apply picks the
 * outer criterion's rule from the operator. It picks the middle one's from the level-3 name with
 * the level-4 relation type, and the innermost one's, under the level-5 field group, from the
 * level-6 name with the level-7 relation type. Each hop uses the same four-way choice: re1 and re2
 * include, re1n and re2n exclude, and re2 or re2n add the tenant as guest code. No guest codes
 * come from the holder text.
 */
package com.renvavex.hydrocarbon.web.pojo;

import com.renvavex.carbon.entity.query.EntityProConJunctionFactory;
import com.renvavex.carbon.entity.query.EntityRelationCriterionFactory;
import com.renvavex.carbonmodel.constant.generator.HandleHolder;
import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.hydrocarbon.bond.relation.FullLevelRelation;
import com.renvavex.hydrocarbon.bond.relation.RelationCondition;
import com.renvavex.hydrocarbon.bond.criterion.field.ConditionRule;
import com.renvavex.hydrocarbon.bond.sheetcopy.ValueUtils;

public final class TripleHopRelationCriteriaBuilder implements ConditionRule {
    /**
     * Tests the same conditions as matches, apart from the level-5 field group check.
     */
    private static boolean isNonRe3MatchNested(HandleHolder holderParam) {
        RelationCondition relationCondition = holderParam.getHandle();
        FullLevelRelation fullLevelRelation = relationCondition.getLevelRelation();
        if (fullLevelRelation != null && fullLevelRelation.hasLevel2() && ValueUtils.isValidValue(relationCondition.getFieldGroupName()) && RelationCondition.isValidOperator(relationCondition.getOperator()) && !"re3".equals(relationCondition.getOperator()) && !"re3".equals(fullLevelRelation.getLevel3Name())) {
            return true;
        } else {
            return false;
        }
    }

    private static void applyNonRe3NestedRelation(EntityProConJunctionFactory jcf, HandleHolder holderParam) {
        RelationCondition relationCondition = holderParam.getHandle();
        if (relationCondition.getFieldGroup() == null) {
            return;
        }

        FullLevelRelation fullLevelRelation = relationCondition.getLevelRelation();
        EntityRelationCriterionFactory relationCriterionFactory = jcf.getRelationCriterionFactory(relationCondition.getFieldGroup().getTitle());

        String relationType = fullLevelRelation.getLevel1Name();
        String cbsTitle = MetadataFacade.getTenant();
        // The outer criterion is set from the operator as in apply.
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
        relationCriterionFactory = relationCriterionFactory.getGuestJunctionFactory().getRelationCriterionFactory(fullLevelRelation.getLevel2FieldGroup().getTitle());

        String relationType2 = fullLevelRelation.getLevel4Name();
        if ("re2".equals(fullLevelRelation.getLevel3Name())) {
            relationCriterionFactory.setInRelationTypes(relationType2);
            relationCriterionFactory.setInGuestCodes(cbsTitle);
        } else if ("re2n".equals(relationCondition.getOperator())) {
            relationCriterionFactory.setExRelationTypes(relationType);
            relationCriterionFactory.setInGuestCodes(cbsTitle);
        } else if ("re1".equals(fullLevelRelation.getLevel3Name())) {
            relationCriterionFactory.setInRelationTypes(relationType2);
        } else if ("re1n".equals(fullLevelRelation.getLevel3Name())) {
            relationCriterionFactory.setExRelationTypes(relationType2);
        }

        relationCriterionFactory = relationCriterionFactory.getGuestJunctionFactory().getRelationCriterionFactory(fullLevelRelation.getLevel5FieldGroup().getTitle());

        String relationType3 = fullLevelRelation.getLevel7Name();
        if ("re2".equals(fullLevelRelation.getLevel3Name())) {
            relationCriterionFactory.setInRelationTypes(relationType3);
            relationCriterionFactory.setInGuestCodes(cbsTitle);
        } else if ("re2n".equals(relationCondition.getOperator())) {
            relationCriterionFactory.setExRelationTypes(relationType2);
            relationCriterionFactory.setInGuestCodes(cbsTitle);
        } else if ("re1".equals(fullLevelRelation.getLevel3Name())) {
            relationCriterionFactory.setInRelationTypes(relationType3);
        } else if ("re1n".equals(fullLevelRelation.getLevel3Name())) {
            relationCriterionFactory.setExRelationTypes(relationType3);
        }
    }

    @Override
    public final void apply(EntityProConJunctionFactory jcf, Object handle) {
        // A handle that is not a HandleHolder throws ClassCastException.
        HandleHolder hh = (HandleHolder) handle;
        RelationCondition relationCondition = hh.getHandle();
        // Without a field group object nothing is added, even after a match, because matches tests
        // only the field group name.
        if (relationCondition.getFieldGroup() != null) {
            FullLevelRelation fullLevelRelation = relationCondition.getLevelRelation();
            // apply reads the level relation without a null test, so it depends on matches having
            // passed first.
            EntityRelationCriterionFactory erc = jcf.getRelationCriterionFactory(relationCondition.getFieldGroup().getTitle());

            String relationType = fullLevelRelation.getLevel1Name();
            // The tenant is looked up once and reused as guest code on whichever hops select re2
            // or re2n.
            String cbsTitle = MetadataFacade.getTenant();
            // No re3 branch is needed because matches rejects the re3 operator. Other operators
            // add no outer type, but the two nested criteria are still created.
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
            // Each hop is fetched from the previous criterion's guest junction factory, so the
            // chain nests the outer criterion, then the level-2 field group, then the level-5
            // field group.
            erc = erc.getGuestJunctionFactory().getRelationCriterionFactory(fullLevelRelation.getLevel2FieldGroup().getTitle());

            String relationType2 = fullLevelRelation.getLevel4Name();
            // In the re2, re2n, re1 and re1n branches, the level-3 name selects how the level-4
            // type is used. A name outside these values adds no relation type at this hop, but the
            // third hop is still nested below it.
            if ("re2".equals(fullLevelRelation.getLevel3Name())) {
                erc.setInRelationTypes(relationType2);
                erc.setInGuestCodes(cbsTitle);
            } else if ("re2n".equals(fullLevelRelation.getLevel3Name())) {
                erc.setExRelationTypes(relationType2);
                erc.setInGuestCodes(cbsTitle);
            } else if ("re1".equals(fullLevelRelation.getLevel3Name())) {
                erc.setInRelationTypes(relationType2);
            } else if ("re1n".equals(fullLevelRelation.getLevel3Name())) {
                erc.setExRelationTypes(relationType2);
            }
            // The level-5 field group title is read here; matches tests that this group is
            // non-null, which keeps the call from failing on null.
            erc = erc.getGuestJunctionFactory().getRelationCriterionFactory(fullLevelRelation.getLevel5FieldGroup().getTitle());

            String relationType3 = fullLevelRelation.getLevel7Name();
            // In the re2, re2n, re1 and re1n branches, the level-6 name selects how the level-7
            // type is used on the last hop.
            if ("re2".equals(fullLevelRelation.getLevel6Name())) {
                erc.setInRelationTypes(relationType3);
                erc.setInGuestCodes(cbsTitle);
            } else if ("re2n".equals(fullLevelRelation.getLevel6Name())) {
                erc.setExRelationTypes(relationType3);
                erc.setInGuestCodes(cbsTitle);
            } else if ("re1".equals(fullLevelRelation.getLevel6Name())) {
                erc.setInRelationTypes(relationType3);
            } else if ("re1n".equals(fullLevelRelation.getLevel6Name())) {
                // Example: operator re2, level-3 re1 and level-6 re1n with types T1, T4 and T7
                // give an outer criterion that includes T1 with the tenant as guest code, a middle
                // one that includes T4, and a last one that excludes T7.
                erc.setExRelationTypes(relationType3);
            }
        }
    }

    @Override
    public final boolean matches(Object handle) {
        HandleHolder hh = (HandleHolder) handle;
        RelationCondition relationCondition = hh.getHandle();
        FullLevelRelation fullLevelRelation = relationCondition.getLevelRelation();
        // The null test on the level relation precedes the other calls, and the level-5 field
        // group test is what lets apply build the third hop. The re3 exclusions keep these
        // conditions apart from the rules that need level-3 name re3, and the holder text is not
        // consulted.
        if (fullLevelRelation != null && fullLevelRelation.hasLevel2() && fullLevelRelation.getLevel5FieldGroup() != null && ValueUtils.isValidValue(relationCondition.getFieldGroupName()) && RelationCondition.isValidOperator(relationCondition.getOperator()) && !"re3".equals(relationCondition.getOperator()) && !"re3".equals(fullLevelRelation.getLevel3Name())) {
            return true;
        } else {
            return false;
        }
    }
}
