/*
 * Builds a ProConJunction for one structure model by combining three sources: junctions merged in
 * from outside, plain field conditions collected by an EntityConJunctionBuilder, and relation
 * conditions for named entries or link records. Every add* condition method forwards to that
 * builder and returns this for chaining. Relation factories are created lazily and cached in maps
 * keyed by id, so repeated requests for the same entry or link reuse one factory.
 * getProConJunction is where all of this state is read; it builds a new RelationConjunction group
 * on each call, so conditions added afterwards show up on the next call.
 */
package com.renvavex.core.criteria;

import com.renvavex.carbon.entity.query.EntityConJunctionFactory;
import com.renvavex.carbon.entity.query.EntityProConJunctionFactory;
import com.renvavex.carbon.entity.query.EntityRecursionCriterionFactory;
import com.renvavex.carbon.entity.query.EntityRelationCriterionFactory;
import com.renvavex.carbon.entity.query.EntityRelationJunctionFactory;
import com.renvavex.carbon.record.criteria.ConJunction;
import com.renvavex.carbon.record.criteria.ConJunctionFactory;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.record.criteria.RelationCriterion;
import com.renvavex.carbon.record.criteria.RelationCriterionFactory;
import com.renvavex.carboncore.attribute.AttributeAccessor;
import com.renvavex.carboncore.view.ItemView;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.criteria.impl.CriterionGroup;
import com.renvavex.core.criteria.impl.DenyCriterion;
import com.renvavex.core.criteria.model.RelationConjunction;
import com.renvavex.core.criteria.model.RelationLink;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.schema.node.ChildNode;
import com.renvavex.core.schema.node.MetaModel;
import com.renvavex.core.criteria6.RelationCriterionBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ProConJunctionFactoryImpl implements EntityProConJunctionFactory {

    /**
     * The group is named after this model's code, and relation factories are found by searching
     * this model's entries by name.
     */
    private MetaModel structure;
    private EntityConJunctionFactory conJunctionFactory;
    /**
     * Accessor passed to every relation junction factory created here.
     */
    private AttributeAccessor factoryContext;

    /**
     * Junctions handed in through merge; each is added to the group whole rather than flattened
     * into single criteria.
     */
    private Collection<ProConJunction> junctions = new ArrayList<>();

    /**
     * Criterion factories for link records, keyed by link id; only getRelationConJunctionFactory
     * fills this map.
     */
    private Map<Long, RelationCriterionFactory> criterionFactories = new HashMap<>();
    /**
     * Relation junction factories keyed by the id of the entry found under a name, so two names
     * that resolve to the same entry share one factory.
     */
    private Map<Long, EntityRelationJunctionFactory> relationJunctionFactories = new HashMap<>();

    private static Logger logger;

    static {
        LoggerFactory.getLogger(QueryParamFactory.class);
    }

    /**
     * Resolves the structure model from the settings' structure title and builds the accessor from
     * the settings' custom code.
     */
    private ProConJunctionFactoryImpl(RecordSettingsImpl settings) {
        this(MetadataFacade.newFacade().getStructureContainer(settings.getStructureTitle()),
                new AttributeAccessor(settings.getCustomCode()));
    }

    public ProConJunctionFactoryImpl(MetaModel structure, AttributeAccessor factoryContext) {
        this.structure = structure;
        this.factoryContext = factoryContext;

        // The field builder receives this factory as its first argument, together with the
        // structure's model code.
        this.conJunctionFactory = new EntityConJunctionBuilder(this, structure.getModelCode(), structure, factoryContext);
    }

    @Override
    public final EntityProConJunctionFactory merge(ProConJunction conJunction) {
        // Junctions are kept in insertion order in a list; merging the same junction twice adds it
        // twice.
        junctions.add(conJunction);
        return this;
    }

    /**
     * 获取查询谓词对象
     *
     * @return 查询谓词对象
     */
    @Override
    public final ProConJunction getProConJunction() {
        // Items are added to the group in this order: merged junctions, this model's own field
        // criteria, entry relations, then link relations.
        CriterionGroup group = new RelationConjunction(structure.getModelCode());

        junctions.forEach(junction -> group.addJunction(junction));

        addConJunction(group, conJunctionFactory);

        // Each entry relation factory contributes its own link unit; the values come from a
        // HashMap, so the order of these relations within the group is not fixed.
        relationJunctionFactories.values().forEach(factory -> {
            group.addRelation(factory.getRelationJunction());
        });

        criterionFactories.values().forEach(factory -> {
            // Each link record becomes a RelationLink from the factory's host model code to its
            // guest model code, carrying that factory's criterion.
            RelationLink linkUnit = new RelationLink(factory.getHostModelCode(), factory.getGuestModelCode());
            RelationCriterion relationCriterion = factory.getRelationCriterion();
            linkUnit.setRelationCriterion(relationCriterion);
            group.addRelation(linkUnit);
        });

        return group;
    }

    /**
     * A denied builder contributes one DenyCriterion in place of its field criteria; otherwise its
     * criteria are copied into the group one by one, and a null junction adds nothing.
     */
    private static void addConJunction(CriterionGroup group, EntityConJunctionFactory factory) {
        if (factory == null) return;

        if (factory.isDenied()) {
            group.addCriterion(new DenyCriterion());
        } else {
            ConJunction conJunction = factory.getConJunction();
            if (conJunction != null) {
                group.addCriterions(conJunction.getCriterions());
            }
        }
    }

    /**
     * Returns null when the structure has no entry of that name; otherwise returns the cached
     * factory for the entry's id, creating and caching one on the first request.
     */
    private EntityRelationJunctionFactory getRelationJunctionFactory(String name) {
        ChildNode entry = structure.findEntryByName(name);
        if (entry == null) return null;

        EntityRelationJunctionFactory junctionFactory = relationJunctionFactories.get(entry.getId());
        if (junctionFactory == null && entry != null) {
            junctionFactory = new RelationJunctionFactory(entry, factoryContext);
            relationJunctionFactories.put(entry.getId(), junctionFactory);
        }
        return junctionFactory;
    }

    /**
     * 根据链接记录条件工厂生成函数
     */
    protected final ConJunctionFactory getRelationConJunctionFactory(Long linkId) {
        // One criterion factory is created per link id and reused on later calls.
        RelationCriterionFactory criterionFactory = criterionFactories.get(linkId);
        if (criterionFactory == null) {
            // The link record's left and right model codes become the host and guest model codes
            // of the criterion.
            ItemView linkItemView = MetadataFacade.newFacade().getLinkRecord(linkId);

            criterionFactory = new RelationCriterionBuilder(linkItemView.getLeftModelCode(), linkItemView.getRightModelCode());
            // Restricts the new criterion to this single link type.
            HashSet typeSet = new HashSet<>();
            typeSet.add(linkId);
            criterionFactory.setInRelationTypes(typeSet);

            criterionFactories.put(linkId, criterionFactory);
        }

        // Returns the guest side's field condition factory, so conditions added to it filter the
        // guest model of the link.
        return criterionFactory.getGuestJunctionFactory().getConJunctionFactory();
    }

    @Override
    public final EntityRelationCriterionFactory getRelationCriterionFactory(String rStrucTitle) {
        // A null title gives null, and so does a title with no matching entry.
        if (rStrucTitle == null) return null;

        EntityRelationJunctionFactory junctionFactory = getRelationJunctionFactory(rStrucTitle);
        if (junctionFactory != null) return junctionFactory.getRelationCriterionFactory();
        else return null;
    }

    /**
     * Uses the same entry lookup as getRelationCriterionFactory; the relation junction factory
     * then picks the recursion factory by recurTitle and depth, and gives null for a title that is
     * not among the entry's names.
     */
    public final EntityRecursionCriterionFactory getRecursionCriterionFactory(String rStrucTitle, String recurTitle, Integer depth) {
        if (rStrucTitle == null) return null;

        EntityRelationJunctionFactory junctionFactory = getRelationJunctionFactory(rStrucTitle);
        if (junctionFactory != null) return junctionFactory.getRecursionCriteriaFactory(recurTitle, depth);
        else return null;
    }

    /**
     * Reflects only the field builder; merged junctions and relation factories do not affect it.
     */
    @Override
    public final boolean isDenied() {
        return conJunctionFactory.isDenied();
    }

    /**
     * Returns only the field conditions, without merged junctions or relation criteria;
     * getProConJunction gives the full group.
     */
    @Override
    public final ConJunction getConJunction() {
        return conJunctionFactory.getConJunction();
    }

    /**
     * This add method and the others below delegate unchanged to the field builder and return this
     * rather than the builder, so chained calls stay on this factory.
     */
    @Override
    public final EntityProConJunctionFactory addIsNull(String aName) {
        conJunctionFactory.addIsNull(aName);
        return this;
    }

    @Override
    public final EntityProConJunctionFactory addIsNotNull(String aName) {
        conJunctionFactory.addIsNotNull(aName);
        return this;
    }

    @Override
    public final EntityProConJunctionFactory addEqual(String key, String value) {
        conJunctionFactory.addEqual(key, value);
        return this;
    }

    @Override
    final public EntityProConJunctionFactory addNotEqual(String aName, String aValue) {
        conJunctionFactory.addNotEqual(aName, aValue);
        return this;
    }

    @Override
    public final EntityProConJunctionFactory addContain(String aName, String aContain) {
        conJunctionFactory.addContain(aName, aContain);
        return this;
    }

    @Override
    public final EntityProConJunctionFactory addStartsWith(String aName, String aStartsWith) {
        conJunctionFactory.addStartsWith(aName, aStartsWith);
        return this;
    }

    @Override
    public final EntityProConJunctionFactory addEndsWith(String aName, String anEndsWith) {
        conJunctionFactory.addEndsWith(aName, anEndsWith);
        return this;
    }

    @Override
    public final EntityProConJunctionFactory addNotContain(String aName, String aContain) {
        conJunctionFactory.addNotContain(aName, aContain);
        return this;
    }

    @Override
    public final EntityProConJunctionFactory addNotStartsWith(String aName, String aStartsWith) {
        conJunctionFactory.addNotStartsWith(aName, aStartsWith);
        return this;
    }

    @Override
    public final EntityProConJunctionFactory addNotEndsWith(String aName, String anEndsWith) {
        conJunctionFactory.addNotEndsWith(aName, anEndsWith);
        return this;
    }

    @Override
    public final EntityProConJunctionFactory addLessThan(String aName, String aValue) {
        conJunctionFactory.addLessThan(aName, aValue);
        return this;
    }

    @Override
    public final EntityProConJunctionFactory addLessThanOrEqual(String aName, String aValue) {
        conJunctionFactory.addLessThanOrEqual(aName, aValue);
        return this;
    }

    @Override
    public final EntityProConJunctionFactory addGreaterThan(String aName, String aValue) {
        conJunctionFactory.addGreaterThan(aName, aValue);
        return this;
    }

    @Override
    public final EntityProConJunctionFactory addGreaterThanOrEqual(String aName, String aValue) {
        conJunctionFactory.addGreaterThanOrEqual(aName, aValue);
        return this;
    }

    @Override
    public final EntityProConJunctionFactory addBetween(String aName, String aLow, String aHigh) {
        conJunctionFactory.addBetween(aName, aLow, aHigh);
        return this;
    }

    @Override
    public final EntityProConJunctionFactory addOpenBetween(String aName, String aLow, String aHigh) {
        conJunctionFactory.addOpenBetween(aName, aLow, aHigh);
        return this;
    }

    @Override
    public final EntityProConJunctionFactory addLeftOpenBetween(String aName, String aLow, String aHigh) {
        conJunctionFactory.addLeftOpenBetween(aName, aLow, aHigh);
        return this;
    }

    @Override
    public final EntityProConJunctionFactory addRightOpenBetween(String aName, String aLow, String aHigh) {
        conJunctionFactory.addRightOpenBetween(aName, aLow, aHigh);
        return this;
    }

    @Override
    public final EntityProConJunctionFactory addNotBetween(String aName, String aLow, String aHigh) {
        conJunctionFactory.addNotBetween(aName, aLow, aHigh);
        return this;
    }

    @Override
    public final EntityProConJunctionFactory addOpenNotBetween(String aName, String aLow, String aHigh) {
        conJunctionFactory.addOpenNotBetween(aName, aLow, aHigh);
        return this;
    }

    @Override
    public final EntityProConJunctionFactory addLeftOpenNotBetween(String aName, String aLow, String aHigh) {
        conJunctionFactory.addLeftOpenNotBetween(aName, aLow, aHigh);
        return this;
    }

    @Override
    public final EntityProConJunctionFactory addRightOpenNotBetween(String aName, String aLow, String aHigh) {
        conJunctionFactory.addRightOpenNotBetween(aName, aLow, aHigh);
        return this;
    }

    /**
     * The collection and string forms of include and exclude both go to the field builder, which
     * decides how a string of values is split.
     */
    @Override
    public final EntityProConJunctionFactory addInclude(String anOperand, Collection<String> aValues) {
        conJunctionFactory.addInclude(anOperand, aValues);
        return this;
    }

    @Override
    public final EntityProConJunctionFactory addExclude(String anOperand, Collection<String> aValues) {
        conJunctionFactory.addExclude(anOperand, aValues);
        return this;
    }

    @Override
    public final EntityProConJunctionFactory addInclude(String aName, String values) {
        conJunctionFactory.addInclude(aName, values);
        return this;
    }

    @Override
    public final EntityProConJunctionFactory addExclude(String aName, String values) {
        conJunctionFactory.addExclude(aName, values);
        return this;
    }

    /**
     * Marks the field builder denied; when its isDenied then reports true, getProConJunction adds
     * a DenyCriterion in place of its field criteria.
     */
    @Override
    public final EntityProConJunctionFactory addDenied() {
        conJunctionFactory.addDenied();
        return this;
    }

    /**
     * Delegated to the field builder, so the returned factory is not this instance.
     */
    @Override
    public final EntityProConJunctionFactory getReferenceEntityProConJunctionFactory(String referenceFieldName) {
        return conJunctionFactory.getReferenceEntityProConJunctionFactory(referenceFieldName);
    }

}
