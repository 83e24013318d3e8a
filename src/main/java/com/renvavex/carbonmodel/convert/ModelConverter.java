/*
 * Converts the records of a ModelBundle into one carboncore Wrapper. toWrapper fills an
 * AfterSaleOrder source with model items, table columns, relation types, relation groups, enum
 * entries, model configs and attribute enums. It then takes the container and structures from a
 * second Wrapper, which toStructures gets by writing the bundle's structure records as v1 text
 * rows and handing them to ModelMetadataParser. Both toDetails and toDefinitions keep a group only
 * when its owning model is in the bundle, and an attribute only when its group was kept, so the
 * item list and the column list describe the same items. The only shared state is the static
 * lookup tables, which map option ids from the records' type fields to carboncore enums and are
 * never changed after the static block.
 */
package com.renvavex.carbonmodel.convert;

import com.renvavex.carbon.meta.CCMetadata;
import com.renvavex.carboncore.metadata.DataType;
import com.renvavex.carboncore.metadata.FormatKind;
import com.renvavex.carboncore.metadata.MetaItemCode;
import com.renvavex.carboncore.metadata.parser.ModelMetadataParser;
import com.renvavex.carboncore.model.Cardinality;
import com.renvavex.carboncore.model.ModelType;
import com.renvavex.carboncore.model.OptionKind;
import com.renvavex.carboncore.model2.RelationType;
import com.renvavex.carboncore.model2.ConfigEntry;
import com.renvavex.carboncore.model2.Definition;
import com.renvavex.carboncore.model2.Detail;
import com.renvavex.carboncore.model2.FormField;
import com.renvavex.carboncore.model2.Mapping;
import com.renvavex.carboncore.model2.Metric;
import com.renvavex.carboncore.model2.Wrapper;
import com.renvavex.carbonmodel.constant.dto.CasenumItem;
import com.renvavex.carbonmodel.constant.dto.ConfigModule;
import com.renvavex.carbonmodel.constant.dto.MiModel;
import com.renvavex.carbonmodel.constant.dto.ModelAttrGroup;
import com.renvavex.carbonmodel.constant.dto.ModelAttribute;
import com.renvavex.carbonmodel.constant.dto.ModelBundle;
import com.renvavex.carbonmodel.constant.dto.ModelRelation;
import com.renvavex.carbonmodel.constant.dto.Struc;
import com.renvavex.carbonmodel.constant.dto.StrucField;
import com.renvavex.carbonmodel.constant.dto.StrucFieldGroup;
import com.renvavex.carbonmodel.constant.dto.StrucRelation;
import com.valnoza.aftersale.rule.AfterSaleOrder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the model records of a {@link ModelBundle} (models, attribute groups, attributes,
 * relations, cascade enum items) into the carboncore metadata objects, and maps the enum-option ids
 * the model records keep in their type fields to the carboncore enums.
 */
public final class ModelConverter {

    /** Model types (MiModel.type). */
    private static final Map<Long, ModelType> MODEL_TYPES = new HashMap<>();
    /** Attribute group types (ModelAttrGroup.type); 342211367669637120 is the basic group. */
    private static final Map<Long, ModelType> GROUP_TYPES = new HashMap<>();
    /** Attribute types (ModelAttribute.type); 340735049971048448 is the file attribute. */
    private static final Map<Long, ModelType> ATTRIBUTE_TYPES = new HashMap<>();
    /** Value types (ModelAttribute.valueType, MiModel.pkValueType). */
    private static final Map<Long, DataType> DATA_TYPES = new HashMap<>();
    /** Relation types (ModelRelation.type). */
    private static final Map<Long, Cardinality> CARDINALITIES = new HashMap<>();

