/*
 * Collects query conditions for one entity and sorts each one into the right criteria holder
 * before merging them into a single conjunction. Every add* call goes through a private apply*
 * method. That method looks up the schema node for the field name and drops the condition if no
 * node is found. Otherwise it maps the node to its structure name, converts the raw string values
 * with the AttributeAccessor keyed by that name, and passes the result to the factory picked by
 * resolveFactory. Plain fields collect in the root ModelCriteriaFactory, reference fields in
 * per-field builders cached by name, and index nodes in relation factories owned by the shared
 * ProConJunctionFactoryImpl. buildConJunction, or getConJunction on top of it, runs after the
 * conditions are added and merges the root criterions with one criterion per cached builder.
 */
package com.renvavex.core.criteria;

import com.renvavex.carbon.entity.query.EntityConJunctionFactory;
import com.renvavex.carbon.entity.query.EntityProConJunctionFactory;
import com.renvavex.carbon.record.criteria.ConJunction;
import com.renvavex.carbon.record.criteria.ConJunctionFactory;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.util.BaseTypeTransformUtil;
import com.renvavex.carboncore.attribute.AttributeAccessor;
import com.renvavex.core.criteria.model.RelationConjunction;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.criteria6.ModelCriteriaFactory;
import com.renvavex.core.schema.node.AttributeDefinition;
import com.renvavex.core.schema.node.EntitySchema;
import com.renvavex.core.schema.node.IndexSchema;
import com.renvavex.core.schema.node.ItemRefField;
import com.valnoza.query2.RefItemCriteriaBuilder;
import com.valnoza.aftersale.rule.ConnectionCriteriaBuilder;
import com.valnoza.aftersale.rule.NodeLookup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Instances keep state and accumulate conditions across calls; nothing in the class clears the
 * maps or the root junction, so one builder describes one query.
 */
public class EntityConJunctionBuilder implements EntityConJunctionFactory {

    /**
     * Schema of the queried entity; it builds fieldResolver and, in
     * getReferenceEntityProConJunctionFactory, is used to find reference fields by key.
     */
    private EntitySchema entityDef;
    /**
     * Receives every condition on a node that is neither an IndexSchema nor an ItemRefField, plus
     * the deny flag; its junction is returned unchanged when neither builder map has entries.
     */
    private ModelCriteriaFactory rootJunction;
    /**
     * Keyed by the reference field's own name, so each reference field gets its own builder.
     */
    private Map<String, ConnectionCriteriaBuilder> referenceFactories = new HashMap<>();
    /**
     * Keyed by reference field name like referenceFactories, but filled by conditions routed
     * through resolveFactory rather than by getReferenceEntityProConJunctionFactory;
     * buildConJunction reads both maps.
     */
    private Map<String, RefItemCriteriaBuilder> entityFactories = new HashMap<>();
    private static Logger log = LoggerFactory.getLogger(EntityConJunctionBuilder.class);
    private AttributeAccessor valueConverter;

    /**
     * Shared with other code; conditions on index nodes are stored in its relation factories, so
     * they are not gathered by this class's buildConJunction.
     */
    private ProConJunctionFactoryImpl factoryResolver;
    /**
     * Built once from the entity schema; a null from findNode is how every apply* method detects
     * an unknown field.
     */
    private NodeLookup fieldResolver;
    /**
     * Names the root ModelCriteriaFactory and the RelationConjunction produced by
     * buildConJunction.
     */
    private String entityName;

    /**
     * valueConverter is also handed to every ConnectionCriteriaBuilder created later, so direct
     * and reference conditions share one conversion.
     */
    public EntityConJunctionBuilder(ProConJunctionFactoryImpl factoryResolver, String entityName, EntitySchema entityDefinition, AttributeAccessor valueConverter) {
        this.factoryResolver = factoryResolver;
        this.entityName = entityName;
        this.entityDef = entityDefinition;
        this.valueConverter = valueConverter;
        this.fieldResolver = new NodeLookup(entityDefinition);
        this.rootJunction = new ModelCriteriaFactory(entityName);
    }


