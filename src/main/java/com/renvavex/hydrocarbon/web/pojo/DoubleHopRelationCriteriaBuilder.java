/*
 * Adds a three-level chain of relation criteria for conditions whose level-3 name is re3 and whose
 * holder text yields guest codes. apply sets the outer criterion from the operator and nests a
 * criterion under the level-2 field group, restricted to the level-4 relation type. Under that
 * one's guest junction it nests a third criterion for the level-5 field group, restricted to the
 * level-7 relation type and to the guest codes parsed from the text. Only the last criterion
 * receives those codes. apply expects matches to have passed, since it reads the level relation
 * without a null test.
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

import org.apache.commons.lang.StringUtils;

public final class DoubleHopRelationCriteriaBuilder implements ConditionRule {
    /**
     * Same test as matches, taking a holder that is already cast.
     */
    private boolean isRe3MatchNested(HandleHolder holderParam) {
        RelationCondition relationCondition = holderParam.getHandle();
        FullLevelRelation fullLevelRelation = relationCondition.getLevelRelation();
        if (fullLevelRelation != null && !StringUtils.isEmpty(DoubleHopRelationCriteriaBuilder.stripRefSuffixes(holderParam.getText())) && fullLevelRelation.hasLevel2() && ValueUtils.isValidValue(relationCondition.getFieldGroupName()) && relationCondition.hasValidOperator() && "re3".equals(fullLevelRelation.getLevel3Name())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the same chain as apply from a holder that is already cast.
     */
    private void applyNestedRelation(EntityProConJunctionFactory jcf, HandleHolder holderParam) {
        RelationCondition relationCondition = holderParam.getHandle();
        if (relationCondition.getFieldGroup() == null) {
            return;
        }
        FullLevelRelation fullLevelRelation = relationCondition.getLevelRelation();
        EntityRelationCriterionFactory relationCriterionFactory = jcf.getRelationCriterionFactory(relationCondition.getFieldGroup().getTitle());
        String relationType = fullLevelRelation.getLevel1Name();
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
        relationCriterionFactory = relationCriterionFactory.getGuestJunctionFactory().getRelationCriterionFactory(fullLevelRelation.getLevel2FieldGroup().getTitle());
        relationCriterionFactory.setInRelationTypes(fullLevelRelation.getLevel4Name());
        relationCriterionFactory = relationCriterionFactory.getGuestJunctionFactory().getRelationCriterionFactory(fullLevelRelation.getLevel5FieldGroup().getTitle());
        String guestCodeSnapshot = holderParam.getText();
        guestCodeSnapshot = DoubleHopRelationCriteriaBuilder.stripRefSuffixes(guestCodeSnapshot);
        relationCriterionFactory.setInRelationTypes(fullLevelRelation.getLevel7Name());
        relationCriterionFactory.setInGuestCodes(guestCodeSnapshot);
    }

    // Keeps the part before "@R@" of each comma-separated entry; the result ends with a comma.
    private static String stripRefSuffixes(String rawCsv) {
        // Null or empty text returns null rather than an empty string, so callers test the result
        // with isEmpty.
        if (StringUtils.isEmpty(rawCsv)) {
            return null;
        }
        String strippedCsv = "";
        // String.split drops trailing empty entries, so "A,," yields only "A" and gives "A,".
        for (String entry : rawCsv.split(",")) {
            String[] refParts = entry.split("@R@");
            // Only the first part is kept, so "A@R@b@R@c" contributes "A", and "@R@b" contributes
            // an empty code that yields ",".
            if (refParts.length > 1) {
                strippedCsv = strippedCsv + refParts[0] + ",";
            } else {
                strippedCsv = strippedCsv + entry + ",";
            }
        }
        return strippedCsv;
    }

    @Override
    public final void apply(EntityProConJunctionFactory jcf, Object handle) {
        // A handle of another type fails this cast with ClassCastException.
        HandleHolder hh = (HandleHolder) handle;
        RelationCondition relationCondition = hh.getHandle();
        // The field group object is required here, while matches checks only the field group name,
        // so a match can still add nothing.
        if (relationCondition.getFieldGroup() != null) {
            FullLevelRelation fullLevelRelation = relationCondition.getLevelRelation();
            EntityRelationCriterionFactory erc = jcf.getRelationCriterionFactory(relationCondition.getFieldGroup().getTitle());
            String relationType = fullLevelRelation.getLevel1Name();
            // The outer criterion's guest codes are restricted to the tenant only for re2 and
            // re2n.
            String cbsTitle = MetadataFacade.getTenant();
            // re1, re2 and re3 include the level-1 type, while re1n and re2n exclude it. An
            // operator outside these five leaves the outer criterion without a type, yet both
            // nested criteria are still added.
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
            erc = erc.getGuestJunctionFactory().getRelationCriterionFactory(fullLevelRelation.getLevel2FieldGroup().getTitle());
            // The middle hop carries only a type filter and receives no guest codes.
            erc.setInRelationTypes(fullLevelRelation.getLevel4Name());
            // This reads the level-5 field group's title, so apply needs that group to be set.
            erc = erc.getGuestJunctionFactory().getRelationCriterionFactory(fullLevelRelation.getLevel5FieldGroup().getTitle());
            String guestCodeSnapshot = hh.getText();
            guestCodeSnapshot = DoubleHopRelationCriteriaBuilder.stripRefSuffixes(guestCodeSnapshot);
            // Example: operator re1n, level-1 T1, level-4 T4, level-7 T7 and text "A,B@R@x" give
            // an outer criterion that excludes T1, a middle one that includes T4, and a last one
            // that includes T7 with guest codes "A,B,".
            erc.setInRelationTypes(fullLevelRelation.getLevel7Name());
            erc.setInGuestCodes(guestCodeSnapshot);
        }
    }

    @Override
    public final boolean matches(Object handle) {
        HandleHolder hh = (HandleHolder) handle;
        RelationCondition relationCondition = hh.getHandle();
        FullLevelRelation fullLevelRelation = relationCondition.getLevelRelation();
        // The level-3 name must be re3. The operator may be any valid one, re3 included.
        if (fullLevelRelation != null && !StringUtils.isEmpty(DoubleHopRelationCriteriaBuilder.stripRefSuffixes(hh.getText())) && fullLevelRelation.hasLevel2() && ValueUtils.isValidValue(relationCondition.getFieldGroupName()) && relationCondition.hasValidOperator() && "re3".equals(fullLevelRelation.getLevel3Name())) {
            return true;
        } else {
            return false;
        }
    }
}
