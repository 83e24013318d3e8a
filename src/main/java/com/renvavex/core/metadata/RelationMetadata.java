/*
 * Builds indexes over relation types and their storage components once, in the constructor, from
 * an AfterSaleOrder. It then answers lookups by relation id, by pairs of model codes and by table.
 * loadRelations first creates a component for each relation group, then wraps each relation type
 * in an ItemView bound to its component. A last pass over all loaded relations fills the
 * name-keyed index and, per left model, the group names of components whose relations are
 * WithoutRTCode2One. Key value types come from the ModelMetadata2 passed in. After loading,
 * getRelationGroups is the only method of this class that adds to an index.
 */
package com.renvavex.core.metadata;

import com.valnoza.aftersale.rule.AfterSaleOrder;
import com.renvavex.carbon.util.MapUtil;
import com.renvavex.carboncore.model.Cardinality;
import com.renvavex.carboncore.model.OptionKind;
import com.renvavex.carboncore.model2.RelationType;
import com.renvavex.carboncore.model2.Metric;
import com.renvavex.carboncore.metadata.DataType;
import com.renvavex.carboncore.view.ItemView;
import com.renvavex.core.cache.model.ComponentDefinition;
import com.renvavex.core.cache.model.DefaultComponentDefinition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RelationMetadata {
    /**
     * Relation views keyed by relation id; this is the main index that the id-based lookups read.
     */
    private Map<Long, ItemView> relationsById;
    /**
     * Keyed by left model code, "_" and relation name, and filled only in the final pass of
     * loadRelations.
     */
    private Map<String, ItemView> relationsByKey;
    private Set<String> relationCodes;
    /**
     * Relation ids, as strings, listed per left model code in load order.
     */
    public Map<String, List<String>> relationCodesByTable;
    /**
     * Relation views per left model code, in load order.
     */
    public Map<String, Collection<ItemView>> relationsByTable;

    /**
     * Right model codes per left model code, kept as a list, so repeated targets stay.
     */
    private Map<String, Collection<String>> targetNamesByTable;

    /**
     * Components built from the order's relation groups, keyed by component id.
     */
    public Map<Long, ComponentDefinition> entitiesById;

    /**
     * The key is the left and right model codes joined with no separator; left "m1" and right "m2"
     * give "m1m2".
     */
    public Map<String, Collection<Long>> relationIdsByKey;

    /**
     * Filled lazily by getRelationGroups: table, then component id, then the relations stored in
     * that component.
     */
    public Map<String, Map<Long, Collection<ItemView>>> relationGroupsByTable;

    /**
     * Component id, then right model code, then the ids of relations stored in that component.
     */
    public Map<Long, Map<String, Collection<Long>>> relationsByFieldCode;

    /**
     * Keyed by the id of each relation's component, with the ids of all relations stored there.
     */
    private Map<Long, Collection<Long>> relationIdsByModelCode;

    /**
     * Left model code to the group names of components whose relations classify as
     * WithoutRTCode2One.
     */
    private Map<String, Collection<String>> withoutRTCodes;

    private static final Logger log = LoggerFactory.getLogger(RelationMetadata.class);

    private ModelMetadata2 modelMetadata;

    /**
     * Gives the reverse type id of the relation found under the key, not the relation's own id.
     */
    public final Long getRelationId(Long relationKey) {
        if (relationKey == null) {
            return null;
        } else {
            ItemView item;
            if ((item = relationsById.get(relationKey)) == null) return null;
            else return item.getReverseTypeId();
        }
    }

    /**
     * Gets the cardinality of the relation that getRelationId points to, which is the reverse
     * relation.
     */
    public final Cardinality getRelationKindOf(Long relationKey) {
        Long relationId = getRelationId(relationKey);
        if (relationId == null) return null;
        else return getRelationKind(relationId);
    }

    public final ItemView getRelationType(Long relationKey) {
        Long relationId = getRelationId(relationKey);
        if (relationId == null) return null;
        else return getRelationDef(relationId);
    }

    /**
     * Unknown ids are logged as a warning and give null. Most id-based lookups below go through
     * here, so they log too.
     */
    public final ItemView getRelationDef(Long relationCode) {
        if (relationCode == null) {
            return null;
        } else {
            ItemView item;
            if ((item = this.relationsById.get(relationCode)) == null) {
                log.warn("No corresponding relationship type found for relationship code {}", relationCode);
                return null;
            } else {
                return item;
            }
        }
    }

    public final Cardinality getRelationKind(Long relationCode) {
        if (relationCode == null) {
            return null;
        } else {
            ItemView item;
            if ((item = this.relationsById.get(relationCode)) == null) {
                return null;
            } else {
                return item.getCardinality();
            }
        }
    }

    public final String getTargetCode(Long key) {
        ItemView item;
        if ((item = this.getRelationDef(key)) == null) return null;
        else return item.getRightModelCode();
    }

    /**
     * For an unknown id this logs twice, once here and once in getRelationDef.
     */
    public final String getSourceCode(Long relCode) {
        ItemView item;
        if ((item = this.getRelationDef(relCode)) == null) {
            log.warn("No corresponding relationship type found for relationship code {}", relCode);
            return null;
        } else {
            return item.getLeftModelCode();
        }
    }

    public final Long getRelationIdOf(String targetCode, String srcCode) {
        ItemView relation;
        return (relation = this.findRelation(targetCode, srcCode)) != null ? relation.getId() : null;
    }

    public final ItemView findRelation(String targetCode, String srcCode) {
        if (targetCode != null && srcCode != null) {
            ItemView view;
            // relationsByKey is keyed by left model code, "_" and name, so targetCode is matched
            // against the left model code and srcCode against the relation name.
            return (view = this.relationsByKey.get(targetCode + "_" + srcCode)) == null ? null : view;
        } else {
            return null;
        }
    }

    /**
     * Wraps the name as "t_<name>_r1", so "abc" gives "t_abc_r1". buildRelationTable builds the
     * same form.
     */
    private static String buildRelationTableName(String targetName) {
        if (targetName == null) {
            return null;
        } else {
            return "t_" + targetName + "_r1";
        }
    }

    private static String buildRelationTable(String srcName) {
        if (srcName == null) {
            return null;
        } else {
            return "t_" + srcName + "_r1";
        }
    }

    /**
     * Unlike the other id lookups, an unknown id throws here instead of returning null.
     */
    public final ComponentDefinition getRelationEntity(Long key) {
        ItemView item;
        if ((item = this.getRelationDef(key)) == null) {
            throw new RuntimeException("未识别的关系类型：" + key);
        } else {
            return item.getHandler();
        }
    }

    public final String getRelationName(Long key) {
        ItemView item;
        // Reads relationsById directly, so an unknown or null key gives null with no warning.
        return (item = this.relationsById.get(key)) == null ? null : item.getName();
    }

    public RelationMetadata(AfterSaleOrder order, ModelMetadata2 mm) {
        // The metadata must be assigned before loadRelations, because loading asks it for key
        // value types.
        this.modelMetadata = mm;
        this.loadRelations(order);
    }

    /**
     * Groups a table's relations by component id and caches the result. For example, relations r1
     * and r2 in component 7 give {7=[r1, r2]}. A table with no relations gets a new empty map on
     * every call, and that map is not cached.
     */
    public final Map<Long, Collection<ItemView>> getRelationGroups(String key) {
        Map groups;
        if ((groups = this.relationGroupsByTable.get(key)) == null) {
            groups = new HashMap();
            Collection<ItemView> relations;
            if ((relations = this.relationsByTable.get(key)) != null) {
                Iterator<ItemView> iterator = relations.iterator();

                while (iterator.hasNext()) {
                    ItemView relation = iterator.next();
                    MapUtil.nullAddedArrayListGet(groups, relation.getHandler().getId()).add(relation);
                }

                this.relationGroupsByTable.put(key, groups);
            }
        }

        return groups;
    }

    private void loadRelations(AfterSaleOrder order) {
        log.info("[BEGIN] loading relation metadata...");
        this.relationsById = new HashMap<>();
        this.relationsByKey = new HashMap<>();
        this.relationCodes = new HashSet<>();
        this.relationCodesByTable = new HashMap<>();
        this.entitiesById = new HashMap<>();
        this.relationsByTable = new HashMap<>();
        this.targetNamesByTable = new HashMap<>();
        this.relationIdsByKey = new HashMap<>();
        this.relationGroupsByTable = new HashMap<>();
        this.withoutRTCodes = new HashMap<>();
        this.relationIdsByModelCode = new HashMap<>();
        this.relationsByFieldCode = new HashMap<>();
        // Components are built before relation types are read, because each relation looks up its
        // component by storage group id.
        if (order.getRelationGroups() != null) {
            Iterator metrics = order.getRelationGroups().iterator();

            while (metrics.hasNext()) {
                Metric metric = (Metric) metrics.next();
                // The primary column name is lower-cased before its value type is looked up, and
                // that type is passed to the component.
                ComponentDefinition component = new DefaultComponentDefinition(metric, this.modelMetadata.getItemValueType(metric.getPrimaryColName().toLowerCase()));
                this.entitiesById.put(component.getId(), component);
            }
        }

        if (order.getRelationTypes() != null) {
            Iterator columns = order.getRelationTypes().iterator();

            while (columns.hasNext()) {
                RelationType column = (RelationType) columns.next();
                ComponentDefinition component = this.entitiesById.get(column.getStorageGroup());
                ItemView relation = new ItemView(column, component);
                DataType dataType;
                // Only a STRING target type overrides the component's key type; other types keep
                // the default LONG key type.
                if ((dataType = this.modelMetadata.getItemValueType(relation.getRightModelCode())) == DataType.STRING) {
                    component.setKeyType(dataType);
                }

                // Each relation is added to every id- and table-keyed index in one step. A later
                // relation with the same id replaces the earlier one in relationsById.
                this.relationsById.put(relation.getId(), relation);
                this.relationCodes.add(relation.getId().toString());
                MapUtil.nullArrayListAddedGet(this.relationCodesByTable, relation.getLeftModelCode()).add(relation.getId().toString());
                MapUtil.nullAddedHashSetGet(this.relationIdsByModelCode, relation.getHandler().getId()).add(relation.getId());
                Map fieldRelations;
                if ((fieldRelations = this.relationsByFieldCode.get(relation.getHandler().getId())) == null) {
                    fieldRelations = new HashMap();
                    this.relationsByFieldCode.put(relation.getHandler().getId(), fieldRelations);
                }

                MapUtil.nullAddedHashSetGet(fieldRelations, relation.getRightModelCode()).add(relation.getId());
                addRelationToMap(this.relationsByTable, relation);
                addTargetToMap(this.targetNamesByTable, relation);
                MapUtil.nullAddedHashSetGet(this.relationIdsByKey, relation.getLeftModelCode() + relation.getRightModelCode()).add(relation.getId());
            }
        }

        // Runs after all relation types are loaded and iterates relationsById, so only the last
        // relation under a repeated id is counted.
        Iterator<ItemView> relations = this.relationsById.values().iterator();

        while (relations.hasNext()) {
            ItemView relation;
            // A later relation with the same left model code and name overwrites the earlier
            // entry.
            this.relationsByKey.put((relation = relations.next()).getLeftModelCode() + "_" + relation.getName(), relation);
            if (classifyRelation(relation) == OptionKind.WithoutRTCode2One) {
                MapUtil.nullAddedHashSetGet(this.withoutRTCodes, relation.getLeftModelCode()).add(relation.getHandler().getGroupName());
            }
        }

        log.info("[END] Loading relation metadata completed");
    }

    /**
     * Appends to the list for the left model code, creating the list on first use, so each table's
     * relations keep load order.
     */
    private static void addRelationToMap(Map<String, Collection<ItemView>> relCache, ItemView relation) {
        String key;
        Collection<ItemView> relations;
        if ((relations = relCache.get(key = relation.getLeftModelCode())) == null) {
            relations = new ArrayList<>();
            relCache.put(key, relations);
        }

        relations.add(relation);
    }

    private static void addTargetToMap(Map<String, Collection<String>> targetCache, ItemView relation) {
        String key;
        Collection<String> targets;
        if ((targets = targetCache.get(key = relation.getLeftModelCode())) == null) {
            targets = new ArrayList<>();
            targetCache.put(key, targets);
        }

        targets.add(relation.getRightModelCode());
    }

    /**
     * True when left and right model codes match ignoring case and the reverse id differs from the
     * relation's own id. A relation that is its own reverse does not count.
     */
    public final boolean isSelfRelation(Long key) {
        ItemView item;
        if ((item = this.getRelationDef(key)) == null) {
            return false;
        } else {
            return item.getLeftModelCode().equalsIgnoreCase(item.getRightModelCode()) && !item.getReverseTypeId().equals(item.getId());
        }
    }

    /**
     * Builds a new set on each call, so repeated right model codes appear once. An unknown table
     * gives null.
     */
    private Set<String> getTargetNames(String tableName) {
        Collection<ItemView> relations;
        if ((relations = this.relationsByTable.get(tableName)) == null) {
            return null;
        } else {
            HashSet<String> targetNames = new HashSet<>();
            Iterator<ItemView> iterator = relations.iterator();

            while (iterator.hasNext()) {
                ItemView relation = iterator.next();
                targetNames.add(relation.getRightModelCode());
            }

            return targetNames;
        }
    }

    private boolean containsTarget(String tableName, String targetName) {
        Collection<String> targets;
        if ((targets = this.targetNamesByTable.get(tableName)) == null) {
            return false;
        } else {
            return targets.contains(targetName);
        }
    }

    /**
     * Concatenates the two codes with no separator, matching how loadRelations keyed
     * relationIdsByKey.
     */
    public final Collection<Long> getRelationIds(String targetCode, String assetName) {
        return this.relationIdsByKey.get(targetCode + assetName);
    }

    /**
     * A relation whose component scope is WithoutRelationCode gives WithoutRTCode2Multi for MANY
     * cardinality and WithoutRTCode2One for any other. Every other scope gives WithRTCode. The
     * component must be a DefaultComponentDefinition, because of the cast.
     */
    public static OptionKind classifyRelation(ItemView relationship) {
        if (relationship == null) {
            log.warn("There is data using the deleted relation, please contact the developer for troubleshooting.");
            return null;
        } else {
            DefaultComponentDefinition component;
            switch ((component = (DefaultComponentDefinition) relationship.getHandler()).getScope()) {
                case WithoutRelationCode:
                    switch (relationship.getCardinality()) {
                        case MANY:
                            return OptionKind.WithoutRTCode2Multi;
                        default:
                            return OptionKind.WithoutRTCode2One;
                    }
                default:
                    return OptionKind.WithRTCode;
            }
        }
    }

    public final OptionKind getRelationClass(Long relNo) {
        return classifyRelation(this.getRelationDef(relNo));
    }

    /**
     * Looks up by component id, the key used for entitiesById, not by relation id.
     */
    public final ComponentDefinition getEntity(Long relationNo) {
        return this.entitiesById.get(relationNo);
    }

    private Collection<Long> getModelRelationIds(Long modelCode) {
        return this.relationIdsByModelCode.get(modelCode);
    }

    /**
     * The first key is a component id and the second a right model code, as built in
     * loadRelations.
     */
    public final Collection<Long> getRelationsByField(Long relationNo, String remodelCode) {
        return this.relationsByFieldCode.get(relationNo).get(remodelCode);
    }

    /**
     * Returns the stored list itself, with relation ids as strings, or null for a table with no
     * relations.
     */
    public final List<String> getRelationCodesOf(String tableName) {
        return this.relationCodesByTable.get(tableName);
    }
}