    /**
     * An unknown field name adds nothing and still returns this, so chained calls carry on; every
     * other apply* method follows the same pattern.
     */
    private EntityConJunctionBuilder applyIsNull(String fieldName) {
        AttributeDefinition node = this.fieldResolver.findNode(fieldName);
        if (node == null)
            return this;

        // Conditions are recorded under the structure name from MetadataFacade; the name the
        // caller passed is used only for the node lookup.
        String attName = MetadataFacade.newFacade().getStructureName(node);

        // Null checks carry no value, so no conversion runs here, unlike the comparison methods.
        resolveFactory(node).addIsNull(attName);
        return this;
    }


    private EntityConJunctionBuilder applyIsNotNull(String fieldName) {
        AttributeDefinition node = this.fieldResolver.findNode(fieldName);
        if (node == null)
            return this;

        String attName = MetadataFacade.newFacade().getStructureName(node);

        resolveFactory(node).addIsNotNull(attName);
        return this;
    }

    private EntityConJunctionBuilder applyEqual(String fieldName, String val) {
        AttributeDefinition node = this.fieldResolver.findNode(fieldName);
        if (node == null)
            return this;

        String attName = MetadataFacade.newFacade().getStructureName(node);

        // The value is converted with the structure name as key: addEqual("x", "5") on a plain
        // field whose structure name is S ends up as rootJunction.addEqual(S, resolveString(S,
        // "5")).
        resolveFactory(node).addEqual(attName, this.valueConverter.resolveString(attName, val));

        return this;
    }

    private EntityConJunctionBuilder applyNotEqual(String fieldName, String val) {
        AttributeDefinition node = this.fieldResolver.findNode(fieldName);

        if (node == null)
            return this;

        String attName = MetadataFacade.newFacade().getStructureName(node);

        resolveFactory(node).addNotEqual(attName, this.valueConverter.resolveString(attName, val));

        return this;
    }


    private EntityConJunctionBuilder applyContain(String fieldName, String val) {
        AttributeDefinition node = this.fieldResolver.findNode(fieldName);
        if (node == null)
            return this;

        String attName = MetadataFacade.newFacade().getStructureName(node);

        resolveFactory(node).addContain(attName, this.valueConverter.resolveString(attName, val));

        return this;
    }

    private EntityConJunctionBuilder applyBeginWith(String fieldName, String val) {
        AttributeDefinition node = this.fieldResolver.findNode(fieldName);

        if (node == null)
            return this;

        String attName = MetadataFacade.newFacade().getStructureName(node);

        resolveFactory(node).addBeginWith(attName, this.valueConverter.resolveString(attName, val));

        return this;
    }


    private EntityConJunctionBuilder applyEndWith(String fieldName, String val) {
        AttributeDefinition node = this.fieldResolver.findNode(fieldName);

        if (node == null)
            return this;

        String attName = MetadataFacade.newFacade().getStructureName(node);

        resolveFactory(node).addEndWith(attName, this.valueConverter.resolveString(attName, val));

        return this;
    }


    private EntityConJunctionBuilder applyNotContain(String fieldName, String val) {
        AttributeDefinition node = this.fieldResolver.findNode(fieldName);

        if (node == null)
            return this;

        String attName = MetadataFacade.newFacade().getStructureName(node);

        resolveFactory(node).addNotContain(attName, this.valueConverter.resolveString(attName, val));

        return this;
    }


    private EntityConJunctionBuilder applyNotBeginWith(String fieldName, String val) {
        AttributeDefinition node = this.fieldResolver.findNode(fieldName);

        if (node == null)
            return this;

        String attName = MetadataFacade.newFacade().getStructureName(node);

        resolveFactory(node).addNotBeginWith(attName, this.valueConverter.resolveString(attName, val));

        return this;
    }


    private EntityConJunctionBuilder applyNotEndWith(String fieldName, String val) {
        AttributeDefinition node = this.fieldResolver.findNode(fieldName);

        if (node == null)
            return this;

        String attName = MetadataFacade.newFacade().getStructureName(node);

        resolveFactory(node).addNotEndWith(attName, this.valueConverter.resolveString(attName, val));

        return this;
    }


    private EntityConJunctionBuilder applyLessThan(String fieldName, String val) {
        AttributeDefinition node = this.fieldResolver.findNode(fieldName);

        if (node == null)
            return this;

        String attName = MetadataFacade.newFacade().getStructureName(node);

        resolveFactory(node).addLessThan(attName, this.valueConverter.resolveString(attName, val));

        return this;
    }

