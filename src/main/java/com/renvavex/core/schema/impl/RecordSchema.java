/*
 * Models one record schema built from an AttributeRule: its fields, groups, child tables and child
 * structures are kept in maps, and a Group1DNode registry holds attribute definitions. The
 * constructor registers three built-in fields and loads the junction and item type from the
 * repositories. The add methods then fill the maps, and the attribute lookups delegate to the
 * registry. Child tables can be found by id, by key, by each foreign id they list, or by a dotted
 * name under the schema's prefix.
 */
package com.renvavex.core.schema.impl;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.carboncore.model.AccessMode;
import com.renvavex.carboncore.model.FieldKind;
import com.renvavex.carboncore.model.ModelType;
import com.renvavex.core.ref.model.AttributeRule;
import com.renvavex.core.schema.node.AttributeDefinition;
import com.renvavex.core.schema.node.ChangeEvent;
import com.renvavex.core.schema.node.ChildNode;
import com.renvavex.core.schema.node.EntitySchema;
import com.renvavex.core.schema.node.GroupSchema;
import com.renvavex.core.schema.node.IndexSchema;
import com.renvavex.core.schema.node.MetaModel;
import com.renvavex.core.schema.node.SchemaModel;
import com.renvavex.core.schema.node.StrucFieldIndex;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class RecordSchema extends SchemaBase implements SchemaModel {

    /**
     * The copy shares the source's registry and maps rather than duplicating them, so an add on
     * either schema shows in both; only the child-structure map starts fresh and empty.
     */
    public RecordSchema(RecordSchema source) {
        super(source.source);
        this.ruleRegistry = source.ruleRegistry;
        this.groups = source.groups;
        this.fields = source.fields;
        this.fieldsByCode = source.fieldsByCode;
        this.indexes = source.indexes;
        this.tables = source.tables;
        this.tablesByForeignKey = source.tablesByForeignKey;
        this.tablesByCode = source.tablesByCode;
        this.junction = source.junction;
        this.dictionary = source.dictionary;
        this.prefix = source.prefix;
    }
    /**
     * Field initializers run before the constructor bodies, so the registry exists when the main
     * constructor registers into it; the copy constructor then replaces it with the source's
     * registry.
     */
    private Group1DNode ruleRegistry = new Group1DNode(null);

    /**
     * Registers the unique code field abp0001 as writable, and the edit-time and create-time
     * fields, whose column names derive from the model code, as read-only string fields.
     */
    public RecordSchema(AttributeRule source, String body, final StrucFieldIndex resource) {
        super(source);
        setPrefix(body);
        this.junction = resource.getExtraRepository().getJunction(this.source.getFilterGroupId());
        this.dictionary = resource.getRepository().getItemType(this.source.getCode());
        this.ruleRegistry.register(new FieldNode(new AttributeRule(FieldKind.FIELD, ColumnNames.uniqueCodeTag, AccessMode.WRITE, AttributeValueType.STRING, "abp0001"), resource.getRepository()));
        this.ruleRegistry.register(new FieldNode(new AttributeRule(FieldKind.FIELD, ColumnNames.editTimeTag, AccessMode.READ, AttributeValueType.STRING, ColumnNames.editTimeName(this.source.getCode())), resource.getRepository()));
        this.ruleRegistry.register(new FieldNode(new AttributeRule(FieldKind.FIELD, ColumnNames.createTimeTag, AccessMode.READ, AttributeValueType.STRING, ColumnNames.createTimeName(this.source.getCode())), resource.getRepository()));
    }

    @Override
    public Collection<ChangeEvent> getMembers() {
        return this.fields.values();
    }

    @Override
    public ChangeEvent findMemberByName(final String name) {
        return this.fieldsByCode.get(name);
    }

    /**
     * With prefix order, lines is found directly and order.lines strips the prefix to find lines.
     * For order.lines.items, which is not found whole, the lookup finds lines and asks it for
     * lines.items. A dotless name that is not a key gives null, as do a name not starting with the
     * prefix and order. alone.
     */
    @Override
    public ChildNode findEntryByName(final String s) {
        if (s == null) {
            return null;
        }
        ChildNode entryList;
        String substring;
        String[] split;
        ChildNode value;
        if ((entryList = this.tablesByCode.get(s)) != null) {
            return entryList;
        } else if (s.contains(".")) {
            substring = s;
            if (!substring.startsWith(this.prefix)) {
                return null;
            }
            // replace removes every occurrence of the prefix and dot, not only the leading one.
            substring = substring.replace(this.prefix + ".", "");
            if (substring.equals("")) {
                return null;
            }
            if ((entryList = this.tablesByCode.get(substring)) == null) {
                split = substring.split("\\.");
                if ((value = this.tablesByCode.get(split[0])) == null) {
                    return null;
                }
                return value.findEntryByName(substring);
            }
            return entryList;
        }
        return null;
    }

    @Override
    public Collection<ChildNode> getEntryList() {
        return this.tables.values();
    }

    /**
     * Same dotted lookup as findEntryByName but without the direct key check first; s must be
     * non-null.
     */
    private ChildNode resolveTable(String s) {
        if (!s.startsWith(this.prefix)) {
            return null;
        }
        s = s.replace(this.prefix + ".", "");
        if (s.equals("")) {
            return null;
        }
        ChildNode childNode;
        if ((childNode = this.tablesByCode.get(s)) == null) {
            String[] split = s.split("\\.");
            if ((childNode = this.tablesByCode.get(split[0])) == null) {
                return null;
            }
            return childNode.findEntryByName(s);
        }
        return childNode;
    }

    /**
     * Anything that is not a ChangeEvent is cast to GroupSchema, so other kinds throw
     * ClassCastException. A group's attributes join the registry used by findById, findByKey and
     * findByName.
     */
    @Override
    public final void add(EntitySchema source) {
        if (source instanceof ChangeEvent) {
            this.addField((ChangeEvent) source);
        } else {
            this.groups.put(source.getId(), (GroupSchema) source);
            source.getAttributes().forEach(this.ruleRegistry::register);
        }
    }

    private void addField(final ChangeEvent source) {
        this.fields.put(source.getId(), source);
        this.fieldsByCode.put(source.getKey(), source);
    }

    /**
     * A later child with the same id, key or foreign id replaces the earlier one in that map.
     * findEntryById looks up the foreign ids, while findEntryByKey looks up the table id.
     */
    @Override
    public final void add(final ChildNode childNode) {
        this.tables.put(childNode.getId(), childNode);
        this.tablesByCode.put(childNode.getKey(), childNode);
        if (childNode.getIds() != null) {
            childNode.getIds().forEach(id -> this.tablesByForeignKey.put(id, childNode));
        }
    }

    @Override
    public Collection<AttributeDefinition> getAttributes() {
        return this.ruleRegistry.getAttributes();
    }

    @Override
    public AttributeDefinition findById(final Long id) {
        return this.ruleRegistry.findById(id);
    }

    @Override
    public AttributeDefinition findByKey(final String key) {
        return this.ruleRegistry.findByKey(key);
    }

    @Override
    public Collection<IndexSchema> getScalars() {
        return this.ruleRegistry.getScalars();
    }

    @Override
    public final AttributeDefinition findByName(final String s) {
        return this.ruleRegistry.findByName(s);
    }

    @Override
    public final String getName() {
        return this.source.getCode();
    }

    @Override
    public final ProConJunction getJunction() {
        return this.junction;
    }

    private void setPrefix(String title) {
        this.prefix = title;
    }

    @Override
    public final String getTitle() {
        return this.prefix;
    }

    @Override
    public final ChangeEvent findMemberById(final Long l) {
        return this.fields.get(l);
    }

    @Override
    public final ChildNode findEntryByKey(final Long l) {
        return this.tables.get(l);
    }

    @Override
    public final Collection<GroupSchema> getEntries() {
        return this.groups.values();
    }

    @Override
    public final Collection<MetaModel> getChildStructures() {
        return this.relations.values();
    }

    /**
     * Replaces the whole child-structure map, so structures set earlier are dropped; with a
     * duplicate id, the last one given is kept.
     */
    @Override
    public final void setChildren(final Collection<MetaModel> childStructures) {
        this.relations = new HashMap<>();
        for (final MetaModel childStructure : childStructures) {
            this.relations.put(childStructure.getId(), childStructure);
        }
    }

    @Override
    public final ModelType getLookup() {
        return this.dictionary;
    }

    @Override
    public final ChildNode findEntryById(final Long l) {
        return this.tablesByForeignKey.get(l);
    }

    /**
     * Schema prefix, returned as the title and used as the leading segment of dotted table names.
     */
    private String prefix;
    private Map<String, ChangeEvent> fieldsByCode = new HashMap<>();
    private Collection<IndexSchema> indexes = new HashSet<>();
    private Map<String, ChildNode> tablesByCode = new HashMap<>();
    private ProConJunction junction;
    private ModelType dictionary;
    private Map<Long, GroupSchema> groups = new HashMap<>();
    private Map<Long, ChangeEvent> fields = new HashMap<>();
    private Map<Long, MetaModel> relations = new HashMap<>();
    private Map<Long, ChildNode> tables = new HashMap<>();
    /**
     * Child tables keyed by each foreign id they list, filled by add(ChildNode).
     */
    private Map<Long, ChildNode> tablesByForeignKey = new HashMap<>();
}
