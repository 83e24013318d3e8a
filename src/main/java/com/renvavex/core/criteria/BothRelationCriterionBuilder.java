/*
 * Builds a BothRelation criterion that filters on a relation between a host model and a guest
 * side. The host model is the model of the structure node's source, and the guest side is the
 * structure model of its target node. The constructor seeds the criterion with the node's names
 * and ids and creates two junction factories, one over the node itself and one over the target's
 * structure model. Callers add conditions through those factories and the setters, then call
 * buildCriterion, which pulls each factory's current junction into the criterion. Relation type
 * codes are turned into record ids by looking each one up under the host model code, while host
 * codes are passed through unchanged.
 */
package com.renvavex.core.criteria;

import com.renvavex.carbon.entity.query.EntityProConJunctionFactory;
import com.renvavex.carbon.record.criteria.BothRelationCriterion;
import com.renvavex.carbon.util.BaseTypeTransformUtil;
import com.renvavex.carboncore.attribute.AttributeAccessor;
import com.renvavex.core.criteria.model.BothRelation;
import com.renvavex.core.criteria.model.HostRelation;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.schema.node.ChildNode;
import com.renvavex.core.schema.node.MetaModel;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public final class BothRelationCriterionBuilder {

    /**
     * Every setter writes into this single criterion, and buildCriterion returns the same instance
     * on each call, so later setter calls change a criterion that was already handed out.
     */
    private BothRelation criterion;
    private EntityProConJunctionFactory hostJunctionFactory;
    private EntityProConJunctionFactory guestJunctionFactory;

    /**
     * Model code of the structure node's source model; toRelationIds looks relation codes up under
     * it, so it is set first in the constructor.
     */
    private String hostModelCode;

    /**
     * 此处两个记录模型
     */
    public BothRelationCriterionBuilder(ChildNode structureNode, AttributeAccessor factoryContext) {
        // The node's own ids become the initial included relation type ids, so until setInIds is
        // called the criterion is limited to the types this node declares.
        this(structureNode, factoryContext, structureNode.getIds());
    }

    private BothRelationCriterionBuilder(ChildNode structureNode, AttributeAccessor factoryContext, Collection<Long> inTypeIds) {
        this.hostModelCode = structureNode.getFrom().getModelCode();
        this.criterion = HostRelation.create(hostModelCode, structureNode.getNames());
        this.criterion.setInTypeIds(inTypeIds);

        // The host factory works on the structure node itself; conditions added to it through
        // getHostJunctionFactory are read only when buildCriterion runs.
        this.hostJunctionFactory = new ProConJunctionFactoryImpl(structureNode, factoryContext);

        MetaModel structure = MetadataFacade.newFacade().getStructureContainerById(structureNode.getTo().getId());//目标节点的结构模型
        // The guest factory works on the whole structure model looked up by the target node's id,
        // not on the node.
        this.guestJunctionFactory = new ProConJunctionFactoryImpl(structure, factoryContext);
    }

    /**
     * Replaces the included type ids; a null collection makes toRelationIds return null, which is
     * stored as null rather than as an empty set.
     */
    public final BothRelationCriterionBuilder setInIds(Collection aCodes) {
        Collection<Long> ids = toRelationIds(aCodes);
        criterion.setInTypeIds(ids);
        return this;
    }

    /**
     * Maps each code to a record id found under the host model code, with one metadata lookup
     * through a new facade per code; duplicates collapse in the HashSet, so codes [a, b, a] give
     * at most two ids.
     */
    private Collection<Long> toRelationIds(Collection<String> codes) {
        Collection<Long> ids = null;
        if (codes != null) {
            ids = new HashSet<>();
            for (String code : codes) {
                ids.add(MetadataFacade.newFacade().findRecordId(hostModelCode, code));
            }
        }
        return ids;
    }

    /**
     * Splits the string with transStrToList_VC into codes, then converts them the same way the
     * collection overload does.
     */
    public final BothRelationCriterionBuilder setInIds(String aCodes) {
        List<String> codes = BaseTypeTransformUtil.transStrToList_VC(aCodes);
        Collection<Long> ids = toRelationIds(codes);
        criterion.setInTypeIds(ids);
        return this;
    }

    /**
     * Same code-to-id conversion as setInIds, but the ids go to the excluded type ids.
     */
    public final BothRelationCriterionBuilder setExIds(Collection ids) {
        Collection<Long> typeIds = toRelationIds(ids);
        criterion.setExTypeIds(typeIds);
        return this;
    }

    public final BothRelationCriterionBuilder setExIds(String ids) {
        Collection<String> codes = BaseTypeTransformUtil.transStrToList_VC(ids);
        Collection<Long> typeIds = toRelationIds(codes);
        criterion.setExTypeIds(typeIds);
        return this;
    }


    /**
     * Host codes are stored as given, with no id lookup, unlike the type setters.
     */
    public final BothRelationCriterionBuilder setInValues(Collection ids) {
        criterion.setInHostCodes(ids);
        return this;
    }

    public final BothRelationCriterionBuilder setInValues(String ids) {
        Collection<String> codes = BaseTypeTransformUtil.transStrToList_VC(ids);
        criterion.setInHostCodes(codes);
        return this;
    }

    public final BothRelationCriterionBuilder setExValues(Collection ids) {
        criterion.setExHostCodes(ids);
        return this;
    }

    public final BothRelationCriterionBuilder setExValues(String ids) {
        Collection<String> codes = BaseTypeTransformUtil.transStrToList_VC(ids);
        criterion.setExHostCodes(codes);
        return this;
    }


    public final BothRelationCriterionBuilder setExValues2(Collection ids) {
        criterion.setExHostCodes(ids);
        return this;
    }

    public final BothRelationCriterionBuilder setExValues2(String ids) {
        Collection<String> codes = BaseTypeTransformUtil.transStrToList_VC(ids);
        criterion.setExHostCodes(codes);
        return this;
    }


    public final BothRelationCriterionBuilder setInValues2(Collection ids) {
        criterion.setInHostCodes(ids);
        return this;
    }

    public final BothRelationCriterionBuilder setInValues2(String ids) {
        Collection<String> codes = BaseTypeTransformUtil.transStrToList_VC(ids);
        criterion.setInHostCodes(codes);
        return this;
    }

    /**
     * Exposes the host factory so callers can add conditions before buildCriterion reads its
     * junction.
     */
    public final EntityProConJunctionFactory getHostJunctionFactory() {
        return hostJunctionFactory;
    }

    public final EntityProConJunctionFactory getGuestJunctionFactory() {
        return guestJunctionFactory;
    }

    /**
     * Each call asks both factories for a fresh junction and writes them into the shared
     * criterion, so conditions added after an earlier call are picked up.
     */
    public final BothRelationCriterion buildCriterion() {
        criterion.setGuestJunction(hostJunctionFactory.getProConJunction());
        criterion.setHostJunction(guestJunctionFactory.getProConJunction());
        return criterion;
    }

}