    private EntityConJunctionBuilder applyLessOrEqual(String fieldName, String val) {
        AttributeDefinition node = this.fieldResolver.findNode(fieldName);

        if (node == null)
            return this;

        String attName = MetadataFacade.newFacade().getStructureName(node);

        resolveFactory(node).addLessOrEqual(attName, this.valueConverter.resolveString(attName, val));

        return this;
    }


    private EntityConJunctionBuilder applyGreaterThan(String fieldName, String val) {
        AttributeDefinition node = this.fieldResolver.findNode(fieldName);

        if (node == null)
            return this;

        String attName = MetadataFacade.newFacade().getStructureName(node);


        resolveFactory(node).addGreaterThan(attName, this.valueConverter.resolveString(attName, val));

        return this;
    }



    private EntityConJunctionBuilder applyGreaterOrEqual(String fieldName, String val) {
        AttributeDefinition node = this.fieldResolver.findNode(fieldName);

        if (node == null)
            return this;

        String attName = MetadataFacade.newFacade().getStructureName(node);


        resolveFactory(node).addGreaterOrEqual(attName, this.valueConverter.resolveString(attName, val));

        return this;
    }

    // Index nodes go to the relation factory, reference fields to a per-entity factory, the rest to the root junction.
    private ConJunctionFactory resolveFactory(AttributeDefinition nodeDef) {
        // IndexSchema is tested before ItemRefField, so a node that is an instance of both goes to
        // the relation factory.
        if (nodeDef instanceof IndexSchema) {
            IndexSchema indexDef = (IndexSchema) nodeDef;

            // The index node's id value selects which relation factory of factoryResolver receives
            // the condition, so nodes with the same id feed one factory.
            Long fwId = indexDef.getIdValue();

            return this.factoryResolver.getRelationConJunctionFactory(fwId);
        } else if (nodeDef instanceof ItemRefField) {
            ItemRefField refItem = (ItemRefField) nodeDef;

            // Repeated conditions on the same reference field reuse one cached builder, so they
            // end up together in the single criterion that builder yields at build time.
            return resolveEntityFactory(refItem);
        } else {
            return this.rootJunction;
        }

    }





    /**
     * Both bounds go through the converter separately with the same structure name; the open,
     * left-open, right-open and not-between variants below differ only in the factory method they
     * call.
     */
    private EntityConJunctionBuilder applyBetween(String fieldName, String minVal, String maxVal) {
        AttributeDefinition node = this.fieldResolver.findNode(fieldName);
        if (node == null)
            return this;

        String attName = MetadataFacade.newFacade().getStructureName(node);

        resolveFactory(node).addBetween(attName, this.valueConverter.resolveString(attName, minVal), this.valueConverter.resolveString(attName, maxVal));

        return this;
    }

    private EntityConJunctionBuilder applyOpenBetween(String fieldName, String minVal, String maxVal) {
        AttributeDefinition node = this.fieldResolver.findNode(fieldName);

        if (node == null)
            return this;

        String attName = MetadataFacade.newFacade().getStructureName(node);

        resolveFactory(node).addOpenBetween(attName, this.valueConverter.resolveString(attName, minVal), this.valueConverter.resolveString(attName, maxVal));
        return this;
    }

    private EntityConJunctionBuilder applyLeftOpenBetween(String fieldName, String minVal, String maxVal) {
        AttributeDefinition node = this.fieldResolver.findNode(fieldName);

        if (node == null)
            return this;

        String attName = MetadataFacade.newFacade().getStructureName(node);


        resolveFactory(node).addLeftOpenBetween(attName, this.valueConverter.resolveString(attName, minVal), this.valueConverter.resolveString(attName, maxVal));
        return this;
    }


    private EntityConJunctionBuilder applyRightOpenBetween(String fieldName, String minVal, String maxVal) {
        AttributeDefinition node = this.fieldResolver.findNode(fieldName);

        if (node == null)
            return this;

        String attName = MetadataFacade.newFacade().getStructureName(node);


        resolveFactory(node).addRightOpenBetween(attName, this.valueConverter.resolveString(attName, minVal), this.valueConverter.resolveString(attName, maxVal));
        return this;
    }


