/*
 * Builds a relation criterion from a host model to one guest model, with allowed and denied
 * relation types and guest codes. It also holds a junction factory for conditions on guest
 * records. getRelationCriterion attaches the guest junction and returns the criterion only when it
 * reports itself useful, else null. Single-value setters wrap their argument in a one-element list
 * and delegate to the collection setters.
 */
package com.renvavex.core.criteria6;

import com.renvavex.carbon.record.criteria.ProConJunctionFactory;
import com.renvavex.carbon.record.criteria.RelationCriterion;
import com.renvavex.carbon.record.criteria.RelationCriterionFactory;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.core.criteria.model.BaseRelation;
import com.renvavex.core.criteria.model.MutableRelation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 关系查询条件
 */
public final class RelationCriterionBuilder implements RelationCriterionFactory {

    private MutableRelation criterion;
    private ProConJunctionFactory guestJunctionFactory;

    /**
     * @param linkId          关系类型ID
     * @param guestModelCode 客体实体编码
     */
    @Deprecated
    private RelationCriterionBuilder(Long linkId, String guestModelCode) {
        // Builds the criterion from a link id instead of a host model code; the guest junction is
        // still keyed by the given guest model code.
        this.criterion = BaseRelation.ofRecordAndGuest(linkId, guestModelCode);
        this.guestJunctionFactory = new ModelJunctionFactory(guestModelCode);
    }

    public RelationCriterionBuilder(String hostModelCode, String guestModelCode) {
        // The criterion is keyed by the two model codes; relation types and code filters are left
        // for the setters.
        this.criterion = BaseRelation.ofModelCodes(hostModelCode, guestModelCode);
        this.guestJunctionFactory = new ModelJunctionFactory(guestModelCode);
    }

    @Override
    public final RelationCriterionFactory setInRelationTypes(Collection<Long> inRelationTypes) {
        this.criterion.setAllowedRelations(inRelationTypes);
        return this;
    }

    public final RelationCriterionFactory setExRelationTypes(Collection<Long> exRelationTypes) {
        this.criterion.setDeniedRelations(exRelationTypes);
        return this;
    }

    @Override
    public final RelationCriterionFactory setInGuestCodes(Collection<String> inGuestCodes) {
        this.criterion.setAllowedCodes(inGuestCodes);
        return this;
    }

    public final RelationCriterionFactory setExGuestCodes(Collection<String> exGuestCodes) {
        this.criterion.setDeniedKeys(exGuestCodes);
        return this;
    }

    @Override
    public final ProConJunctionFactory getGuestJunctionFactory() {
        return guestJunctionFactory;
    }

    @Override
    public final RelationCriterion getRelationCriterion() {
        // The guest junction is attached on every call, before the usefulness check. Callers such
        // as ModelJunctionFactory receive null when the criterion is not useful.
        this.criterion.setGuestJunction(guestJunctionFactory.getProConJunction());
        return this.criterion.isUseful()? this.criterion : null;
    }

    @Override
    public final String getHostModelCode() {
        return this.criterion.getHostModelCode();
    }

    @Override
    public final String getGuestModelCode() {
        return criterion.getGuestModelCode();
    }

    public final RelationCriterionFactory setInRelationTypes(Long inRelationType) {
        // A null id gives a null list rather than an empty one. Example: setInRelationTypes(5L)
        // passes [5], setInRelationTypes(null) passes null.
        List<Long> idList = null;
        if (inRelationType != null) {
            idList = new ArrayList<>();
            idList.add(inRelationType);
        }
        return setInRelationTypes(idList);
    }

    public final RelationCriterionFactory setExRelationTypes(Long exRelationType) {
        List<Long> idList = null;
        if (exRelationType != null) {
            idList = new ArrayList<>();
            idList.add(exRelationType);
        }
        return setExRelationTypes(idList);
    }

    public final RelationCriterionFactory setInGuestCodes(String inGuestCode) {
        List<String> inCodes = null;
        // A code that StringHelper.isNotBlank rejects is turned into a null list. Example: null
        // gives null, "a1" gives [a1].
        if (StringHelper.isNotBlank(inGuestCode)) {
            inCodes = new ArrayList<>();
            inCodes.add(inGuestCode);
        }
        return setInGuestCodes(inCodes);
    }

    public final RelationCriterionFactory setExGuestCodes(String exGuestCode) {
        List<String> exCodes = null;
        if (StringHelper.isNotBlank(exGuestCode)) {
            exCodes = new ArrayList<>();
            exCodes.add(exGuestCode);
        }
        return setExGuestCodes(exCodes);
    }
}
