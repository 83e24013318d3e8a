/*
 * Gives read access to one program's metadata, mostly by forwarding each call to a single
 * component of the MetadataContext that MetadataRegistry returns for that program: model items,
 * statistics model, enum codes, relations, structures, filter criteria or the SQL builder. Each
 * instance binds its context once at construction. newFacade picks the program from
 * getProgramCode, which prefers the current thread's override over the static default, so an
 * override must be set before the facade is created. Thread-local state also carries a tenant id.
 * If the registry gives null, every instance method throws NullPointerException.
 */
package com.renvavex.core.metadata;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.util.MapUtil;
import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.carboncore.config.CarbonConfig;
import com.renvavex.carboncore.metadata.CalculationType;
import com.renvavex.carboncore.metadata.DataType;
import com.renvavex.carboncore.view.ItemView;
import com.renvavex.carboncore.model.Cardinality;
import com.renvavex.carboncore.model.ModelType;
import com.renvavex.carboncore.model.OptionKind;
import com.renvavex.core.storage.EnumLookup;
import com.renvavex.core.cache.model.ComponentDefinition;
import com.renvavex.core.field.meta.ExtendedCondition;
import com.renvavex.core.field.meta.FieldDefinition;
import com.renvavex.core.field.meta.NamedFieldSpec;
import com.renvavex.core.field.meta.TemplateCondition;
import com.renvavex.core.schema.node.AttributeDefinition;
import com.renvavex.core.schema.node.MetaModel;
import com.renvavex.core.dao.model.CodedItem;
import com.valnoza.query2.ColumnItem;
import com.valnoza.query2.ModelDescriptor;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MetadataFacade {

	private static Logger log = LoggerFactory.getLogger(MetadataFacade.class);

	/**
	 * Fixed at construction and never reassigned; null when the registry failed to build the
	 * program's metadata.
	 */
	private MetadataContext metadata;
	// 当前线程指定的租户ID
	private static final ThreadLocal<String> tenantId = new ThreadLocal<String>() {
		@Override
		protected final String initialValue() {
			// Null marks a thread that never set a tenant; getTenantId turns it into "1".
			return null;
		}
	};

	/**
	 * 当前线程指定的ProgramCode
	 */
	private static final ThreadLocal<Long> programCodeOverride = new ThreadLocal<Long>() {
		@Override
		protected final Long initialValue() {
			// Null means no override, so getProgramCode falls back to defaultProgramCode.
			return null;
		}
	};

	/**
	 * A null id and the literal string "null" are both stored as "1", matching the default of
	 * getTenantId; e.g. setTenantId("null") then getTenantId() gives "1".
	 */
	public static void setTenantId(String tenantId) {
		if (null == tenantId || "null".equals(tenantId)) {
			MetadataFacade.tenantId.set("1");
		} else {
			MetadataFacade.tenantId.set(tenantId);
		}
	}

	/**
	 * 获取当前租户的id
	 */
	public static String getTenantId() {
		String _tenantId = MetadataFacade.tenantId.get();
		if (_tenantId == null) {
			_tenantId = "1";
		}
		return _tenantId;
	}
	
	/**
	 * Removing the value returns the thread to the "1" default; without this call a reused pool
	 * thread keeps the previous tenant.
	 */
	public static void clearTenantId() {
		MetadataFacade.tenantId.remove();
	}

	/**
	 * Affects only facades that newFacade creates on this thread afterwards; getProgramCode
	 * ignores values of 1 or less.
	 */
	public static void setProgramCodeOverride(Long programCode) {
		programCodeOverride.set(programCode);
	}

	public static void clearProgramCodeOverride() {
		programCodeOverride.remove();
	}

	public static Long getProgramCode() {
		// Example: an override of 7 gives 7, while null, 1, 0 or -5 give defaultProgramCode; the
		// null test comes first so the comparison never unboxes null.
		Long override = programCodeOverride.get();
		// 若已指定执行某个特定ProgramCode语句,则优先替换
		return (override == null || override <= 1L) ? defaultProgramCode : override;
	}

	/**
	 * 使用当前线程的ProgramCode获取对应的元数据
	 */
	public static final MetadataFacade newFacade() {
		// The program code is resolved now, so a later override on this thread does not change
		// this facade.
		return new MetadataFacade();
	}

	/**
	 * Bypasses both the override and the default; a null programCode makes
	 * MetadataRegistry.getMetadata throw RuntimeException.
	 */
	public static final MetadataFacade newFacadeFor(Long programCode) {
		return new MetadataFacade(programCode);
	}

	private MetadataFacade(Long programId) {
		// The registry builds and caches the context on the first request for this id, under its
		// class lock.
		this.metadata = MetadataRegistry.getMetadata(programId);
	}

	private MetadataFacade() {
		this.metadata = MetadataRegistry.getMetadata(getProgramCode());
	}

	/**
	 * Returns the mapper registered under the given name in the enum metadata loader; the registry
	 * passes that loader's default mapper into the structure index.
	 */
	public final EnumLookup findEntity(String mapperName) {
		return metadata.getEnEnumMapper().getMapper(mapperName);
	}

	/**
	 * Both enum-code lookups go to the enum metadata: this one gives the child ids under a parent,
	 * resolveId gives the id of a label within a parent.
	 */
	public final Collection<Long> getChildIds(Long parentId) {
		return metadata.getEnumBasicCode().getEnumIds(parentId);
	}

	public final Long resolveId(Long parentId, String label) {
		return metadata.getEnumBasicCode().findId(parentId, label);
	}

	public final boolean isEnumItem(String itemCode) {
		ModelType type = metadata.getModelItemInfo().getItemType(itemCode);
		// Unknown items have a null type and count as not enum items.
		if (type == null)
			return false;
		boolean returnValue = false;
		if (type == ModelType.ENUM_ITEM || type == ModelType.DIMENSION_ENUM_ITEM) {
			returnValue = true;
		}
		return returnValue;
	}

	public final Long getItemId(String itemCode) {
		return metadata.getModelItemInfo().getEnumId(itemCode);
	}

	/**
	 * The field is passed through ColumnNames.stripMultiEnumName first, whereas isMultiEnumType
	 * checks the code exactly as given.
	 */
	public final boolean isMultiEnumItemCode(String field) {
		return metadata.getModelItemInfo().isMultiEnumType(ColumnNames.stripMultiEnumName(field));
	}

	public final List<String> getEnumCodes(String itemCode) {
		return metadata.getModelItemInfo().getCascadeAttributeCodes(itemCode);
	}

	public final List<String> getParentNames(String itemCode) {
		return metadata.getModelItemInfo().getCascadeReferenceCodes(itemCode);
	}

	public final boolean isCascadeItem(String itemCode) {
		ModelType type = metadata.getModelItemInfo().getItemType(itemCode);
		// Unknown items have a null type and count as not cascade items.
		if (type == null)
			return false;
		boolean returnValue = false;
		if (type == ModelType.CASCADE_ENUM_ITEM || type == ModelType.CASCADE_REFERENCE_ITEM) {
			returnValue = true;
		}
		return returnValue;
	}

	public final List<String> getCascadeNames(String itemCode) {
		// Reference cascade items yield the same list as getParentNames, and enum cascade items
		// the same list as getEnumCodes.
		ModelMetadata2 info = metadata.getModelItemInfo();
		ModelType type = info.getItemType(itemCode);
		List<String> names = null;
		// Any other type, including an unknown item, gives null rather than an empty list.
		if (type == ModelType.CASCADE_REFERENCE_ITEM) {
			names = info.getCascadeReferenceCodes(itemCode);
		} else if (type == ModelType.CASCADE_ENUM_ITEM) {
			names = info.getCascadeAttributeCodes(itemCode);
		}
		return names;
	}

	public final String getItemLabel(String attrKey) {
		return metadata.getModelItemInfo().getDisplayName(attrKey);
	}

	public final String getItemPkName(String modelCode) {
		return metadata.getModelItemInfo().getPkName(modelCode);
	}

	public final String getItemBelongModel(String itemCode) {
		return metadata.getModelItemInfo().getBelongModel(itemCode);
	}

	public final ModelDescriptor getItemModel(String itemCode) {
		return metadata.getModelItemInfo().getItemDef(itemCode);
	}

	public final boolean hasItemOption(String itemCode) {
		return metadata.getModelItemInfo().isFileItem(itemCode);
	}

	public final String getFirstValue(String modelCode) {
		// A null list gives null, but an empty non-null list throws IndexOutOfBoundsException at
		// get(0).
		List<String> values = metadata.getModelItemInfo().getEntityTypesOf(modelCode);
		if (values != null)
			return values.get(0);
		return null;
	}

	public final ModelType getItemType(String itemCode) {
		return metadata.getModelItemInfo().getItemType(itemCode);
	}

	public final boolean isMultiEnumType(String itemCode) {
		return metadata.getModelItemInfo().isMultiEnumType(itemCode);
	}

	public final boolean isBooleanItem(String attrKey) {
		// Only BOOLEAN counts; an attribute with no data type gives false.
		DataType displayType = metadata.getModelItemInfo().getAttributeDataType(attrKey);
		if (displayType == null)
			return false;
		boolean bln = false;
		if ((displayType == DataType.BOOLEAN)) {
			bln = true;
		}
		return bln;
	}

	public final DataType getValueType(String itemCode) {
		ModelMetadata2 info = metadata.getModelItemInfo();
		// The item's definition supplies the relation code whose value type is returned. If
		// getItemDef gives null, this throws NullPointerException.
		return info.getItemValueType(info.getItemDef(itemCode).getParent());
	}
	
	/**
	 * Unlike getValueType, asks for the value type of the given code directly, without going
	 * through an item definition.
	 */
	public final DataType getDataType(String modelCode) {
		return metadata.getModelItemInfo().getItemValueType(modelCode);
	}

	public final DataType getDisplayType(String attrKey) {
		return metadata.getModelItemInfo().getAttributeDataType(attrKey);
	}

	public final String getGroupName(String itemCode) {
		return metadata.getModelItemInfo().getTableName(itemCode);
	}

	public final NamedFieldSpec getContainer(String itemCode) {
		return metadata.getModelItemInfo().getEditTimeTable(itemCode);
	}

	public final Collection<FieldDefinition> getLinkedItems(String modelCode) {
		return metadata.getModelItemInfo().getPrimaryAttrs(modelCode);
	}

	public final Collection<FieldDefinition> getRelatedItems(String modelCode) {
		return metadata.getModelItemInfo().getUsefulAttrs(modelCode);
	}

	public final boolean isEnumType(String itemCode) {
		return metadata.getModelItemInfo().isEnumType(itemCode);
	}

	public final AttributeValueType getAttributeValueType(String attrKey) {
		return metadata.getModelItemInfo().getAttributeValueType(attrKey);
	}

	public final boolean needsRelationCache(String modelCode) {
		// The five config-based flags differ in their default when no config exists: relation
		// cache, record cache and specified primary key default to true, history and running
		// logger to false.
		ExtendedCondition item = metadata.getModelItemInfo().findConfig(modelCode);
		// Models without a config count as relation-cached.
		if (item != null) {
			return item.isRelationNeedCache();
		}
		return true;
	}

	public final List<String> getSelectedValues(String modelCode) {
		return metadata.getModelItemInfo().getEntityTypesOf(modelCode);
	}

	public final boolean needsHistory(String modelCode) {
		ExtendedCondition item = metadata.getModelItemInfo().findConfig(modelCode);
		// Models without a config need no history.
		if (item != null) {
			return item.isNeedHistory();
		}
		return false;
	}

	public final boolean needsRecordCache(String modelCode) {
		ExtendedCondition item = metadata.getModelItemInfo().findConfig(modelCode);
		// Models without a config count as record-cached.
		if (item != null) {
			return item.isRecordNeedCache();
		}
		return true;
	}

	public final boolean allowsSpecifiedPk(String modelCode) {
		ExtendedCondition item = metadata.getModelItemInfo().findConfig(modelCode);
		// Models without a config allow a specified primary key.
		if (item != null) {
			return item.isAllowSpecifyPk();
		}
		return true;
	}

	public final FieldDefinition getItemInfo(String itemCode) {
		return this.metadata.getModelItemInfo().getAttribute(itemCode);
	}

	public final String getItemTitle(String itemCode) {
		return this.metadata.getModelItemInfo().getModelName(itemCode);
	}

	public final String getItemCaption(String itemCode) {
		return this.metadata.getModelItemInfo().getTablePrimaryKey(itemCode);
	}

	public final String getItemHint(String itemCode) {
		return this.metadata.getModelItemInfo().getPrimaryKeyName(itemCode);
	}

	public final String getItemTip(String itemCode) {
		return this.metadata.getModelItemInfo().getEnumItemCode(itemCode);
	}

	public final String getItemLabelOrDefault(String itemCode) {
		ModelMetadata2 info = this.metadata.getModelItemInfo();
		// Falls back to the parent of the item's definition when stripKnownSuffix gives null; for
		// an unknown item that fallback throws NullPointerException.
		String label = ColumnNames.stripKnownSuffix(itemCode);
		return label == null ? info.getItemDef(itemCode).getParent() : label;
	}

	public final boolean isItemNullable(String itemCode) {
		ModelDescriptor vo = this.metadata.getModelItemInfo().getItemDef(itemCode);
		// Unknown items give false.
		return vo == null ? false : vo.isModelLike();
	}

	public final boolean createsIcon(String itemCode) {
		return this.metadata.getModelItemInfo().createsIcon(itemCode);
	}

	public final boolean createsThumbnail(String itemCode) {
		return this.metadata.getModelItemInfo().createsThumbnail(itemCode);
	}

	public final boolean hasEnumItem(String tableName) {
		return this.metadata.getModelItemInfo().hasEnumItem(tableName);
	}

	public final boolean isItemReserved(String tableName) {
		return this.metadata.getModelItemInfo().isReserved(tableName);
	}

	public final String getItemFormat(String tableName) {
		return this.metadata.getModelItemInfo().getModelPrimaryKey(tableName);
	}

	public final boolean isItemCode(String columnName) {
		// Passes the column through ColumnNames.stripFileKeyName before the file-item check, while
		// isItemPrefixed instead splits on "_F".
		return this.metadata.getModelItemInfo().isFileItem(ColumnNames.stripFileKeyName(columnName));
	}

	public final boolean isItemPrefixed(String columnName) {
		// split takes a regular expression, but "_F" has no special characters, so the text before
		// the first "_F" is checked: "CODE_FOO_F1" gives "CODE", and a name without "_F" is
		// checked whole.
		String[] items = columnName.split("_F");
		return this.metadata.getModelItemInfo().isFileItem(items[0]);
	}

	public final DataType getItemKind(String longName) {
		return this.metadata.getModelItemInfo().getPrimaryKeyType(longName);
	}

	public final String getDefaultFormat(String tableName) {
		return this.metadata.getModelItemInfo().getDefaultPrimaryKey();
	}

	public final AttributeValueType getItemValueType(String longName) {
		ModelMetadata2 item = this.metadata.getModelItemInfo();
		// Converts the primary key's DataType through ModelMetadata2.toAttributeValueType rather
		// than looking up the attribute as getAttributeValueType does.
		return ModelMetadata2.toAttributeValueType(item.getPrimaryKeyType(longName));
	}

	public final Collection<FieldDefinition> getItemsOfBlock(String modelCode) {
		return this.metadata.getModelItemInfo().getEditTimeAttrs(modelCode);
	}

	public final boolean isStaticFormat(String format) {
		return this.metadata.getModelItemInfo().isBuiltIn(format);
	}

	public final boolean hasItemSet(String itemCode) {
		ModelMetadata2 cci = this.metadata.getModelItemInfo();
		// Two lookups: the item's table name, then whether that table has an enum item.
		return cci.hasEnumItem(cci.getTableName(itemCode));
	}

	public final boolean isCommonItem(String itemCode) {
		TemplateCondition dsi = this.metadata.getModelItemInfo().getFieldDef(itemCode);
		// Unknown items give false rather than throwing.
		return dsi != null && dsi.getModel() == CalculationType.COMMON;
	}

	public final TemplateCondition getItemRecord(String itemCode) {
		return this.metadata.getModelItemInfo().getFieldDef(itemCode);
	}

	public final Collection<TemplateCondition> getItemRecords(String modelCode) {
		return this.metadata.getModelItemInfo().getSubFields(modelCode);
	}

	public final Collection<TemplateCondition> getItemRecordsAll(String modelCode) {
		return this.metadata.getModelItemInfo().getChildCodes(modelCode);
	}

	public final boolean hasRunningLogger(String modelCode) {
		ExtendedCondition config = this.metadata.getModelItemInfo().findConfig(modelCode);
		// No config means no running logger.
		return config != null && config.isRunningLogger();
	}

	/**
	 * Example: null gives null; an unknown code such as "X1" comes back unchanged; a known code
	 * gives its definition's display name.
	 */
	public final String getItemCanonicalName(String item) {
		ModelMetadata2 info = this.metadata.getModelItemInfo();
		if (item == null)
			return null;

		String itemName = item;
		FieldDefinition itemVo = info.getAttribute(item);
		if (itemVo != null) {
			itemName = itemVo.getDisplayName();
		}
		return itemName;
	}

	public final String getItemShortName(String item) {
		return this.metadata.getModelItemInfo().getFieldName(item);
	}

	public final ColumnItem getItemStyle(String item) {
		return this.metadata.getModelItemInfo().getNaturalKey(item);
	}

	public final String getItemMapping(String item) {
		// Delegates to the table SQL builder's buildWhereSql; if no builder was set, the getter
		// logs an error and this line throws NullPointerException.
		return this.metadata.getTableSqlBuilder().buildWhereSql(item);
	}

	public final Map<Long, Collection<ItemView>> getLinkGroups(String modelCode) {
		RelationMetadata relations = this.metadata.getModelRelationConstant();
		// Groups are built lazily per model and cached in relationGroupsByTable; later calls
		// return the same map instance, so changes a caller makes to it are seen by every later
		// caller.
		Map<Long, Collection<ItemView>> map = relations.relationGroupsByTable.get(modelCode);
		if (map == null) {
			map = new HashMap<Long, Collection<ItemView>>();
			Collection<ItemView> vos = relations.relationsByTable.get(modelCode);
			// A model with no relations gets a fresh empty map that is not cached, so it is
			// rebuilt on every call.
			if (vos == null)
				return map;
			for (ItemView vo : vos) {
				// Example: relations A and B with handler id 7 and C with handler id 9 give {7=[A,
				// B], 9=[C]}; each relation is added to the collection MapUtil returns for its
				// handler's id.
				Collection<ItemView> handlerViews = MapUtil.nullAddedArrayListGet(map, vo.getHandler().getId());
				handlerViews.add(vo);
			}
			// The map is stored only after the loop completes, so an exception inside the loop
			// leaves the model uncached.
			relations.relationGroupsByTable.put(modelCode, map);
		}
		return map;
	}

	public final List<String> getLinkIds(String modelCode) {
		// Reads the map directly, so a model with no entry gives null.
		return this.metadata.getModelRelationConstant().relationCodesByTable.get(modelCode);
	}

	public final MetaModel getStructureContainer(String columnName) {
		// Lookup by path; getStructureContainerById finds the same kind of node by id.
		return this.metadata.getStrucContainer().getStrucByPath(columnName);
	}

	public final boolean isFilterActive(String itemName) {
		// This and isFilterEnabled both read the statistics model: this asks whether the name is a
		// dimension, the next whether it is a fact.
		return this.metadata.getStatModelItemInfo().isDimension(itemName);
	}

	public final boolean isFilterEnabled(String itemName) {
		return this.metadata.getStatModelItemInfo().isFact(itemName);
	}

	public final Collection<TemplateCondition> getFilterItems(String itemName) {
		return this.metadata.getStatModelItemInfo().getAttributes(itemName);
	}

	public final String getFilterValue(String itemCode) {
		return this.metadata.getStatModelItemInfo().getNameForAlias(itemCode);
	}

	public final List<String> getFilterOptions(String itemCode) {
		return this.metadata.getStatModelItemInfo().getAttributeNames(itemCode);
	}

	public final Collection<String> getFilterNames(String itemCode) {
		return this.metadata.getStatModelItemInfo().getDimensionKeys(itemCode);
	}

	public final boolean isFilterSet(String itemCode) {
		return this.metadata.getStatModelItemInfo().isQueryModel(itemCode);
	}

	public final boolean isFilterLocked(String itemCode) {
		return this.metadata.getStatModelItemInfo().containsModel(itemCode);
	}

	private Collection<CodedItem> getFilterSources() {
		return this.metadata.getStatModelItemInfo().getSummaries();
	}

	private boolean isSelfReferencing(Long relationId) {
		ItemView item = this.metadata.getModelRelationConstant().getRelationDef(relationId);
		// Self reference needs the left model code to equal the right one (ignoring case) and the
		// reverse type id to differ from the id.
		if (item != null && item.getLeftModelCode().equalsIgnoreCase(item.getRightModelCode()) && !(item.getReverseTypeId().equals(item.getId()))) {
			// 若是当前Category，并不等于当前ID则是自己关联自己
			return true;
		}
		return false;
	}

	public final String getLinkCode(Long relationId) {
		return this.metadata.getModelRelationConstant().getRelationName(relationId);
	}

	public final Long getLinkedParent(Long relationId) {
		// Uses the same getRelationId lookup that findLinkRecord takes as its first step.
		return this.metadata.getModelRelationConstant().getRelationId(relationId);
	}

	public final MetaModel getStructureContainerById(Long itemId) {
		return this.metadata.getStrucContainer().getStrucById(itemId);
	}

	private Cardinality loadLinkInfo(Long relationId) {
		return this.metadata.getModelRelationConstant().getRelationKindOf(relationId);
	}

	private Cardinality loadLinkInfoAlt(Long relationId) {
		return this.metadata.getModelRelationConstant().getRelationKindOf(relationId);
	}

	public final Cardinality getLinkInfo(Long relationId) {
		return this.metadata.getModelRelationConstant().getRelationKind(relationId);
	}

	public final ComponentDefinition getLinkTypeOrThrow(Long relationId) {
		// Unlike getLinkType, which reads entitiesById and gives null for an unknown id, this
		// looks up the relation definition and throws RuntimeException with the id in its message.
		ItemView relation = this.metadata.getModelRelationConstant().getRelationDef(relationId);
		if (relation == null)
			throw new RuntimeException("未识别的关系类型：".concat(String.valueOf(relationId)));
		return relation.getHandler();
	}

	public final String getLinkName(Long relationId) {
		ItemView ci = this.metadata.getModelRelationConstant().getRelationDef(relationId);
		// An unknown id gives null rather than throwing.
		return ci == null ? null : ci.getRightModelCode();
	}

	public final String getLinkDescription(Long relationId) {
		return this.metadata.getModelRelationConstant().getSourceCode(relationId);
	}

	public final ComponentDefinition getLinkType(Long relationId) {
		return this.metadata.getModelRelationConstant().entitiesById.get(relationId);
	}

	public final Collection<Long> getLinkedIds(Long handlerId, String rightModelCode) {
		// handlerId must have an entry in relationsByFieldCode, or the chained get throws
		// NullPointerException.
		return this.metadata.getModelRelationConstant().relationsByFieldCode.get(handlerId).get(rightModelCode);
	}

	public final OptionKind getLinkOperator(Long relationId) {
		// Looks up the definition first; an unknown id passes null to classifyRelation.
		return RelationMetadata.classifyRelation(this.metadata.getModelRelationConstant().getRelationDef(relationId));
	}

	public final OptionKind getLinkOperatorOf(ItemView relation) {
		// The result is discarded; the call only logs an error when relation metadata is missing,
		// and classification uses the given relation alone.
		this.metadata.getModelRelationConstant();
		return RelationMetadata.classifyRelation(relation);
	}

	public final String getStructureName(AttributeDefinition attr) {
		return this.metadata.getStrucContainer().getItemCode(attr);
	}

	public final String getItemAttributeValue(String columnName, String ordinary) {
		return this.metadata.getModelItemInfo().getQualifiedName(columnName, ordinary);
	}

	public final String getItemAlias(String field, String idFieldName) {
		return this.metadata.getModelItemInfo().getDisplayNameInModel(field, idFieldName);
	}

	public final Long findRecordId(String modelCode, String relationName) {
		ItemView relation = this.metadata.getModelRelationConstant().findRelation(modelCode, relationName);
		// Null when the model has no relation by that name.
		return relation == null ? null : relation.getId();
	}

	public final Collection<Long> getLinkedIdsByKey(String leftModelCode, String rightModelCode) {
		// The key is the two codes joined with no separator, e.g. "ORDER" and "ITEM" give
		// "ORDERITEM"; an unknown pair gives null.
		return this.metadata.getModelRelationConstant().relationIdsByKey.get(leftModelCode + rightModelCode);
	}

	public final ProConJunction getProgramConstraint(Long ccTableId) {
		// Reads the criteria builder through the logging getter, so a missing builder is logged
		// before the NullPointerException.
		return this.metadata.getFilterCriterion().getJunction(ccTableId);
	}

	public final ItemView getLinkRecord(Long relationId) {
		return this.metadata.getModelRelationConstant().getRelationDef(relationId);
	}

	public final ItemView findLinkRecord(Long relationId) {
		RelationMetadata relations = this.metadata.getModelRelationConstant();
		// Two-step lookup: first the relation id to its reverse relation id, then that id to its
		// definition. Gives null when the relation has no reverse relation.
		Long reverseId = relations.getRelationId(relationId);
		return reverseId == null ? null : relations.getRelationDef(reverseId);
	}

	public final ExtendedCondition getRelation(String modelCode) {
		return this.metadata.getModelItemInfo().findConfig(modelCode);
	}

	/**
	 * 默认使用的ProgramCode
	 */
	private static Long defaultProgramCode = CarbonConfig.getProgramCode();

	public static String allPowerMarker = "ALLPOWER";

	public static Long getDefaultProgramCode() {
		return defaultProgramCode;
	}

	public static void setDefaultProgramCode(Long programCode) {
		// Changes the fallback for every thread without an override, but only for facades created
		// afterwards; the initial value comes from CarbonConfig when the class is initialised.
		defaultProgramCode = programCode;
	}

}