    private EntityConJunctionBuilder applyNotBetween(String fieldName, String minVal, String maxVal) {
        AttributeDefinition node = this.fieldResolver.findNode(fieldName);

        if (node == null)
            return this;

        String attName = MetadataFacade.newFacade().getStructureName(node);


        resolveFactory(node).addNotBetween(attName, this.valueConverter.resolveString(attName, minVal), this.valueConverter.resolveString(attName, maxVal));
        return this;
    }

    private EntityConJunctionBuilder applyOpenNotBetween(String fieldName, String minVal, String maxVal) {
        AttributeDefinition node = this.fieldResolver.findNode(fieldName);

        if (node == null)
            return this;

        String attName = MetadataFacade.newFacade().getStructureName(node);


        resolveFactory(node).addOpenNotBetween(attName, this.valueConverter.resolveString(attName, minVal), this.valueConverter.resolveString(attName, maxVal));
        return this;
    }

    private EntityConJunctionBuilder applyLeftOpenNotBetween(String fieldName, String minVal, String maxVal) {
        AttributeDefinition node = this.fieldResolver.findNode(fieldName);

        if (node == null)
            return this;

        String attName = MetadataFacade.newFacade().getStructureName(node);

        resolveFactory(node).addLeftOpenNotBetween(attName, this.valueConverter.resolveString(attName, minVal), this.valueConverter.resolveString(attName, maxVal));
        return this;
    }

    private EntityConJunctionBuilder applyRightOpenNotBetween(String fieldName, String minVal, String maxVal) {
        AttributeDefinition node = this.fieldResolver.findNode(fieldName);

        if (node == null)
            return this;

        String attName = MetadataFacade.newFacade().getStructureName(node);


        resolveFactory(node).addRightOpenNotBetween(attName, this.valueConverter.resolveString(attName, minVal), this.valueConverter.resolveString(attName, maxVal));
        return this;
    }


    /**
     * Lazily creates one RefItemCriteriaBuilder per reference field name and returns the
     * ConJunctionFactory nested inside it, which is where the condition is actually stored.
     */
    private ConJunctionFactory resolveEntityFactory(ItemRefField refField) {
        // resolveFactory, the only caller here, passes only nodes that passed an instanceof check,
        // so this branch is not reached from it.
        if (refField == null)
            return null;

        String key = refField.getName();

        RefItemCriteriaBuilder entityFactory = this.entityFactories.get(key);

        // On a cache miss the builder is created and stored before use; its presence in
        // entityFactories is what makes buildConJunction switch to a RelationConjunction.
        if (entityFactory == null) {
            entityFactory = new RefItemCriteriaBuilder(key);
            this.entityFactories.put(key, entityFactory);
        }

        return entityFactory.getJunctionFactory().getConJunctionFactory();
    }


    @Override
    public EntityProConJunctionFactory getReferenceEntityProConJunctionFactory(String refTitle) {
        // Lookup goes by key through the schema, not through fieldResolver; an unknown key returns
        // null and creates no builder.
        ItemRefField refField = (ItemRefField) this.entityDef.findByKey(refTitle);
        if (refField == null)
            return null;

        // Each reference field has its own builder, even when several fields resolve to the same
        // container.
        String name = refField.getName();

        ConnectionCriteriaBuilder refBuilder = this.referenceFactories.get(name);

        if (refBuilder == null) {
            // Built with the field and the shared value converter; once stored, the builder stays
            // in the map and buildConJunction asks it for a criterion even if nothing was added
            // through its factory.
            refBuilder = new ConnectionCriteriaBuilder(refField, valueConverter);
            this.referenceFactories.put(name, refBuilder);
        }

        // Callers add reference conditions through this factory; repeated calls with the same
        // title return the factory of the same cached builder.
        return refBuilder.getFactory();
    }