    static {
        // The static block fills the tables once, and nothing writes to them afterwards. An id
        // that is not listed here falls through to the default of its lookup method.
        MODEL_TYPES.put(340728931790135296L, ModelType.MODEL);
        MODEL_TYPES.put(340729049901735936L, ModelType.STAT_MODEL);
        MODEL_TYPES.put(340729077819023360L, ModelType.SQL_MODEL);
        MODEL_TYPES.put(340729148685983744L, ModelType.QUERY_MODEL);
        MODEL_TYPES.put(340729187340689408L, ModelType.SERVICE_MODEL);
        MODEL_TYPES.put(340732249652371456L, ModelType.DOCUMENT_MODEL);

        GROUP_TYPES.put(342211367669637120L, ModelType.ONE_LINE_GROUP);
        GROUP_TYPES.put(342211423504211968L, ModelType.MULTI_LINE_GROUP);
        GROUP_TYPES.put(342211449274015744L, ModelType.GIANT_LINE_GROUP);

        ATTRIBUTE_TYPES.put(340734796567977984L, ModelType.ENUM_ITEM);
        ATTRIBUTE_TYPES.put(340734951186800640L, ModelType.MULTI_ENUM_ITEM);
        ATTRIBUTE_TYPES.put(340735000578924544L, ModelType.CASCADE_ENUM_ITEM);
        ATTRIBUTE_TYPES.put(340735049971048448L, ModelType.FILE_ITEM);
        ATTRIBUTE_TYPES.put(340735092920721408L, ModelType.DIMENSION_ENUM_ITEM);
        ATTRIBUTE_TYPES.put(340735127280459776L, ModelType.REFERENCE_ITEM);
        ATTRIBUTE_TYPES.put(340735159492714496L, ModelType.VALUE_ITEM);

        DATA_TYPES.put(340732945437073408L, DataType.INT);
        DATA_TYPES.put(340733014156550144L, DataType.LONG);
        DATA_TYPES.put(340733061401190400L, DataType.FLOAT);
        DATA_TYPES.put(340733155890470912L, DataType.DOUBLE);
        DATA_TYPES.put(340733183807758336L, DataType.DECIMAL);
        DATA_TYPES.put(340733228904914944L, DataType.BOOLEAN);
        DATA_TYPES.put(340733258969686016L, DataType.STRING);
        DATA_TYPES.put(340733280444522496L, DataType.PASSWORD);
        DATA_TYPES.put(340733329836646400L, DataType.TEXT);
        DATA_TYPES.put(340733357753933824L, DataType.TIME);
        DATA_TYPES.put(340733379228770304L, DataType.DATE);
        DATA_TYPES.put(340733422178443264L, DataType.DATETIME);
        DATA_TYPES.put(340733441505796096L, DataType.TIMESTAMP);
        DATA_TYPES.put(340733467275599872L, DataType.POINT);
        DATA_TYPES.put(340733484455469056L, DataType.LINE);
        DATA_TYPES.put(340733510225272832L, DataType.BOX);
        DATA_TYPES.put(340733533847592960L, DataType.PATH);
        DATA_TYPES.put(340733551027462144L, DataType.POLYGON);
        DATA_TYPES.put(340733570354814976L, DataType.CIRCLE);

        // Only two relation type ids are listed, so every other relation type becomes MANY in
        // toCardinality.
        CARDINALITIES.put(343337679893340160L, Cardinality.ONE);
        CARDINALITIES.put(343337699220692992L, Cardinality.MANY);
    }

    /**
     * The class has only static members, so it is never instantiated.
     */
    private ModelConverter() {
    }

    /**
     * Type of a model; an unknown or missing id is a plain MODEL.
     */
    public static ModelType toModelType(Long typeId) {
        // A null id skips the lookup. A null id and an unlisted id both give MODEL, so
        // toModelType(1L) returns MODEL.
        ModelType type = typeId == null ? null : MODEL_TYPES.get(typeId);
        return type == null ? ModelType.MODEL : type;
    }

    /**
     * Type of an attribute group; an unknown or missing id is a one-line group.
     */
    public static ModelType toGroupType(Long typeId) {
        // A group whose type is missing or unlisted is treated as a one-line group. In
        // toDefinitions such a group gets no columns of its own.
        ModelType type = typeId == null ? null : GROUP_TYPES.get(typeId);
        return type == null ? ModelType.ONE_LINE_GROUP : type;
    }

