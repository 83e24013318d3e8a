/*
 * Builds an in-memory index of model metadata from an AfterSaleOrder once, at construction, and
 * then answers lookups by item code, attribute key, table name and model code. The constructor
 * first registers every basic item by code and derives dotted name keys. It then runs the load
 * steps in a fixed order: attributes, relations, enum values, sort items, file flags,
 * calculations, value rules and natural keys. Later steps read maps that earlier ones filled. Most
 * steps resolve codes through items, loadSortItems and loadEnumValues fill the cascade conditions
 * created in the first pass, and loadNaturalKeys marks attributes that loadAttributes registered.
 * After loading, the getters only read these maps, except getModelVos, which fills its cache on
 * the first call.
 */
package com.renvavex.core.metadata;

import com.valnoza.aftersale.rule.AfterSaleOrder;
import com.valnoza.query2.ColumnItem;
import com.valnoza.query2.ModelDescriptor;
import com.renvavex.carbon.util.MapUtil;
import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.carboncore.metadata.IndexType;
import com.renvavex.carboncore.model.ModelType;
import com.renvavex.carboncore.model2.Definition;
import com.renvavex.carboncore.model2.Detail;
import com.renvavex.carboncore.model2.FileRecord;
import com.renvavex.carboncore.model2.Flags;
import com.renvavex.carboncore.model2.FormField;
import com.renvavex.carboncore.model2.Mapping;
import com.renvavex.carboncore.model2.Option;
import com.renvavex.carboncore.model2.Parameter;
import com.renvavex.carboncore.model2.CalculatedItem;
import com.renvavex.carboncore.metadata.FormatKind;
import com.renvavex.carboncore.vo.meta.ModelVO;
import com.renvavex.carboncore.vo.meta.ValueRuleVO;
import com.renvavex.core.field.meta.ExtendedCondition;
import com.renvavex.core.field.meta.FieldDefinition;
import com.renvavex.core.field.meta.FlagCondition;
import com.renvavex.core.field.meta.IdCondition;
import com.renvavex.core.field.meta.ListCondition;
import com.renvavex.core.field.meta.NamedFieldSpec;
import com.renvavex.core.field.meta.RefCondition;
import com.renvavex.core.field.meta.TemplateCondition;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModelMetadata extends AttributeTypeMapper {
    private static final Logger logger = LoggerFactory.getLogger(ModelMetadata.class);

    /**
     * Every basic item, keyed by its code, including items whose model type is null. Most load
     * steps resolve their row codes here and drop or log rows with no match.
     */
    protected Map<String, ModelDescriptor> items;
    /**
     * Reverse lookup from a name key to an item code. Models use their bare name, groups use
     * "model.relation.group" and other items use "model.item".
     */
    protected Map<String, String> itemIdsByCode;
    /**
     * Cascade conditions created in the first item pass and keyed by item code. loadEnumValues
     * later adds sub codes to them, and loadSortItems sets the ids of the enum ones.
     */
    protected Map<String, ListCondition> cascadeReferenceItems;
    protected Map<String, IdCondition> cascadeEnumItems;

    /**
     * Keyed by each attribute's qualified name. Primary-key attributes are also stored under their
     * item code, so a single attribute can appear under two keys.
     */
    private Map<String, FieldDefinition> attributesByKey;
    /**
     * Qualified name to alias, holding only attributes whose alias differs from their name.
     */
    private Map<String, String> displayNames;
    /**
     * Keyed by owning model code and alias joined with no separator, matching the key that
     * getDisplayNameInModel builds.
     */
    private Map<String, String> displayKeys;

    /**
     * Per owning model, the attributes whose row carried a default value.
     */
    private Map<String, Collection<FieldDefinition>> editTimeAttrs;
    private Map<String, Collection<FieldDefinition>> primaryUsefulAttrs;
    private Map<String, Collection<FieldDefinition>> nonPrimaryUsefulAttrs;
    private Map<String, Collection<FieldDefinition>> allUsefulAttrs;

    /**
     * Table name to the set of display names of attributes stored in that table.
     */
    protected Map<String, Collection<String>> attrIdsByName;
    /**
     * Table name to the item code of an enum or multi-enum item. A later row for the same table
     * replaces the earlier code.
     */
    protected Map<String, String> enumItemsByAttr;
    /**
     * Owning model code to its distinct table names. After loadAttributes, the edit-time table is
     * moved to the front of each list.
     */
    protected Map<String, List<String>> attrNamesByModel;
    protected Collection<String> valueAttrNames;
    /**
     * Item code to the table named in its attribute row. It is the first lookup in getTableName.
     */
    private Map<String, String> tableByItem;
    protected Map<String, String> modelByAttr;
    protected Map<String, FieldDefinition> primaryAttributes;
    protected Map<String, FieldDefinition> refModelAttributes;

    protected Map<String, ExtendedCondition> models;
    /**
     * Null until the first getModelVos call fills it.
     */
    private Map<String, ModelVO> modelVos = null;
    protected Map<String, ExtendedCondition> modelsByLowerCode;
    protected Map<String, ExtendedCondition> modelsByLowerName;

    protected Map<String, RefCondition> sortItems;
    protected Map<String, FlagCondition> fileFlags;
    protected Map<String, TemplateCondition> calculationItems;
    protected Map<String, Collection<TemplateCondition>> preserveCalcItems;
    protected Map<String, Collection<TemplateCondition>> fetchCalcItems;
    protected Map<String, Collection<TemplateCondition>> commonCalcItems;
    protected Map<String, Collection<TemplateCondition>> factCalcItems;
    protected Map<String, NamedFieldSpec> valueRules;

    /**
     * Index entries that are natural keys, keyed by owning model. If one model has several, the
     * one loaded last is kept.
     */
    private Map<String, ColumnItem> naturalKeys;
    /**
     * Owning model to the index ids declared for it, each id listed once.
     */
    private Map<String, Collection<Long>> idsByName;
    private Map<Long, ColumnItem> entriesById;
    private Long programId;

    /**
     * Builds all maps from the order in one pass. The order must supply the item rows that the
     * later steps resolve against, or those rows are dropped.
     */
    public ModelMetadata(AfterSaleOrder order) {
        logger.info("[BEGIN] loading model metadata...");
        // Kept as the value returned by getProgramId.
        this.programId = order.getProgramId();

        this.items = new HashMap<String, ModelDescriptor>();
        cascadeReferenceItems = new HashMap<String, ListCondition>();
        cascadeEnumItems = new HashMap<String, IdCondition>();
        itemIdsByCode = new HashMap<>();

        if (order.getBasicItems() != null) {
            for (Detail detail : order.getBasicItems()) {
                ModelDescriptor item = new ModelDescriptor(detail.getCode(), detail.getName(), detail.getType(),
                        detail.getParent(), detail.getBelongModel(), detail.getLabel(), detail.getInstruction(),
                        detail.getEname());
                items.put(item.getCode(), item);

                // Items with no type stay in items but get no cascade condition and, in the second
                // pass, no name key.
                if (item.getModelType() == null) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("{} type is null", item.getCode());
                    }
                    continue;
                }
                switch (item.getModelType()) {
                    case CASCADE_ENUM_ITEM:
                        cascadeEnumItems.put(item.getCode(), new IdCondition(item));
                        break;
                    case CASCADE_REFERENCE_ITEM:
                        cascadeReferenceItems.put(item.getCode(), new ListCondition(item));
                        break;
                    default:
                        break;
                }
            }
        }

        // This second pass runs over the complete items map because group and attribute keys need
        // their owning model's name, and that model may come later in the notes.
        if(items.values() != null) {
            for(ModelDescriptor item : items.values()) {
                if (item.getModelType() == null) {
                    continue;
                }
                switch(item.getModelType()) {
                    case MODEL:
                        // A model is keyed by its bare name, with no prefix.
                        itemIdsByCode.put(item.getName(), item.getCode());
                        break;
                    case MULTI_LINE_GROUP:
                    case GIANT_LINE_GROUP:
                        // A group key is the owner's name, the relation's name and the
                        // item's own name joined by dots, e.g. "M.R.g". Both the owner and
                        // the relation must be present in items.
                        if(items.get(item.getBelongModel()) == null || items.get(item.getParent()) == null) {
                            logger.warn("Deleted item:{},blong model:{}", item.getCode(), item.getBelongModel());
                            break;
                        }
                        itemIdsByCode.put(items.get(item.getBelongModel()).getName() + "." + items.get(item.getParent()).getName() + "." + item.getName(),
                                item.getCode());
                        break;
                    default:
                        // An item whose owning model is missing is logged and left out of
                        // itemIdsByCode, though it stays in items. Other items get keys like "M.f"
                        // for model name "M" and item name "f".
                        if(items.get(item.getBelongModel()) == null) {
                            logger.warn("Deleted item:{},blong model:{}", item.getCode(), item.getBelongModel());
                            break;
                        }
                        itemIdsByCode.put(items.get(item.getBelongModel()).getName() + "." + item.getName(),
                                item.getCode());
                }
            }
        }
        // The order of these calls matters. loadNaturalKeys marks attributes in attributesByKey,
        // so it must follow loadAttributes. loadEnumValues and loadSortItems fill the cascade
        // conditions built above.
        this.loadAttributes(order);
        this.loadRelations(order);
        this.loadEnumValues(order);
        this.loadSortItems(order);
        this.loadFileFlags(order);
        this.loadCalculations(order);
        this.loadValueRules(order);
        this.loadNaturalKeys(order);
        logger.info("[END] Loading model metadata completed.");
    }

    /**
     * Runs the same load sequence as the constructor, with loadItems in place of the inline item
     * passes. Each step replaces its maps with new ones instead of merging into them.
     */
    private void loadMetadata(AfterSaleOrder order) {
        logger.info("[BEGIN] loading model metadata...");
        this.programId = order.getProgramId();
        loadItems(order);
        this.loadAttributes(order);
        this.loadRelations(order);
        this.loadEnumValues(order);
        this.loadSortItems(order);
        this.loadFileFlags(order);
        this.loadCalculations(order);
        this.loadValueRules(order);
        this.loadNaturalKeys(order);
        logger.info("[END] Loading model metadata completed.");
    }

    /**
     * One rule per reference code. A later record with the same code replaces the earlier rule.
     */
    private void loadValueRules(AfterSaleOrder order) {
        valueRules = new HashMap<String, NamedFieldSpec>();
        if (order.getReferences() != null) {
            for (FileRecord rec : order.getReferences()) {
                String code = rec.getCode();
                ModelDescriptor item = this.items.get(code);
                // Reference records whose code has no item are dropped.
                if (item != null) {
                    NamedFieldSpec rule = new NamedFieldSpec(item, rec.getModelCode(),
                            rec.getRecognitionCode(), rec.getShowCode(), rec.isAddNewRef());
                    valueRules.put(code, rule);
                }
            }
        }
    }

    /**
     * A calculated row's name is used as an item code. Every matched row lands in
     * calculationItems, and kinds PRESERVE, FETCH, DIMENSION and FACT are also grouped per owning
     * model. For example, item "c1" owned by model "M" with kind FETCH ends up in calculationItems
     * under "c1" and in the fetchCalcItems list for "M".
     */
    private void loadCalculations(AfterSaleOrder order) {
        calculationItems = new HashMap<String, TemplateCondition>();
        preserveCalcItems = new HashMap<String, Collection<TemplateCondition>>();
        fetchCalcItems = new HashMap<String, Collection<TemplateCondition>>();
        commonCalcItems = new HashMap<String, Collection<TemplateCondition>>();
        factCalcItems = new HashMap<String, Collection<TemplateCondition>>();
        if (order.getCalculated() != null) {
            for (CalculatedItem rec : order.getCalculated()) {
                String code = rec.getName();
                ModelDescriptor condition = this.items.get(code);
                if (condition == null) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Item {} not exists in the calculation attribute", code);
                    }
                    continue;
                }
                // Calculations are grouped by the owning model code, which is the item's belong
                // model. Kinds outside the four cases below are kept only in calculationItems.
                String belongModel = condition.getBelongModel();
                if (condition != null) {
                    // The condition receives this metadata object. At this point value rules and
                    // natural keys are not loaded yet, so anything it reads from them while being
                    // built would be empty.
                    TemplateCondition cond = new TemplateCondition(condition, rec.getCalculationType(), rec.getExpression(),
                            rec.getFilterId(), rec.getUpdrillKind(), this);
                    calculationItems.put(code, cond);

                    switch (cond.getModel()) {
                        case PRESERVE:
                            Collection<TemplateCondition> preserveGroup = MapUtil.nullAddedArrayListGet(
                                    preserveCalcItems, belongModel);
                            preserveGroup.add(cond);
                            break;
                        case FETCH:
                            Collection<TemplateCondition> fetchRuleGroup = MapUtil.nullAddedArrayListGet(
                                    fetchCalcItems, belongModel);
                            fetchRuleGroup.add(cond);
                            break;
                        case DIMENSION:
                            Collection<TemplateCondition> commonRuleGroup = MapUtil.nullAddedArrayListGet(
                                    commonCalcItems,
                                    belongModel);
                            commonRuleGroup.add(cond);
                            break;
                        case FACT:
                            Collection<TemplateCondition> factRuleGroup = MapUtil.nullAddedArrayListGet(factCalcItems,
                                    belongModel);
                            factRuleGroup.add(cond);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Enum mapping rows go two ways. A code that names a cascade enum item only sets that
     * condition's id, and a later row for the same code overwrites it. Any other known code
     * becomes a RefCondition in sortItems. Unknown codes are dropped, and cascade enum items never
     * enter sortItems.
     */
    private void loadSortItems(AfterSaleOrder order) {
        sortItems = new HashMap<String, RefCondition>();
        if (order.getEnums() != null) {
            for (Mapping rec : order.getEnums()) {
                String code = rec.getKey();
                Long idValue = rec.getValue();
                IdCondition qual = cascadeEnumItems.get(code);
                if (qual != null) {
                    qual.setId(idValue);
                } else {
                    ModelDescriptor md = items.get(code);
                    if (md != null) {
                        sortItems.put(code, new RefCondition(md, idValue));
                    }
                }
            }
        }
    }

    /**
     * Every file row gets an entry, even when its code has no item. In that case the FlagCondition
     * is built with a null item.
     */
    private void loadFileFlags(AfterSaleOrder order) {
        fileFlags = new HashMap<String, FlagCondition>();
        if (order.getFiles() != null) {
            for (Flags rec : order.getFiles()) {
                String code = rec.getCode();
                ModelDescriptor item = this.items.get(code);
                fileFlags.put(code,
                        new FlagCondition(item, rec.isCreateThumbnail(), rec.isCreateIcon()));
            }
        }
    }

    private void loadEnumValues(AfterSaleOrder order) {
        if (order.getCascades() != null) {
            for (Parameter rec : order.getCascades()) {
                // Cascade enum items are looked up before cascade reference items, and codes found
                // in neither are ignored. Sub codes are added at the row's level.
                ListCondition enumsFromImage = cascadeEnumItems.get(rec.getCode());
                if (enumsFromImage == null) {
                    enumsFromImage = cascadeReferenceItems.get(rec.getCode());
                }
                if (enumsFromImage != null) {
                    enumsFromImage.addValue(rec.getLevel(), rec.getSubCode());
                }
            }
        }
    }

    /**
     * Builds a relation condition for each model row whose key resolves to an item. Rows with
     * unknown keys are dropped.
     */
    private void loadRelations(AfterSaleOrder order) {
        models = new HashMap<String, ExtendedCondition>();
        modelsByLowerCode = new HashMap<String, ExtendedCondition>();
        modelsByLowerName = new HashMap<String, ExtendedCondition>();

        if (order.getModelItems() != null) {
            for (FormField rec : order.getModelItems()) {
                ModelDescriptor item = this.items.get(rec.getKey());
                if (item != null) {
                    ExtendedCondition rel = new ExtendedCondition(item, rec.isNeedHistory(),
                            rec.isRecordNeedCache(), rec.isRunningLogger(), rec.getPkName(),
                            rec.getPkValueType(), rec.isRelationNeedCache(), rec.isAllowSpecifyPk(),
                            rec.getRefModelCode(), rec.getStructId(), rec.getModuleId());

                    // models is keyed by code. The two lower-case maps give case-insensitive
                    // lookup by name and by ename, only for model-like sources. A later
                    // source with the same lowered key replaces the earlier one.
                    models.put(item.getCode(), rel);
                    if (rel.getSource().isModelLike()) {
                        modelsByLowerCode.put(rel.getSource().getName().toLowerCase(), rel);
                        if (rel.getSource().getEname() != null) {
                            modelsByLowerName.put(rel.getSource().getEname().toLowerCase(), rel);
                        }
                    }
                }
            }
        }
    }

    /**
     * Groups index rows by id. For example, rows (7, "M", NATURALKEY, "a") and (7, "M",
     * NATURALKEY, "b") give one ColumnItem 7 with values "a" and "b". They also give idsByName "M"
     * holding [7] and naturalKeys "M" pointing to that item. This step reads attributesByKey, so
     * loadAttributes must have run first.
     */
    private void loadNaturalKeys(AfterSaleOrder order) {
        idsByName = new HashMap<String, Collection<Long>>();
        naturalKeys = new HashMap<String, ColumnItem>();
        entriesById = new HashMap<Long, ColumnItem>();
        List<?> entities = order.getDbIndexes();
        if (entities != null) {
            // The list is cast unchecked, so each element must be an Option or iteration fails
            // with a ClassCastException.
            for (Option rec : (List<Option>) entities) {
                Long id = rec.getId();
                ColumnItem item = entriesById.get(id);
                String name = rec.getBelongModel();
                if (item == null) {
                    item = new ColumnItem(id, name, IndexType.fromCode(rec.getType()));
                    // Each id is listed once under its model, since this runs only on the id's
                    // first row.
                    Collection<Long> ids = MapUtil.nullAddedArrayListGet(idsByName, name);
                    ids.add(id);
                    entriesById.put(id, item);

                    // Only the first row for an id decides its model and index type. Later rows
                    // with the same id only add their item code as another value.
                    if (item.getSettings() == IndexType.NATURALKEY) {
                        naturalKeys.put(name, item);
                    }
                }
                item.addValue(rec.getItemCode());
                // Each indexed attribute is marked required. An item code with no attribute is
                // logged and skipped, but it has already been added to the entry above.
                if (attributesByKey.get(rec.getItemCode()) == null) {
                    logger.warn("ItemCode {} be deleted,but index of it did not delete.", rec.getItemCode());
                    continue;
                }
                attributesByKey.get(rec.getItemCode()).getValueRule().setRequired(true);
            }
        }

    }

    /**
     * Each value row yields one FieldDefinition, whether or not its item code is known. Rows with
     * an unknown item still go into attributesByKey, tableByItem, attrIdsByName and the kind maps.
     * They are kept out of every per-model map, because those are keyed by the item's owning
     * model.
     */
    private void loadAttributes(AfterSaleOrder order) {
        attributesByKey = new HashMap<String, FieldDefinition>();
        displayNames = new HashMap<String, String>();
        displayKeys = new HashMap<String, String>();

        attrIdsByName = new HashMap<String, Collection<String>>();
        enumItemsByAttr = new HashMap<String, String>();
        primaryAttributes = new HashMap<String, FieldDefinition>();
        refModelAttributes = new HashMap<String, FieldDefinition>();
        modelByAttr = new HashMap<String, String>();
        attrNamesByModel = new HashMap<String, List<String>>();
        tableByItem = new HashMap<String, String>();
        valueAttrNames = new HashSet<String>();
        editTimeAttrs = new HashMap<String, Collection<FieldDefinition>>();
        primaryUsefulAttrs = new HashMap<String, Collection<FieldDefinition>>();
        nonPrimaryUsefulAttrs = new HashMap<String, Collection<FieldDefinition>>();
        allUsefulAttrs = new HashMap<String, Collection<FieldDefinition>>();
        if (order.getItemValues() != null) {
            for (Definition rec : order.getItemValues()) {
                FormatKind storage = rec.getStorageType();
                String itemCode = rec.getItemCode();
                // The row's belong table serves as the attribute name for every table-keyed map
                // below.
                String attrName = rec.getBelongTable();
                String note = rec.getDefaultValue();
                ModelDescriptor item = this.items.get(itemCode);
                if (item == null) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("item {} not exists in the rdb data", itemCode);
                    }
                } else {
                    // This registration has to come before the FieldDefinition constructor below.
                    // isEnumItemCode checks enumItemsByAttr, so it sees this row's own item code
                    // as well as those from earlier rows.
                    if (item.getModelType().isEnumType() || item.getModelType().equals(ModelType.MULTI_ENUM_ITEM)) {
                        enumItemsByAttr.put(attrName, itemCode);
                    }
                    // Keeps each table name once per model, in first-seen order, before it is
                    // reordered at the end.
                    List<String> values = MapUtil.nullArrayListGet(attrNamesByModel, item.getBelongModel());
                    if (attrName != null && !values.contains(attrName)) {
                        values.add(attrName);
                    }
                    modelByAttr.put(attrName, item.getBelongModel());
                }
                FieldDefinition attr = new FieldDefinition(
                        itemCode,
                        rec.getColRole(),
                        rec.getDataType(),
                        rec.getDataLength(),
                        attrName,
                        rec.getColName(),
                        isEnumItemCode(itemCode),
                        note,
                        rec.getRuleExePoints(),
                        rec.getRuleMax(),
                        rec.getRuleMin(),
                        rec.getRulePattern(),
                        rec.getRuleMessage(),
                        rec.isRequired(),
                        rec.getRuleFunction(),
                        storage);
                attributesByKey.put(attr.getQualifiedName(), attr);
                // Only a known item gets an alias mapping. For example, model "M1" with alias "x"
                // yields the display key "M1x".
                if(!attr.getName().equals(attr.getAlias()) && item != null) {
                    displayNames.put(attr.getQualifiedName(), attr.getAlias());
                    displayKeys.put(item.getBelongModel() + attr.getAlias(),attr.getQualifiedName());
                }
                // Any non-null default value, even an empty one, places the attribute in
                // editTimeAttrs.
                if (note != null && item != null) {
                    MapUtil.nullAddedHashSetGet(editTimeAttrs, item.getBelongModel()).add(attr);
                }
                if (attr.getValueRule().isUseful() && item != null) {
                    // Attributes of length VALUE_ONE count as primary. Every useful attribute of a
                    // known item also goes into allUsefulAttrs, whatever its length.
                    if (Definition.VALUE_ONE.equals(attr.getLength())) {
                        MapUtil.nullAddedHashSetGet(primaryUsefulAttrs, item.getBelongModel()).add(attr);
                        MapUtil.nullAddedHashSetGet(allUsefulAttrs, item.getBelongModel()).add(attr);
                    } else {
                        MapUtil.nullAddedHashSetGet(nonPrimaryUsefulAttrs, item.getBelongModel()).add(attr);
                        MapUtil.nullAddedHashSetGet(allUsefulAttrs, item.getBelongModel()).add(attr);
                    }
                }

                // A later row with the same item code replaces the table recorded here.
                tableByItem.put(itemCode, attrName);

                Collection<String> ids = MapUtil.nullAddedHashSetGet(attrIdsByName, attrName);
                ids.add(attr.getDisplayName());
                // Only these three kinds are indexed, and other kinds fall through. A primary-key
                // attribute also gets a second attributesByKey entry under its bare item code.
                switch (attr.getKind()) {
                    case PRIMARY_KEY:
                        primaryAttributes.put(attrName, attr);
                        attributesByKey.put(itemCode, attr);
                        break;
                    case REF_MODEL:
                        refModelAttributes.put(attrName, attr);
                        break;
                    case MULTI_ENUM_VALUE:
                        valueAttrNames.add(attrName);
                        break;
                }
            }
        }
        //ensure the editTime table is in first position
        attrNamesByModel.forEach((modelCode, attrNames)->{
            // For example, a list ["t2", "t1"] whose edit-time table is "t1" becomes ["t1", "t2"].
            // If the table is not in the list, remove changes nothing and the table is inserted at
            // the front.
            String editTimeTableName = this.getEditTimeTable(modelCode);
            if (attrNames != null && attrNames.size() > 0) {
                if(!attrNames.get(0).equals(editTimeTableName)) {
                    attrNames.remove(editTimeTableName);
                    attrNames.add(0, editTimeTableName);
                }
            }
        });
    }

    /**
     * True when the code was registered for any table. It scans every value, so the cost grows
     * with the number of enum rows.
     */
    private boolean isEnumItemCode(String name) {
        return enumItemsByAttr.values().contains(name);
    }

    /**
     * Rebuilds the four item maps from scratch. It uses the same first pass as the constructor,
     * followed by a second pass that derives the name keys in itemIdsByCode.
     */
    private void loadItems(AfterSaleOrder order) {
        items = new HashMap<>();
        cascadeReferenceItems = new HashMap<>();
        cascadeEnumItems = new HashMap<>();
        itemIdsByCode = new HashMap<>();

        if (order.getBasicItems() != null) {
            for (Detail detail : order.getBasicItems()) {
                ModelDescriptor item = new ModelDescriptor(detail.getCode(), detail.getName(), detail.getType(),
                        detail.getParent(), detail.getBelongModel(), detail.getLabel(), detail.getInstruction(),
                        detail.getEname());
                items.put(item.getCode(), item);
                if (item.getModelType() == null) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("{} type is null", item.getCode());
                    }
                    continue;
                }
                switch (item.getModelType()) {
                    case CASCADE_ENUM_ITEM:
                        cascadeEnumItems.put(item.getCode(), new IdCondition(item));
                        break;
                    case CASCADE_REFERENCE_ITEM:
                        cascadeReferenceItems.put(item.getCode(), new ListCondition(item));
                        break;
                    default:
                        break;
                }
            }
        }

        if(items.values() != null) {
            for(ModelDescriptor item : items.values()) {
                switch(item.getModelType()) {
                    case MODEL:
                        itemIdsByCode.put(item.getName(), item.getCode());
                        break;
                    case MULTI_LINE_GROUP:
                    case GIANT_LINE_GROUP:
                        itemIdsByCode.put(items.get(item.getBelongModel()).getName() + "." + items.get(item.getParent()).getName() + "." + item.getName(),
                                item.getCode());
                        break;
                    default:
                        if(items.get(item.getBelongModel()) == null) {
                            logger.warn("Deleted item:{},blong model:{}", item.getCode(), item.getBelongModel());
                            break;
                        }
                        itemIdsByCode.put(items.get(item.getBelongModel()).getName() + "." + item.getName(),
                                item.getCode());
                }
            }
        }

    }

    /**
     * 获取属性别名,通过属性名称
     */
    public final String getDisplayName(String attrKey) {
        // Returns the alias of any known attribute. An unknown key is returned unchanged.
        String name;
        FieldDefinition fieldDef = this.getAttribute(attrKey);
        if (fieldDef != null) {
            name = fieldDef.getAlias();
        } else {
            name = attrKey;
        }
        return name;
    }

    public final FieldDefinition getAttribute(String key) {
        return this.attributesByKey.get(key);
    }

    /**
     * Returns the attribute's expression. A null or unknown key gives null.
     */
    public final String getAttributeField(String key) {
        if (key == null) {
            return null;
        }
        FieldDefinition fd = this.attributesByKey.get(key);
        if (fd != null) {
            return fd.getExpression();
        }
        return null;
    }

    /**
     * Reads the instruction from items, so it covers every basic item, not only attributes.
     */
    public final String getItemInstruction(String key) {
        if (key == null) {
            return null;
        }
        ModelDescriptor item = this.items.get(key);
        if (item != null) {
            return item.getInstruction();
        }
        return null;
    }

    /**
     * Returns the live value rule object, the same object that loadNaturalKeys marks as required.
     */
    public final ValueRuleVO getValueRule(String key) {
        if (key == null) {
            return null;
        }
        FieldDefinition fd = this.attributesByKey.get(key);
        if (fd != null) {
            return fd.getValueRule();
        }
        return null;
    }

    /**
     * True when getTableName finds a table, so a miss is also logged at info level.
     */
    public final boolean hasTable(String key) {
        String table = getTableName(key);
        if (table == null) {
            return false;
        }
        return true;
    }

    /**
     * Looks first in tableByItem by item code. On a miss it falls back to the table of an
     * attribute under that key, which also covers qualified names.
     */
    public final String getTableName(String key) {
        String table = this.tableByItem.get(key);
        if (table == null) {
            FieldDefinition attr = this.getAttribute(key);
            if (attr != null) {
                table = attr.getTable();
            }
        }

        if (table == null) {
            if (logger.isInfoEnabled()) {
                logger.info("Table where {} is not found", key);
            }
        }
        return table;
    }

    /**
     * A null key or a model with no such attributes gives null rather than an empty collection.
     * The same holds for the two getters below.
     */
    public final Collection<FieldDefinition> getEditTimeAttrs(String key) {
        if (key == null) {
            return null;
        }
        return this.editTimeAttrs.get(key);
    }

    public final Collection<FieldDefinition> getPrimaryAttrs(String key) {
        if (key == null) {
            return null;
        }
        return this.primaryUsefulAttrs.get(key);
    }

    /**
     * Returns only the non-primary useful attributes. The combined set is in allUsefulAttrs.
     */
    public final Collection<FieldDefinition> getUsefulAttrs(String key) {
        if (key == null) {
            return null;
        }
        return this.nonPrimaryUsefulAttrs.get(key);
    }

    private Collection<FieldDefinition> getAllUsefulAttrs(String key) {
        if (key == null) {
            return null;
        }
        return this.allUsefulAttrs.get(key);
    }

    /**
     * Returns the program id read from the order at load time.
     */
    public final Long getProgramId() {
        return this.programId;
    }

    /**
     * Differs from getDisplayName in that only attributes whose alias differs from their name are
     * mapped. Any other id, including an unknown one, comes back unchanged.
     */
    public final String getFieldName(String attrId) {
        String fieldName = this.displayNames.get(attrId);
        if (fieldName == null) {
            fieldName = attrId;
        }
        return fieldName;
    }

    /**
     * 获取显示名称通过modelCode
     */
    public final String getDisplayNameInModel(String modelCode, String attrName) {
        // The key is the model code and attribute name joined with no separator, the same form
        // loadAttributes stores. For example, "M1" and "x" look up "M1x", and a miss returns "x".
        String fieldName = this.displayKeys.get(modelCode+attrName);
        if (fieldName == null) {
            fieldName = attrName;
        }
        return fieldName;
    }

    /**
     * Returns the natural-key index of the named model, or null if it has none.
     */
    public final ColumnItem getNaturalKey(String name) {
        return this.naturalKeys.get(name);
    }

    public final Collection<ModelVO> getModelVos() {
        // Built on the first call and cached, keyed by code. Later changes to models are not
        // reflected.
        if (modelVos == null) {
            modelVos = new HashMap<String, ModelVO>();
            models.forEach((key, value) -> {
                if (value.getSource().isModelLike()) {
                    modelVos.put(key,
                            new ModelVO(value.getSource().getCode(),
                                    value.getSource().getName(),
                                    value.getStructId()));
                }
            });
        }
        return modelVos.values();
    }

    /**
     * Resolves the table of the model's edit-time attribute. It logs an error and returns null
     * when the attribute or its table is missing.
     */
    private String getEditTimeTable(String modelCode){
        String tableName = null;
        FieldDefinition model = this.getAttribute(ColumnNames.editTimeName(modelCode));
        if(model != null) {
            tableName = this.getAttribute(ColumnNames.editTimeName(modelCode)).getTable();
            if(tableName == null) {
                logger.error("The editTime of model {} does not belong to a table", modelCode);
            }
        }else{
            logger.error("The model {} has no editTime attribute specified", modelCode);
        }
        return tableName;
    }
}