    private EntityConJunctionBuilder applyInclude(String fieldName, Collection<String> value) {
        // A null or empty collection is a no-op and skips even the field lookup, so no include
        // condition with an empty list is produced.
        if (value == null || value.isEmpty())
            return this;

        AttributeDefinition node = this.fieldResolver.findNode(fieldName);
        if (node == null)
            return this;

        String attName = MetadataFacade.newFacade().getStructureName(node);


        List<String> realList = new ArrayList<>();

        // Elements are converted in the iteration order of the given collection; a duplicate value
        // stays a duplicate in realList.
        value.forEach(val -> {
            realList.add(valueConverter.resolveString(attName, val));
        });


        // The factory receives the converted list, not the caller's collection.
        resolveFactory(node).addInclude(attName, realList);

        return this;
    }

    private EntityConJunctionBuilder applyExclude(String fieldName, Collection<String> value) {
        if (value == null || value.isEmpty())
            return this;

        AttributeDefinition node = this.fieldResolver.findNode(fieldName);
        if (node == null)
            return this;

        String attName = MetadataFacade.newFacade().getStructureName(node);


        List<String> realList = new ArrayList<>();

        value.forEach(val -> {
            realList.add(valueConverter.resolveString(attName, val));
        });


        resolveFactory(node).addExclude(attName, realList);

        return this;
    }


    /**
     * csvValue is turned into a list with BaseTypeTransformUtil.transStrToList_VC and passed to
     * applyInclude, which checks the list for emptiness again and does the field lookup.
     */
    private EntityConJunctionBuilder applyIncludeCsv(String fieldName, String csvValue) {
        if (csvValue == null || csvValue.isEmpty())
            return this;

        List<String> valueList = BaseTypeTransformUtil.transStrToList_VC(csvValue);
        applyInclude(fieldName, valueList);

        return this;
    }

    private EntityConJunctionBuilder applyExcludeCsv(String fieldName, String csvValue) {
        if (csvValue == null || csvValue.isEmpty())
            return this;

        List<String> valueList = BaseTypeTransformUtil.transStrToList_VC(csvValue);
        applyExclude(fieldName, valueList);

        return this;
    }

    /**
     * Only rootJunction is marked, and isDenied reads only that flag.
     */
    private EntityConJunctionBuilder denyAll() {
        this.rootJunction.deny();
        return this;
    }





    /**
     * With no reference builders, the root junction itself is returned. Otherwise a new
     * RelationConjunction named after the entity gets the root criterions first, then one
     * criterion from each reference builder, then one from each entity builder. For example, two
     * root criterions, one reference field and one entity field give the two root criterions
     * followed by two builder criterions.
     */
    public final ConJunction buildConJunction() {
        // Only the two builder maps decide the branch; index conditions held by factoryResolver do
        // not affect it.
        if (this.referenceFactories.isEmpty() && this.entityFactories.isEmpty()) {
            return this.rootJunction.getJunction();
        }

        RelationConjunction relation = new RelationConjunction(this.entityName);


        relation.addCriterions(this.rootJunction.getJunction().getCriterions());

        // HashMap iteration order, not insertion order, decides the order of the builder
        // criterions within the relation.
        this.referenceFactories.values().forEach(refBuilder -> {
            relation.addCriterion(refBuilder.buildCriterion());
        });

        this.entityFactories.values().forEach(entityBuilder -> {
            relation.addCriterion(entityBuilder.buildCriteria());
        });

        return relation;
    }

    /**
     * Copies the criterions of buildConJunction into a fresh RelationConjunction created without
     * an entity name, so the name set in buildConJunction is not carried over.
     */
    private ProConJunction buildProConJunction() {
        RelationConjunction relation = new RelationConjunction();


        // buildConJunction may hand back rootJunction's own junction; only its criterions are
        // copied into the new relation.
        relation.addCriterions(this.buildConJunction().getCriterions());

        return relation;
    }


    @Override
    public boolean isDenied() {
        return this.rootJunction.isDenied();
    }

    @Override
    public EntityConJunctionFactory addOpenBetween(String attName, String minVal, String maxVal) {
        return applyOpenBetween(attName, minVal, maxVal);
    }

    @Override
    public EntityConJunctionFactory addEqual(String attName, String value) {
        return applyEqual(attName, value);
    }

    @Override
    public EntityConJunctionFactory addRightOpenBetween(String attName, String minVal, String maxVal) {
        return applyRightOpenBetween(attName, minVal, maxVal);
    }