    /**
     * Type of an attribute; an unknown or missing id is a plain value item.
     */
    public static ModelType toAttributeType(Long typeId) {
        ModelType type = typeId == null ? null : ATTRIBUTE_TYPES.get(typeId);
        // An attribute with an unknown type is never treated as a file item, so it gets only its
        // value column.
        return type == null ? ModelType.VALUE_ITEM : type;
    }

    /**
     * Storage type of a value type; an unknown or missing id is stored as a string.
     */
    public static DataType toDataType(Long valueTypeId) {
        // Every lookup here falls back to STRING, so toDefinitions never sets a null data type on
        // a column.
        DataType type = valueTypeId == null ? null : DATA_TYPES.get(valueTypeId);
        return type == null ? DataType.STRING : type;
    }

    /**
     * Cardinality of a relation type; an unknown or missing id is to-many.
     */
    public static Cardinality toCardinality(Long typeId) {
        Cardinality cardinality = typeId == null ? null : CARDINALITIES.get(typeId);
        return cardinality == null ? Cardinality.MANY : cardinality;
    }

    /**
     * The table columns of the models: per model its primary key and edit/create time columns, per
     * multi-line group the same three columns of the group table, per other one-line group the model's primary-key
     * column of the group table, per attribute its value column
     * and, for file attributes, the file columns. Groups of unknown models and attributes of
     * unknown groups are left out, as in the model items.
     */
    public static List<Definition> toDefinitions(Collection<MiModel> miModels, Collection<ModelAttrGroup> groups,
            Collection<ModelAttribute> attributes) {
        List<Definition> definitions = new ArrayList<>();
        // The map is keyed by model code. When two models share a code, the later one replaces the
        // earlier, and only that one gets columns.
        Map<String, MiModel> modelsByCode = new HashMap<>();
        // Maps each model code to the table of its base group. A model without a base group gets a
        // null table for its three columns. If a model has several base groups, the table of the
        // last one is used.
        Map<String, String> baseTables = new HashMap<>();
        Map<String, ModelAttrGroup> groupsByCode = new HashMap<>();
        if (miModels != null) {
            for (MiModel model : miModels) {
                modelsByCode.put(model.getCode(), model);
            }
        }
        if (groups != null) {
            for (ModelAttrGroup group : groups) {
                // A group is kept only when its model code is non-null and names a model of this
                // bundle. The attribute loop below depends on this filter.
                if (group.getBelongModelCode() != null && modelsByCode.containsKey(group.getBelongModelCode())) {
                    groupsByCode.put(group.getCode(), group);
                    if (group.isBaseAttrGroup()) {
                        baseTables.put(group.getBelongModelCode(), group.getTableName());
                    }
                }
            }
        }
        // The loop runs over HashMap values, so the output order follows the map's order, not the
        // input order.
        for (MiModel model : modelsByCode.values()) {
            String table = baseTables.get(model.getCode());
            // The model's own columns use the model code as their item code and sit in its base
            // group's table. Only the primary key takes its type from pkValueType; both time
            // columns are always DATETIME.
            definitions.add(column(model.getCode(), MetaItemCode.PRIMARY_KEY, toDataType(model.getPkValueType()), null,
                    table, model.getPkName(), model.getCode()));
            definitions.add(column(model.getCode(), MetaItemCode.EDIT_TIME, DataType.DATETIME, null,
                    table, model.getEditimeColname(), model.getCode()));
            definitions.add(column(model.getCode(), MetaItemCode.CREATE_TIME, DataType.DATETIME, null,
                    table, model.getCreateTimeColname(), model.getCode()));
        }
        for (ModelAttrGroup group : groupsByCode.values()) {
            ModelType type = toGroupType(group.getType());
            // Multi-line and giant-line groups keep their own rows. Each gets its own primary key,
            // always LONG, and two time columns, all named from the group code. For example, group
            // "addr" gets the column "addr_" followed by the PRIMARY_KEY suffix.
            if (type == ModelType.MULTI_LINE_GROUP || type == ModelType.GIANT_LINE_GROUP) {
                String code = group.getCode();
                definitions.add(column(code, MetaItemCode.PRIMARY_KEY, DataType.LONG, null,
                        group.getTableName(), suffixed(code, MetaItemCode.PRIMARY_KEY), group.getBelongModelCode()));
                definitions.add(column(code, MetaItemCode.EDIT_TIME, DataType.DATETIME, null,
                        group.getTableName(), suffixed(code, MetaItemCode.EDIT_TIME), group.getBelongModelCode()));
                definitions.add(column(code, MetaItemCode.CREATE_TIME, DataType.DATETIME, null,
                        group.getTableName(), suffixed(code, MetaItemCode.CREATE_TIME), group.getBelongModelCode()));
            } else if (!group.isBaseAttrGroup()) {
                // The model is never null here, because groupsByCode only holds groups whose model
                // code is in modelsByCode. The column repeats the model's primary-key name and
                // type inside the group's table.
                MiModel model = modelsByCode.get(group.getBelongModelCode());
                definitions.add(column(group.getCode(), MetaItemCode.PRIMARY_KEY, toDataType(model.getPkValueType()), null,
                        group.getTableName(), model.getPkName(), model.getCode()));
            }
        }
        if (attributes != null) {
            for (ModelAttribute attribute : attributes) {
                // Attributes are skipped when their group was not kept, either because the group
                // is unknown or because it belongs to an unknown model.
                ModelAttrGroup group = groupsByCode.get(attribute.getBelongGroupCode());
                if (group == null) {
                    continue;
                }
                String table = group.getTableName();
                String model = group.getBelongModelCode();
                // dbColumn takes precedence. Without it, the attribute code is the column name,
                // and any file columns derive their names from this same value.
                String column = attribute.getDbColumn() == null ? attribute.getCode() : attribute.getDbColumn();
                Definition value = column(attribute.getCode(), MetaItemCode.CONMMON_VALUE, toDataType(attribute.getValueType()),
                        attribute.getDataLenth(), table, column, model);
                // The storage flag chooses between PERSISTENT and TRANSIENT. The description is
                // copied to the rule message and the tip to the rule function.
                value.setStorageType(attribute.isStorage() ? FormatKind.PERSISTENT : FormatKind.TRANSIENT);
                value.setRuleMessage(attribute.getDescription());
                value.setRuleFunction(attribute.getTip());
                value.setRequired(attribute.isRequired());
                definitions.add(value);
                // A file attribute adds four file columns. It adds four more for an icon and four
                // more for a thumbnail when those flags are set, so it yields 5, 9 or 13
                // definitions in all.
                if (toAttributeType(attribute.getType()) == ModelType.FILE_ITEM) {
                    addFileColumns(definitions, attribute.getCode(), column, table, model,
                            MetaItemCode.FILE_KEY, MetaItemCode.FILE_NAME, MetaItemCode.FILE_SIZE_KB, MetaItemCode.FILE_SUFFIX);
                    if (attribute.isFileIcon()) {
                        addFileColumns(definitions, attribute.getCode(), column, table, model, MetaItemCode.FILE_ICON_KEY,
                                MetaItemCode.FILE_ICON_NAME, MetaItemCode.FILE_ICON_SIZE_KB, MetaItemCode.FILE_ICON_SUFFIX);
                    }
                    if (attribute.isFileThn()) {
                        addFileColumns(definitions, attribute.getCode(), column, table, model, MetaItemCode.FILE_THN_KEY,
                                MetaItemCode.FILE_THN_NAME, MetaItemCode.FILE_THN_SIZE_KB, MetaItemCode.FILE_THN_SUFFIX);
                    }
                }
            }
        }
        return definitions;
    }

