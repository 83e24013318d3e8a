/*
 * Answers per-code questions about models, items, attributes, cascades, file flags and primary
 * keys by reading maps inherited from ModelMetadata, whose constructor receives the order. Most
 * methods read a single map and tolerate a null key. Others build on each other: the type
 * predicates go through getItemType, and the per-model flags go through findConfig. Primary-key
 * answers chain getPrimaryKeyName to getTablePrimaryKey to getModelPrimaryKey, or
 * getPrimaryKeyType to getItemValueType, which tries findConfig and then getAttribute. Beyond the
 * inherited maps and a logger, the class holds no state, so after construction its calls can come
 * in any order.
 */
package com.renvavex.core.metadata;

import com.valnoza.aftersale.rule.AfterSaleOrder;
import com.valnoza.query2.ModelDescriptor;
import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.carboncore.metadata.CalculationType;
import com.renvavex.carboncore.metadata.DataType;
import com.renvavex.carboncore.model.ModelType;
import com.renvavex.core.field.meta.ExtendedCondition;
import com.renvavex.core.field.meta.FieldDefinition;
import com.renvavex.core.field.meta.FlagCondition;
import com.renvavex.core.field.meta.IdCondition;
import com.renvavex.core.field.meta.ListCondition;
import com.renvavex.core.field.meta.NamedFieldSpec;
import com.renvavex.core.field.meta.RefCondition;
import com.renvavex.core.field.meta.TemplateCondition;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModelMetadata2 extends ModelMetadata {
    private static final Logger log = LoggerFactory.getLogger(ModelMetadata2.class);

    public ModelMetadata2(AfterSaleOrder order) {
        super(order);
    }

    /**
     * Converts the attribute's data type, and gives null when no attribute has the key.
     */
    public final AttributeValueType getAttributeValueType(String attrKey) {
        FieldDefinition attribute;
        // Assigning inside the condition lets the attribute be fetched once and then reused for
        // its data type.
        return (attribute = this.getAttribute(attrKey)) == null ? null : toAttributeValueType(attribute.getDataType());
    }

    public final DataType getAttributeDataType(String attrKey) {
        FieldDefinition attribute;
        return (attribute = this.getAttribute(attrKey)) == null ? null : attribute.getDataType();
    }

    /**
     * Returns false when the item is unknown or its descriptor has no type, and true only for
     * REFERENCE_ITEM.
     */
    private boolean isReferenceItem(String column) {
        ModelType type;
        if ((type = this.getItemType(column)) == null) {
            return false;
        } else {
            return type == ModelType.REFERENCE_ITEM;
        }
    }

    public final NamedFieldSpec getEditTimeTable(String itemCode) {
        // Reads valueRules directly, so an item with no rule gives null.
        return this.valueRules.get(itemCode);
    }

    private String getEntryCode(String itemCode) {
        NamedFieldSpec spec;
        // Gives null both for an unknown item and for a rule whose code is null, so callers cannot
        // tell these apart.
        return (spec = this.getEditTimeTable(itemCode)) != null ? spec.getCode() : null;
    }

    /**
     * A model with no config entry counts as needing no history, and needsRelationCache also
     * defaults to false. needsRecordCache, hasRunningLogger and allowsSpecifiedPk default to true
     * instead.
     */
    public final boolean needsHistory(String modelCode) {
        ExtendedCondition condition;
        return (condition = this.findConfig(modelCode)) != null ? condition.isNeedHistory() : false;
    }

    /**
     * Tries three maps in a fixed order (models, then modelsByLowerName, then modelsByLowerCode)
     * and returns the first hit. Because containsKey decides the branch, a key that an earlier map
     * holds with a null value stops the search there and gives null.
     */
    public final ExtendedCondition findConfig(String modelCode) {
        String key;
        if ((key = modelCode) == null) {
            return null;
        } else {
            if (this.models.containsKey(modelCode)) {
                return this.models.get(modelCode);
            } else if (this.modelsByLowerName.containsKey(key)) {
                return this.modelsByLowerName.get(key);
            } else {
                return this.modelsByLowerCode.containsKey(key) ? this.modelsByLowerCode.get(key) : null;
            }
        }
    }

    public final boolean needsRelationCache(String modelCode) {
        ExtendedCondition condition;
        return (condition = this.findConfig(modelCode)) != null ? condition.isRelationNeedCache() : false;
    }

    /**
     * Defaults to true for a model with no config entry.
     */
    public final boolean needsRecordCache(String modelCode) {
        ExtendedCondition condition;
        return (condition = this.findConfig(modelCode)) != null ? condition.isRecordNeedCache() : true;
    }

    public final boolean hasRunningLogger(String modelCode) {
        ExtendedCondition condition;
        return (condition = this.findConfig(modelCode)) != null ? condition.isRunningLogger() : true;
    }

    public final boolean allowsSpecifiedPk(String modelCode) {
        ExtendedCondition condition;
        return (condition = this.findConfig(modelCode)) != null ? condition.isAllowSpecifyPk() : true;
    }

    /**
     * Gives null for a null item code and for an unknown one, which is also logged at info. Otherwise
     * returns a read-only view of the codes.
     */
    public final List<String> getCascadeAttributeCodes(String itemCode) {
        if (itemCode == null) {
            return null;
        } else {
            IdCondition idCondition;
            if ((idCondition = this.cascadeEnumItems.get(itemCode)) == null) {
                log.info("No corresponding cascade attribute of {} found", itemCode);
                return null;
            } else {
                return Collections.unmodifiableList(idCondition.getValues());
            }
        }
    }

    /**
     * Only the two cascade item types have codes; every other type, and an unknown item, gives
     * null.
     */
    public final List<String> getCascadeCodes(String itemCode) {
        ModelType type;
        if ((type = this.getItemType(itemCode)) == ModelType.CASCADE_REFERENCE_ITEM) {
            return this.getCascadeReferenceCodes(itemCode);
        } else {
            return type == ModelType.CASCADE_ENUM_ITEM ? this.getCascadeAttributeCodes(itemCode) : null;
        }
    }

    public final IdCondition getCascadeAttribute(String itemCode) {
        // Returns the stored condition itself, without the unmodifiable wrapper that
        // getCascadeAttributeCodes puts around its values.
        return this.cascadeEnumItems.get(itemCode);
    }

    public final ListCondition getCascadeReference(String itemCode) {
        return this.cascadeReferenceItems.get(itemCode);
    }

    public final List<String> getCascadeReferenceCodes(String itemCode) {
        if (itemCode == null) {
            return null;
        } else {
            ListCondition condition;
            return (condition = this.cascadeReferenceItems.get(itemCode)) == null ? null : Collections.unmodifiableList(condition.getValues());
        }
    }

    /**
     * sortItems is checked before cascadeEnumItems, so a code found in both gives the sort item's
     * ref id. A code found in neither gives 0L, while a null key gives null.
     */
    public final Long getEnumId(String key) {
        String code;
        if ((code = key) == null) {
            return null;
        } else {
            RefCondition refCondition;
            if ((refCondition = this.sortItems.get(code)) != null) {
                return refCondition.getRefId();
            } else {
                IdCondition idCondition;
                return (idCondition = this.cascadeEnumItems.get(code)) != null ? idCondition.getId() : 0L;
            }
        }
    }

    /**
     * False for a null item code or one without file flags; createsIcon follows the same rule.
     */
    public final boolean createsThumbnail(String itemCode) {
        if (itemCode == null) {
            return false;
        } else {
            FlagCondition flagCondition;
            return (flagCondition = this.fileFlags.get(itemCode)) != null ? flagCondition.isCreateThumbnail() : false;
        }
    }

    public final boolean createsIcon(String itemCode) {
        if (itemCode == null) {
            return false;
        } else {
            FlagCondition flagCondition;
            return (flagCondition = this.fileFlags.get(itemCode)) != null ? flagCondition.isCreateIcon() : false;
        }
    }

    /**
     * Gives null for a null code, for an unknown item, and for a descriptor whose type is null.
     */
    public final ModelType getItemType(String itemCode) {
        if (itemCode == null) {
            return null;
        } else {
            ModelDescriptor descriptor;
            return (descriptor = this.items.get(itemCode)) == null ? null : descriptor.getModelType();
        }
    }

    /**
     * DIMENSION_ENUM_ITEM counts as an enum here. MULTI_ENUM_ITEM does not; isMultiEnumType tests
     * that type on its own.
     */
    public final boolean isEnumType(String code) {
        ModelType type;
        if ((type = this.getItemType(code)) == null) return false;
        else return type == ModelType.ENUM_ITEM || type == ModelType.DIMENSION_ENUM_ITEM;
    }

    public final boolean isMultiEnumType(String code) {
        ModelType type;
        if ((type = this.getItemType(code)) == null) return false;
        else return type == ModelType.MULTI_ENUM_ITEM;
    }

    /**
     * Tests the attribute's data type through getAttributeDataType, not the item type, so the
     * argument is taken as an attribute key.
     */
    public final boolean isBooleanType(String targetName) {
        DataType dataType;
        if ((dataType = this.getAttributeDataType(targetName)) == null) return false;
        else return dataType == DataType.BOOLEAN;
    }

    public final boolean isCascadeType(String targetName) {
        ModelType type;
        if ((type = this.getItemType(targetName)) == null) return false;
        else return type == ModelType.CASCADE_ENUM_ITEM || type == ModelType.CASCADE_REFERENCE_ITEM;
    }

    /**
     * Passes the code through ColumnNames.stripMultiEnumName and tests the result as an item code.
     */
    public final boolean isMultiEnumItemCode(String code) {
        return isMultiEnumType(ColumnNames.stripMultiEnumName(code));
    }

    public final boolean isReserved(String columnName) {
        return this.valueAttrNames.contains(columnName);
    }

    /**
     * A null code is logged as a warning and gives false, without touching enumItemsByAttr;
     * getEnumItemCode treats null the same way but returns null.
     */
    public final boolean hasEnumItem(String code) {
        if (code == null) {
            log.warn("tableName cannot be null");
            return false;
        } else {
            return this.enumItemsByAttr.containsKey(code);
        }
    }

    public final String getEnumItemCode(String code) {
        if (code == null) {
            log.warn("tableName cannot be null");
            return null;
        } else {
            return this.enumItemsByAttr.get(code);
        }
    }

    public final String getModelName(String tableName) {
        return this.modelByAttr.get(tableName);
    }

    /**
     * True only when the item has a descriptor and that descriptor reports isModelLike.
     */
    public final boolean isPersistent(String key) {
        ModelDescriptor descriptor;
        return (descriptor = this.getItemDef(key)) == null ? false : descriptor.isModelLike();
    }

    /**
     * A pure prefix test that needs no instance state; code must not be null.
     */
    public static boolean isBuiltIn(String code) {
        return code.startsWith("abcbe");
    }

    /**
     * Needs a calculation definition whose model is COMMON; a missing definition gives false.
     */
    public final boolean isCommon(String key) {
        TemplateCondition fieldDefinition;
        return (fieldDefinition = this.getFieldDef(key)) != null && fieldDefinition.getModel() == CalculationType.COMMON;
    }

    public final TemplateCondition getFieldDef(String key) {
        return this.calculationItems.get(key);
    }

    public final CalculationType getCalculationType(String key) {
        TemplateCondition fieldDefinition;
        return (fieldDefinition = this.getFieldDef(key)) != null ? fieldDefinition.getModel() : null;
    }

    /**
     * Returns whatever preserveCalcItems holds for the key, which may be null; getChildCodes,
     * getIncomingFields and getOutgoingFields read their own maps the same way.
     */
    public final Collection<TemplateCondition> getSubFields(String key) {
        return this.preserveCalcItems.get(key);
    }

    public final Collection<TemplateCondition> getChildCodes(String key) {
        return this.fetchCalcItems.get(key);
    }

    /**
     * The code returned by getDefaultPrimaryKey is never a file item, even if items holds it. An
     * unknown item, or a descriptor without a type, also gives false.
     */
    public final boolean isFileItem(String itemCode) {
        if ("abp0001".equals(itemCode)) {
            return false;
        } else {
            ModelDescriptor desc;
            if ((desc = this.items.get(itemCode)) == null) return false;
            else if (desc.getModelType() == null) return false;
            return ModelType.FILE_ITEM == desc.getModelType();
        }
    }

    /**
     * Follows the same rules as isFileItem but matches MULTI_FILE_ITEM instead.
     */
    private boolean isMultiFileItem(String itemCode) {
        if ("abp0001".equals(itemCode)) {
            return false;
        } else {
            ModelDescriptor desc;
            if ((desc = this.items.get(itemCode)) == null) return false;
            else if (desc.getModelType() == null) return false;
            return ModelType.MULTI_FILE_ITEM == desc.getModelType();
        }
    }

    public final boolean isFileItemCode(String fileCode) {
        // Passes the code through ColumnNames.stripFileKeyName before the file-item test.
        return isFileItem(ColumnNames.stripFileKeyName(fileCode));
    }

    public final boolean isFileField(String fieldName) {
        // Keeps the text before the first "_F", so "abc_F1" tests "abc", and a name without "_F"
        // is tested whole. fieldName must not be null.
        String itemCode = fieldName.split("_F")[0];
        return isFileItem(itemCode);
    }

    public final Set<String> getEntityTypes(String itemCode) {
        HashSet<String> names;
        (names = new HashSet<>()).addAll(this.attrIdsByName.get(itemCode));
        return names;
    }

    public final Set<String> getAttrNames() {
        // The key set is a live view backed by attrIdsByName, so it reflects later changes to that
        // map.
        return this.attrIdsByName.keySet();
    }

    public final String getBelongModel(String code) {
        // the item code is the part before the first underscore
        int index;
        // The test is > 0, not >= 0, so a code starting with an underscore is looked up whole. For
        // example, "abc_x1" becomes "abc", while "_x1" stays as it is.
        if ((index = code.indexOf("_")) > 0) {
            code = code.substring(0, index);
        }

        return this.items.get(code) == null ? null : this.items.get(code).getBelongModel();
    }

    public final boolean hasTableOf(String columnName) {
        return this.hasEnumItem(this.getTableName(columnName));
    }

    public final List<String> getEntityTypesOf(String modelCode) {
        if (modelCode == null) {
            // Unlike most lookups here, a null model code throws instead of returning null.
            throw new RuntimeException("实体类型不能为NULL!!!");
        } else {
            return this.attrNamesByModel.get(modelCode);
        }
    }

    private String getDisplayName2(String key) {
        return this.itemIdsByCode.get(key);
    }

    public final String getQualifiedName(String itemCode, String relationCode) {
        // Joins the two codes with a dot, so item "a" and relation "b" are looked up as "a.b".
        return this.itemIdsByCode.get(itemCode + "." + relationCode);
    }

    public final ModelDescriptor getItemDef(String itemCode) {
        return this.items.get(itemCode);
    }

    public final String getAttributeCode(String itemCode) {
        String code;
        // When ColumnNames.stripKnownSuffix gives null, the parent code from the item's descriptor
        // is used instead, which needs getItemDef to find the item.
        if ((code = ColumnNames.stripKnownSuffix(itemCode)) == null) {
            return this.getItemDef(itemCode).getParent();
        }

        return code;
    }

    /**
     * A null key throws. Otherwise a config entry's pk value type wins; failing that, the method
     * uses the data type of the attribute named by ColumnNames.primaryKeyName(key). If neither
     * exists, it logs a warning and returns null.
     */
    public final DataType getItemValueType(String key) {
        if (key == null) {
            throw new RuntimeException("ItemCode is null");
        }
        ExtendedCondition extendedCondition;
        if ((extendedCondition = this.findConfig(key)) != null) {
            return extendedCondition.getPkValueType();
        }
        String primaryKey = ColumnNames.primaryKeyName(key);
        FieldDefinition attribute;
        if ((attribute = this.getAttribute(primaryKey)) == null) {
            log.warn("Model {}  not found", key);
            return null;
        } else {
            return this.getAttribute(primaryKey).getDataType();
        }
    }

    public final String getPkName(String key) {
        ExtendedCondition condition;
        return (condition = this.findConfig(key)) != null ? condition.getPkName() : "abp0001";
    }

    /**
     * A primary attribute configured for the table supplies its alias. Otherwise the method falls
     * back to getModelPrimaryKey, which goes through enumItemsByAttr.
     */
    public final String getTablePrimaryKey(String itemCode) {
        FieldDefinition attribute;
        if ((attribute = this.primaryAttributes.get(itemCode)) == null) {
            log.warn("Table {} has no primary key configured. The default value is returned", itemCode);
            return this.getModelPrimaryKey(itemCode);
        } else {
            return attribute.getAlias();
        }
    }

    public final DataType getPrimaryKeyType(String tableName) {
        FieldDefinition attribute;
        if ((attribute = this.primaryAttributes.get(tableName)) == null) {
            log.warn("Table {} has no primary key configured. The default value is returned", tableName);
            // The fallback maps the table to its model through modelByAttr. If the table is
            // missing there too, getItemValueType receives null and throws.
            return this.getItemValueType(this.getModelName(tableName));
        } else {
            return attribute.getDataType();
        }
    }

    public final AttributeValueType getPrimaryKeyValueType(String tableName) {
        return toAttributeValueType(this.getPrimaryKeyType(tableName));
    }

    public final String getModelPrimaryKey(String tableName) {
        String modelName;
        // A table known to enumItemsByAttr gets ColumnNames.primaryKeyName of its model; any other
        // table gets the same fixed code as getDefaultPrimaryKey.
        return (modelName = this.getEnumItemCode(tableName)) != null ? ColumnNames.primaryKeyName(modelName) : "abp0001";
    }

    public static String getDefaultPrimaryKey() {
        return "abp0001";
    }

    public final String getPrimaryKeyName(String tableName) {
        // Tables known to enumItemsByAttr prefer refModelAttributes, then the model's primary-key
        // name, which is the fixed code when the model has no config entry. Other tables use
        // getTablePrimaryKey and may return null with a warning.
        if (this.getEnumItemCode(tableName) != null) {
            FieldDefinition attribute;
            String primaryKey = (attribute = this.refModelAttributes.get(tableName)) != null ? attribute.getAlias() : null;
            if (primaryKey == null) {
                primaryKey = this.getPkName(this.getModelName(tableName));
            }

            return primaryKey;
        } else {
            String primaryKey;
            if ((primaryKey = this.getTablePrimaryKey(tableName)) == null) {
                log.warn("Table {} does not find the model primary key", tableName);
            }

            return primaryKey;
        }
    }


    public final String getEntityName(String columnName) {
        FieldDefinition attribute;
        // Gives the attribute's name when the column is a known attribute, otherwise the column
        // name unchanged, and null only for a null column.
        return columnName == null ? null : ((attribute = this.getAttribute(columnName)) != null ? attribute.getName() : columnName);
    }

    public final Collection<TemplateCondition> getIncomingFields(String key) {
        return this.commonCalcItems.get(key);
    }

    public final Collection<TemplateCondition> getOutgoingFields(String key) {
        return this.factCalcItems.get(key);
    }

    public final DataType getItemDataType(String itemCode) {
        // Resolves the item's parent code and then its value type through getItemValueType, so the
        // item must exist and have a non-null parent.
        return this.getItemValueType(this.getItemDef(itemCode).getParent());
    }
}