    @Override
    public ConJunction getConJunction() {
        // Each call rebuilds from the current state: buildConJunction runs again, every builder is
        // asked for its criterion again, and a new object is returned.
        return buildProConJunction();
    }

    @Override
    public EntityConJunctionFactory addLeftOpenBetween(String attName, String minVal, String maxVal) {
        return applyLeftOpenBetween(attName, minVal, maxVal);
    }

    @Override
    public EntityConJunctionFactory addNotEqual(String attName, String value) {
        return applyNotEqual(attName, value);
    }

    /**
     * Interface names map to differently named private methods: addEndsWith to applyEndWith,
     * addStartsWith to applyBeginWith, and the OrEqual forms to applyLessOrEqual and
     * applyGreaterOrEqual.
     */
    @Override
    public EntityConJunctionFactory addEndsWith(String attName, String value) {
        return applyEndWith(attName, value);
    }

    @Override
    public EntityConJunctionFactory addGreaterThanOrEqual(String attName, String value) {
        return applyGreaterOrEqual(attName, value);
    }

    /**
     * The String overload goes through applyIncludeCsv to split the value into a list, while the
     * Collection overload below takes the elements as given.
     */
    @Override
    public EntityConJunctionFactory addInclude(String attName, String value) {
        return applyIncludeCsv(attName, value);
    }

    /**
     * The raw Collection is passed to applyInclude, whose lambda treats each element as a String.
     */
    @Override
    public EntityConJunctionFactory addInclude(String attName, Collection value) {
        return applyInclude(attName, value);
    }

    @Override
    public EntityConJunctionFactory addStartsWith(String attName, String value) {
        return applyBeginWith(attName, value);
    }

    @Override
    public EntityConJunctionFactory addOpenNotBetween(String attName, String minVal, String maxVal) {
        return applyOpenNotBetween(attName, minVal, maxVal);
    }

    @Override
    public EntityConJunctionFactory addBetween(String attName, String minVal, String maxVal) {
        return applyBetween(attName, minVal, maxVal);
    }

    @Override
    public EntityConJunctionFactory addLessThan(String attName, String value) {
        return applyLessThan(attName, value);
    }

    @Override
    public EntityConJunctionFactory addNotContain(String attName, String value) {
        return applyNotContain(attName, value);
    }

    @Override
    public EntityConJunctionFactory addRightOpenNotBetween(String attName, String minVal, String maxVal) {
        return applyRightOpenNotBetween(attName, minVal, maxVal);
    }

    @Override
    public EntityConJunctionFactory addNotStartsWith(String attName, String value) {
        return applyNotBeginWith(attName, value);
    }

    @Override
    public EntityConJunctionFactory addNotBetween(String attName, String minVal, String maxVal) {
        return applyNotBetween(attName, minVal, maxVal);
    }

    @Override
    public EntityConJunctionFactory addLessThanOrEqual(String attName, String value) {
        return applyLessOrEqual(attName, value);
    }

    /**
     * Delegates to denyAll and returns this builder, so chained calls continue after the root
     * junction is marked denied.
     */
    @Override
    public EntityConJunctionFactory addDenied() {
        return denyAll();
    }

    @Override
    public EntityConJunctionFactory addIsNull(String attName) {
        return applyIsNull(attName);
    }

    @Override
    public EntityConJunctionFactory addExclude(String attName, String value) {
        return applyExcludeCsv(attName, value);
    }

    @Override
    public EntityConJunctionFactory addExclude(String attName, Collection value) {
        return applyExclude(attName, value);
    }

    @Override
    public EntityConJunctionFactory addIsNotNull(String attName) {
        return applyIsNotNull(attName);
    }

    @Override
    public EntityConJunctionFactory addNotEndsWith(String attName, String value) {
        return applyNotEndWith(attName, value);
    }

    @Override
    public EntityConJunctionFactory addContain(String attName, String value) {
        return applyContain(attName, value);
    }

    @Override
    public EntityConJunctionFactory addGreaterThan(String attName, String value) {
        return applyGreaterThan(attName, value);
    }

    @Override
    public EntityConJunctionFactory addLeftOpenNotBetween(String attName, String minVal, String maxVal) {
        return applyLeftOpenNotBetween(attName, minVal, maxVal);
    }
}