    /**
     * The key, name and suffix columns are strings; the size column is a long.
     */
    private static void addFileColumns(List<Definition> definitions, String code, String column, String table,
            String model, MetaItemCode key, MetaItemCode name, MetaItemCode sizeKb, MetaItemCode suffix) {
        // Each kind gets a column named from the attribute's column and the kind's suffix, while
        // the item code stays the attribute code. Only the sizeKb kind is LONG; for example,
        // column "photo" with FILE_KEY becomes "photo_" followed by that suffix, typed STRING.
        for (MetaItemCode kind : new MetaItemCode[] {key, name, sizeKb, suffix}) {
            DataType type = kind == sizeKb ? DataType.LONG : DataType.STRING;
            definitions.add(column(code, kind, type, null, table, suffixed(column, kind), model));
        }
    }

    /**
     * The name of a derived column: the code, "_" and the kind's suffix (as ColumnNames builds it).
     */
    private static String suffixed(String code, MetaItemCode kind) {
        return code + "_" + kind.getSuffix();
    }

    /**
     * A column definition. The item code is the code of the model, group or attribute; the role's
     * suffix makes the derived item name (code_suffix) where the metadata reads it.
     */
    private static Definition column(String itemCode, MetaItemCode role, DataType type, String length, String table,
            String columnName, String model) {
        Definition definition = new Definition();
        // The item code and table name are lowercased, while the column name and model code are
        // kept as given. A null code or table stays null.
        definition.setItemCode(itemCode == null ? null : itemCode.toLowerCase());
        definition.setColRole(role);
        definition.setDataType(type);
        definition.setDataLength(length);
        definition.setBelongTable(table == null ? null : table.toLowerCase());
        definition.setColName(columnName);
        definition.setBelongModel(model);
        return definition;
    }

