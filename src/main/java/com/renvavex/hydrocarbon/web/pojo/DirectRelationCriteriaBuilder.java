/*
 * Adds relation criteria for conditions that have a second-level relation whose level-3 name is
 * re3 and whose holder text yields guest codes. matches decides whether the rule applies. apply
 * then sets the outer criterion's relation type from the operator and nests a second criterion
 * under the level-2 field group. That nested criterion holds the level-4 relation type and the
 * guest codes that stripRefSuffixes parses from the text. apply relies on the checks in matches,
 * since it reads the level relation without a null test.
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

import org.apache.commons.lang.StringUtils;

/**
 * Applies relation criteria for conditions whose second-level relation uses the re3 operator,
 * matching the guest codes listed in the holder's text.
 */
public final class DirectRelationCriteriaBuilder implements ConditionRule {
    /**
     * Same test as matches, taking a holder that is already cast.
     */
    private boolean isRe3Match(HandleHolder holderParam) {
        RelationCondition relationCondition = holderParam.getHandle();
        LevelRelation levelRelation = relationCondition.getLevelRelation();
        if (levelRelation != null && !StringUtils.isEmpty(stripRefSuffixes(holderParam.getText())) && levelRelation.hasLevel2() && ValueUtils.isValidValue(relationCondition.getFieldGroupName()) && relationCondition.hasValidOperator() && "re3".equals(levelRelation.getLevel3Name())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the same criteria as apply from a holder that is already cast.
     */
    private void applyRelation(EntityProConJunctionFactory jcf, HandleHolder holderParam) {
        RelationCondition relationCondition = holderParam.getHandle();
        if (relationCondition.getFieldGroup() == null) {
            return;
        }
        LevelRelation levelRelation = relationCondition.getLevelRelation();
        EntityRelationCriterionFactory relationCriterionFactory = jcf.getRelationCriterionFactory(relationCondition.getFieldGroup().getTitle());
        String relationType = levelRelation.getLevel1Name();
        String cbsTitle = MetadataFacade.getTenant();
        if ("re2".equals(relationCondition.getOperator())) {
            relationCriterionFactory.setInRelationTypes(relationType);
            relationCriterionFactory.setInGuestCodes(cbsTitle);
        } else if ("re2n".equals(relationCondition.getOperator())) {
            relationCriterionFactory.setExRelationTypes(relationType);
            relationCriterionFactory.setInGuestCodes(cbsTitle);
        } else if ("re1".equals(relationCondition.getOperator())) {
            relationCriterionFactory.setInRelationTypes(relationType);
        } else if ("re3".equals(relationCondition.getOperator())) {
            relationCriterionFactory.setInRelationTypes(relationType);
        } else if ("re1n".equals(relationCondition.getOperator())) {
            relationCriterionFactory.setExRelationTypes(relationType);
        }
        relationCriterionFactory = relationCriterionFactory.getGuestJunctionFactory().getRelationCriterionFactory(levelRelation.getLevel2FieldGroup().getTitle());
        String guestCodeSnapshot = holderParam.getText();
        guestCodeSnapshot = DirectRelationCriteriaBuilder.stripRefSuffixes(guestCodeSnapshot);
        relationCriterionFactory.setInRelationTypes(levelRelation.getLevel4Name());
        relationCriterionFactory.setInGuestCodes(guestCodeSnapshot);
    }

    // Keeps the part before "@R@" of each comma-separated entry; the result ends with a comma.
    private static String stripRefSuffixes(String rawCsv) {
        // Null and empty text both give null, which the isEmpty check in matches treats as having
        // no guest codes.
        if (StringUtils.isEmpty(rawCsv)) {
            return null;
        }
        String strippedCsv = "";
        // String.split drops trailing empty strings, so "A,," gives one entry and "," gives none,
        // leaving an empty result.
        for (String entry : rawCsv.split(",")) {
            String[] refParts = entry.split("@R@");
            // An entry ending in "@R@" splits into one part and is kept whole, so "A@R@" is
            // appended as "A@R@,".
            if (refParts.length > 1) {
                strippedCsv = strippedCsv + refParts[0] + ",";
            } else {
                strippedCsv = strippedCsv + entry + ",";
            }
        }
        // Example: "A@R@x,B" gives "A," and then "A,B,".
        return strippedCsv;
    }

    @Override
    public final void apply(EntityProConJunctionFactory jcf, Object handle) {
        // Any handle that is not a HandleHolder throws ClassCastException here.
        HandleHolder hh = (HandleHolder) handle;
        RelationCondition relationCondition = hh.getHandle();
        // Without a field group object no criterion is added, even when matches returned true,
        // because matches checks only the field group name.
        if (relationCondition.getFieldGroup() != null) {
            LevelRelation levelRelation = relationCondition.getLevelRelation();
            EntityRelationCriterionFactory erc = jcf.getRelationCriterionFactory(relationCondition.getFieldGroup().getTitle());
            String relationType = levelRelation.getLevel1Name();
            // The tenant is used as the guest code for re2 and re2n; the other operators leave the
            // outer criterion's guest codes unset.
            String cbsTitle = MetadataFacade.getTenant();
            // re1, re2 and re3 include the level-1 relation type, while re1n and re2n exclude it.
            // Any other operator sets no outer type, but the nested criterion below is still
            // added.
            if ("re2".equals(relationCondition.getOperator())) {
                erc.setInRelationTypes(relationType);
                erc.setInGuestCodes(cbsTitle);
            } else if ("re2n".equals(relationCondition.getOperator())) {
                erc.setExRelationTypes(relationType);
                erc.setInGuestCodes(cbsTitle);
            } else if ("re1".equals(relationCondition.getOperator())) {
                erc.setInRelationTypes(relationType);
            } else if ("re3".equals(relationCondition.getOperator())) {
                erc.setInRelationTypes(relationType);
            } else if ("re1n".equals(relationCondition.getOperator())) {
                erc.setExRelationTypes(relationType);
            }
            // The nested criterion is created from the outer criterion's guest junction factory
            // and keyed by the level-2 field group title.
            erc = erc.getGuestJunctionFactory().getRelationCriterionFactory(levelRelation.getLevel2FieldGroup().getTitle());
            String guestCodeSnapshot = hh.getText();
            guestCodeSnapshot = DirectRelationCriteriaBuilder.stripRefSuffixes(guestCodeSnapshot);
            // Example: operator re2n, level-1 name T1, level-4 name T4 and text "A@R@x,B" give an
            // outer criterion that excludes T1 with the tenant as guest code, and a nested one
            // that includes T4 with guest codes "A,B,".
            erc.setInRelationTypes(levelRelation.getLevel4Name());
            erc.setInGuestCodes(guestCodeSnapshot);
        }
    }

    @Override
    public final boolean matches(Object handle) {
        HandleHolder hh = (HandleHolder) handle;
        RelationCondition relationCondition = hh.getHandle();
        LevelRelation levelRelation = relationCondition.getLevelRelation();
        // Short-circuit order matters: the level relation is tested for null before its methods
        // are called. The stripped text must be non-empty, so null, "" and "," all fail. The re3
        // test is on the level-3 name, not the operator.
        if (levelRelation != null && !StringUtils.isEmpty(stripRefSuffixes(hh.getText())) && levelRelation.hasLevel2() && ValueUtils.isValidValue(relationCondition.getFieldGroupName()) && relationCondition.hasValidOperator() && "re3".equals(levelRelation.getLevel3Name())) {
            return true;
        } else {
            return false;
        }
    }
}