    /**
     * One relation type per model relation: id, name, left model code, right model code (the left
     * model of the reverse relation that rightRelationId names), reverse relation id, cardinality
     * and storage group.
     */
    public static List<RelationType> toRelationTypes(Collection<ModelRelation> relations) {
        List<RelationType> relationTypes = new ArrayList<>();
        if (relations == null) {
            return relationTypes;
        }
        // Relations are indexed by id so that each relation can find its reverse. If two relations
        // share an id, the later one is the one found.
        Map<Long, ModelRelation> relationsById = new HashMap<>();
        for (ModelRelation relation : relations) {
            relationsById.put(relation.getId(), relation);
        }
        for (ModelRelation relation : relations) {
            ModelRelation reverse = relation.getRightRelationId() == null ? null : relationsById.get(relation.getRightRelationId());
            RelationType relationType = new RelationType();
            relationType.setId(relation.getId());
            relationType.setName(relation.getName());
            relationType.setLeftModelCode(relation.getLeftModelCode());
            // For example, a relation whose rightRelationId is 7 takes its right model code from
            // the left model code of relation 7. If relation 7 has left model "order", the right
            // model code is "order".
            relationType.setRightModelCode(reverse == null ? null : reverse.getLeftModelCode());
            // The reverse type id of a relation type is the id of its reverse type (0: none); with a
            // reverse type, saving or deleting a relation also does it for the reverse relation.
            relationType.setReverseTypeId(relation.getRightRelationId() == null ? 0L : relation.getRightRelationId());
            relationType.setCardinality(toCardinality(relation.getType()));
            // The storage group id matches the Metric id that toRelationGroups sets from the same
            // groupId.
            relationType.setStorageGroup(relation.getGroupId());
            // The type is usable only when its reverse relation is in the same collection. If the
            // referenced id is absent, the reverse type id is still set, but the right model code
            // is null and the type is not usable.
            relationType.setUsable(reverse != null);
            relationTypes.add(relationType);
        }
        return relationTypes;
    }

    /**
     * One relation group per model relation. A relation kept in a column of the left model's table
     * (a column name is given) is stored without relation code; otherwise it lives in its own
     * table with a relation-type column.
     */
    public static List<Metric> toRelationGroups(Collection<ModelRelation> relations) {
        List<Metric> relationGroups = new ArrayList<>();
        if (relations == null) {
            return relationGroups;
        }
        for (ModelRelation relation : relations) {
            // A column name that is empty or only whitespace counts as no column, so that relation
            // gets the WithRTCode mode.
            boolean inColumn = relation.getColName() != null && !relation.getColName().trim().isEmpty();
            Metric relationGroup = new Metric();
            relationGroup.setId(relation.getGroupId());
            relationGroup.setStorageMode(inColumn ? OptionKind.WithoutRelationCode : OptionKind.WithRTCode);
            // The table name and model code are lowercased, so they match the lowercased names in
            // toDefinitions. The column names are kept as given.
            relationGroup.setTableName(relation.getTableName() == null ? null : relation.getTableName().toLowerCase());
            relationGroup.setColName(relation.getColName());
            relationGroup.setPrimaryColName(relation.getPkColName());
            relationGroup.setModelCode(relation.getLeftModelCode() == null ? null : relation.getLeftModelCode().toLowerCase());
            relationGroups.add(relationGroup);
        }
        return relationGroups;
    }

    /**
     * One enum entry per cascade enum item; the item name is both name and value.
     */
    public static List<ConfigEntry> toConfigEntries(Collection<CasenumItem> items) {
        List<ConfigEntry> entries = new ArrayList<>();
        if (items == null) {
            return entries;
        }
        for (CasenumItem item : items) {
            ConfigEntry entry = new ConfigEntry();
            entry.setId(item.getId());
            entry.setParentId(item.getParentId());
            entry.setName(item.getName());
            // The item name is used as both name and value.
            entry.setValue(item.getName());
            // A null order leaves the entry's own default order untouched.
            if (item.getOrder() != null) {
                entry.setOrder(item.getOrder());
            }
            entries.add(entry);
        }
        return entries;
    }

    /**
     * The model items as model sources: models, then their groups, then the attributes of those
     * groups, each with its code, name, type, parent code, owning model and use state.
     */
    private static List<Detail> toDetails(ModelBundle bundle) {
        List<Detail> details = new ArrayList<>();
        Map<String, ModelAttrGroup> groupsByCode = new HashMap<>();
        Map<String, MiModel> modelsByCode = new HashMap<>();
        // Models are read first, so the group filter below can check membership against them. Each
        // model is its own owning model and has no parent.
        if (bundle.getMiModels() != null) {
            for (MiModel model : bundle.getMiModels()) {
                modelsByCode.put(model.getCode(), model);
                details.add(detail(model.getCode(), model.getName(), toModelType(model.getType()), null, model.getCode(),
                        model.isUsable()));
            }
        }
        if (bundle.getModelAttrGroups() != null) {
            for (ModelAttrGroup group : bundle.getModelAttrGroups()) {
                if (group.getBelongModelCode() != null && modelsByCode.containsKey(group.getBelongModelCode())) {
                    groupsByCode.put(group.getCode(), group);
                    // Groups are always marked usable, and their parent and owning model are both
                    // the group's model code.
                    details.add(detail(group.getCode(), group.getName(), toGroupType(group.getType()),
                            group.getBelongModelCode(), group.getBelongModelCode(), true));
                }
            }
        }
        if (bundle.getModelAttributes() != null) {
            for (ModelAttribute attribute : bundle.getModelAttributes()) {
                ModelAttrGroup group = groupsByCode.get(attribute.getBelongGroupCode());
                if (group != null) {
                    // An attribute's parent is its group code, and its owning model comes from
                    // that group.
                    details.add(detail(attribute.getCode(), attribute.getName(), toAttributeType(attribute.getType()),
                            attribute.getBelongGroupCode(), group.getBelongModelCode(), attribute.isUsable()));
                }
            }
        }
        return details;
    }

    /**
     * One model config per model (as the model-config rows give it): history, record cache, running log, primary-key
     * column, its value type, relation cache and given primary-key values.
     */
    private static List<FormField> toFormFields(Collection<MiModel> models) {
        List<FormField> fields = new ArrayList<>();
        if (models != null) {
            for (MiModel model : models) {
                FormField field = new FormField();
                // Keys are lowercased like the item codes in toDefinitions.
                field.setKey(model.getCode().toLowerCase());
                field.setNeedHistory(model.isNeedHistory());
                field.setRecordNeedCache(model.isRecordNeedCache());
                field.setRunningLogger(model.isRunningLogger());
                field.setPkName(model.getPkName());
                field.setPkValueType(toDataType(model.getPkValueType()));
                field.setRelationNeedCache(model.isRelationNeedCache());
                field.setAllowSpecifyPk(model.isAllowSpecifyPk());
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * The enum of each attribute that names one (as the attribute-enum rows give it).
     */
    private static List<Mapping> toMappings(Collection<ModelAttribute> attributes) {
        List<Mapping> mappings = new ArrayList<>();
        if (attributes != null) {
            for (ModelAttribute attribute : attributes) {
                // Only attributes that name an enum are mapped. This list covers every attribute
                // of the bundle and does not apply the group filter that toDetails uses.
                if (attribute.getEnumId() != null) {
                    Mapping mapping = new Mapping();
                    mapping.setKey(attribute.getCode().toLowerCase());
                    mapping.setValue(attribute.getEnumId());
                    mappings.add(mapping);
                }
            }
        }
        return mappings;
    }

    private static Detail detail(String code, String name, ModelType type, String parent, String model, boolean usable) {
        Detail detail = new Detail();
        detail.setCode(code);
        detail.setName(name);
        detail.setType(type);
        detail.setParent(parent);
        detail.setBelongModel(model);
        // The use state is stored as the text "1" or "0".
        detail.setLabel(usable ? "1" : "0");
        return detail;
    }

    /**
     * The structures, their field groups, fields and relations, and the config modules of a bundle as
     * the v1 rows of the structure types (a structure node per structure, group, field and relation
     * with its relation types, a module per config module, and the filter group each structure
     * needs), parsed as v1 metadata is. A field names its attribute by code; one with an enum is an
     * enum field; a relation points at its structure and that structure's model.
     */
    private static Wrapper toStructures(ModelBundle bundle) {
        // Maps model ids to model codes, because structures name their model by id.
        Map<Long, String> modelCodes = new HashMap<>();
        if (bundle.getMiModels() != null) {
            bundle.getMiModels().forEach(model -> modelCodes.put(model.getId(), model.getCode()));
        }
        List<String> base = new ArrayList<>(), cells = new ArrayList<>(), groups = new ArrayList<>(), modules = new ArrayList<>();
        List<String> relationTypes = new ArrayList<>();
        // This fixed tail is appended to every base row of structures, groups, relations and
        // fields.
        String lose = "@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE@,@LOSE";
        if (bundle.getStrucs() != null) {
            for (Struc struc : bundle.getStrucs()) {
                String model = modelCodes.get(struc.getModelId());
                // The first cell field adds one to the id numerically, so structure 40 gives
                // "41|…" and ends with "|40". The model code is looked up by the structure's model
                // id.
                cells.add((struc.getId() + 1) + "|" + struc.getTitle() + "|" + model + "|801| |" + struc.getId());
                groups.add(struc.getId() + "|" + struc.getTitle() + "|1|0| | | | | | ");
                // Base rows separate their fields with "@,@". Structures, field groups, relations
                // and fields all go into this one list, in that order.
                base.add(struc.getId() + "@,@4@,@" + struc.getTitle() + "@,@5@,@1@,@-1@,@-1@,@-1@,@" + model + "@,@-1@,@ @,@"
                        + struc.getId() + lose);
            }
        }
        if (bundle.getStrucFieldGroups() != null) {
            for (StrucFieldGroup group : bundle.getStrucFieldGroups()) {
                base.add(group.getId() + "@,@5@,@" + group.getTitle() + "@,@5@,@" + group.getCorder() + "@,@" + group.getBelongStrucId()
                        + "@,@-1@,@-1@,@ @,@-1@,@ @,@-1" + lose);
            }
        }
        if (bundle.getStrucRelations() != null) {
            for (StrucRelation relation : bundle.getStrucRelations()) {
                // unset order, structure or pointer as the v1 rows give them (999, -1)
                Long order = relation.getCorder() == null ? 999L : relation.getCorder();
                Long struc = relation.getBelongStrucId() == null ? -1L : relation.getBelongStrucId();
                Long pointer = relation.getPointStrucId() == null ? -1L : relation.getPointStrucId();
                base.add(relation.getId() + "@,@7@,@" + relation.getTitle() + "@,@5@,@" + order + "@,@" + struc + "@,@-1@,@-1@,@"
                        + relation.getPointModelCode() + "@,@" + pointer + "@,@ @,@" + pointer + lose);
                if (relation.getRelationIds() != null) {
                    // Each relation type id becomes a row of its own. For example, relation 12
                    // with ids 3 and 4 gives the rows "12|3" and "12|4".
                    relation.getRelationIds().forEach(type -> relationTypes.add(relation.getId() + "|" + type));
                }
            }
        }
        if (bundle.getStrucFields() != null) {
            for (StrucField field : bundle.getStrucFields()) {
                // The field's own attribute code is used first; otherwise the referenced attribute
                // code is used.
                String item = field.getModelAttrCode() != null ? field.getModelAttrCode() : field.getRefModelAttrCode();
                boolean enumField = field.getSubEnumId() != null;
                // A non-null subEnumId switches two columns: the kind becomes 8 instead of 1, and
                // the enum column holds the id instead of -1.
                base.add(field.getId() + "@,@" + (enumField ? 8 : 1) + "@,@" + field.getTitle() + "@,@5@,@" + field.getOrder() + "@,@"
                        + field.getBelongGroupId() + "@,@" + (enumField ? field.getSubEnumId() : -1) + "@,@1@,@" + item
                        + "@,@-1@,@ @,@-1" + lose);
            }
        }
        if (bundle.getConfigModules() != null) {
            for (ConfigModule module : bundle.getConfigModules()) {
                modules.add(module.getModuleName() + "@,@" + module.getTitle() + "@,@" + module.getStrucId() + "@,@1@,@ @,@ @,@ @,@"
                        + module.getId() + "@,@" + module.getCOrder() + "@,@END");
            }
        }
        List<CCMetadata> rows = new ArrayList<>();
        // Each list becomes one blob with a fixed type and label, and the bundle id as program
        // code. An empty list still gives a blob that holds only the header.
        rows.add(rows(bundle.getId(), 2, 1, cells));
        rows.add(rows(bundle.getId(), 2, 2, groups));
        rows.add(rows(bundle.getId(), 3, 1, base));
        rows.add(rows(bundle.getId(), 3, 2, relationTypes));
        rows.add(rows(bundle.getId(), 3, 3, modules));
        return ModelMetadataParser.buildModelMetadata(bundle.getId(), rows);
    }

    private static CCMetadata rows(Long program, int type, int label, List<String> rows) {
        // The content is a header line followed by each row ending in CRLF, then encoded as UTF-8
        // bytes.
        StringBuilder content = new StringBuilder("V1 0\r\n");
        rows.forEach(row -> content.append(row).append("\r\n"));
        CCMetadata metadata = new CCMetadata();
        metadata.setProgramCode(program);
        metadata.setType(type);
        metadata.setLabel(label);
        metadata.setVersion("v1");
        metadata.setContent(content.toString().getBytes(StandardCharsets.UTF_8));
        return metadata;
    }

    /**
     * The model metadata of a bundle: its model items, table columns, relation types, relation
     * groups and cascade enum entries, for the program the bundle id names, with its structures
     * and modules, the models' configs and the attributes' enums.
     */
    public static Wrapper toWrapper(ModelBundle bundle) {
        // The source is built for the program that the bundle id names.
        AfterSaleOrder source = new AfterSaleOrder(bundle.getId());
        source.setBasicItems(toDetails(bundle));
        source.setItemValues(toDefinitions(bundle.getMiModels(), bundle.getModelAttrGroups(), bundle.getModelAttributes()));
        source.setRelationTypes(toRelationTypes(bundle.getModelRelations()));
        source.setRelationGroups(toRelationGroups(bundle.getModelRelations()));
        source.setEnumItems(toConfigEntries(bundle.getCasenumItems()));
        source.setModelItems(toFormFields(bundle.getMiModels()));
        source.setEnums(toMappings(bundle.getModelAttributes()));
        Wrapper wrapper = new Wrapper();
        wrapper.setSource(source);
        // Only the container and the structures are taken from the parsed wrapper.
        Wrapper structures = toStructures(bundle);
        wrapper.setContainer(structures.getContainer());
        wrapper.setStructures(structures.getStructures());
        return wrapper;
    }
}
