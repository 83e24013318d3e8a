/*
 * Answers lookups and builds maps over the lists of one DDMetadataVO, captured once by the
 * constructor. A missing list becomes an empty one, so no method has to handle null lists. Single
 * lookups scan a list in order and return the first match, comparing codes without regard to case.
 * The map builders skip rows whose key fields are null and use LinkedHashMap, so iteration follows
 * metadata order, and a later row with the same key replaces the value while keeping the first
 * row's position. Relational metadata rows whose using state is 0 are left out of every query over
 * them.
 */
package com.renvavex.ddl.util;

import com.renvavex.carboncore.metadata.MetaItemCode;
import com.renvavex.carboncore.model.ModelType;
import com.renvavex.ddl.vo.DDCasenumItem;
import com.renvavex.ddl.vo.DDMetadataVO;
import com.renvavex.ddl.vo.DDMiModel;
import com.renvavex.ddl.vo.DDMiRdbIndex;
import com.renvavex.ddl.vo.DDMiRdbIndexItem;
import com.renvavex.ddl.vo.DDMiRdbMetadata;
import com.renvavex.ddl.vo.DDModelItem;
import com.renvavex.ddl.vo.DDModelRelation;
import com.renvavex.ddl.vo.DDModelRelationGroup;
import com.renvavex.ddl.vo.IndexKind;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers the metadata questions of the DDL and source generators from one DDMetadataVO.
 *
 * <p>Table and column keys are lowercase, as the database catalog reports them, and the
 * composite keys join table and column with {@link #SEPARATOR}. The tables of a model are named
 * "t_" + code + suffix: _f1, _f2 and _f3 hold its files (when it needs files), _c1 the record
 * cache, _c2 the relation cache, _d1 the running log, _h1 and _h2 the history (when it needs
 * history). Each call returns a new map, so callers may change what they get.
 */
@ServiceComponent
public class MetaDataResolverV1 implements MetadataRepository {

	/**
	 * Example: table T_A and column Id give the key t_a@R@id.
	 */
	public static final String SEPARATOR = "@R@";

	private static final int FLAG_ON = 1;

	private final List<DDModelItem> modelItems;
	private final List<DDMiModel> miModels;
	private final List<DDMiRdbMetadata> rdbMetadata;
	private final List<DDModelRelation> relations;
	private final List<DDModelRelationGroup> relationGroups;
	private final List<DDCasenumItem> casenumItems;
	private final List<DDMiRdbIndex> rdbIndexes;
	private final List<DDMiRdbIndexItem> rdbIndexItems;

	@ApiMarker
	public MetaDataResolverV1(DDMetadataVO metadataVO) {
		// The lists are held as the VO returns them, with no copy made here.
		this.modelItems = orEmpty(metadataVO.getModelItemList());
		this.miModels = orEmpty(metadataVO.getMetaModelList());
		this.rdbMetadata = orEmpty(metadataVO.getMiRdbMetadata());
		this.relations = orEmpty(metadataVO.getModelRelation());
		this.relationGroups = orEmpty(metadataVO.getModelRelationGroup());
		this.casenumItems = orEmpty(metadataVO.getCasenumItemList());
		this.rdbIndexes = orEmpty(metadataVO.getRdbIndexList());
		this.rdbIndexItems = orEmpty(metadataVO.getRdbIndexItemList());
	}

	private static <T> List<T> orEmpty(List<T> list) {
		// The empty list is immutable, which this class never notices because it only reads these
		// lists.
		return list == null ? Collections.<T>emptyList() : list;
	}

	private static String lower(String name) {
		// Locale.ROOT keeps lowercasing independent of the default locale, so ID always becomes
		// id.
		return name == null ? null : name.toLowerCase(Locale.ROOT);
	}

	private static String columnKey(String table, String column) {
		// A null table or column would become the text null in the key; every caller checks both
		// for null first.
		return lower(table) + SEPARATOR + lower(column);
	}

	private static boolean isOn(Integer flag) {
		// Null, 0 and any value other than 1 all read as off.
		return flag != null && flag == FLAG_ON;
	}

	/**
	 * Rows explicitly marked unused (using state 0) are left out; rows without a state count.
	 */
	private static boolean inUse(Integer usingState) {
		return usingState == null || usingState != 0;
	}

	private static boolean isModelType(Integer type) {
		if (type == null) {
			return false;
		}
		ModelType modelType = ModelType.fromCode(type);
		// Relies on ModelType declaration order: only types declared before VALUE_ITEM count as
		// models, and an unknown code is not a model.
		return modelType != null && modelType.ordinal() < ModelType.VALUE_ITEM.ordinal();
	}

	// ------------------------------ model items ------------------------------

	@Override
	public List<DDModelRelation> getModelRelations() {
		// A fresh copy, so callers may change the list without touching the resolver.
		return new ArrayList<>(relations);
	}

	/**
	 * The model items that are models (entities), in metadata order.
	 */
	@Override
	public Collection<DDModelItem> getEntityAll() {
		List<DDModelItem> entities = new ArrayList<>();
		for (DDModelItem item : modelItems) {
			if (isModelType(item.getType())) {
				entities.add(item);
			}
		}
		return entities;
	}

	@Override
	public DDModelItem getModelItem(String itemCode) {
		if (itemCode == null) {
			return null;
		}
		for (DDModelItem item : modelItems) {
			// The first item whose code matches, ignoring case, wins; a later duplicate is never
			// returned.
			if (itemCode.equalsIgnoreCase(item.getCode())) {
				return item;
			}
		}
		return null;
	}

	/**
	 * The item that a child names as its parent (DDModelItem.getParent, the parent's code).
	 */
	@Override
	public DDModelItem getModelItemByName(String itemName) {
		if (itemName == null) {
			return null;
		}
		for (DDModelItem item : modelItems) {
			if (itemName.equalsIgnoreCase(item.getCode())) {
				return item;
			}
		}
		return null;
	}

	/**
	 * The items of a model (its groups and attributes), without the model item itself.
	 */
	@Override
	public List<DDModelItem> getModelItems(String entityCode) {
		List<DDModelItem> items = new ArrayList<>();
		if (entityCode == null) {
			return items;
		}
		for (DDModelItem item : modelItems) {
			// An item belongs when its belongModel matches, ignoring case; the model row is
			// dropped even when it names itself as its own belongModel.
			if (entityCode.equalsIgnoreCase(item.getBelongModel()) && !entityCode.equalsIgnoreCase(item.getCode())) {
				items.add(item);
			}
		}
		return items;
	}

	@Override
	public Collection<DDCasenumItem> getCasenumItems() {
		return new ArrayList<>(casenumItems);
	}

	@Override
	public DDCasenumItem getCasenumItem(Long id) {
		if (id == null) {
			return null;
		}
		for (DDCasenumItem item : casenumItems) {
			// equals compares the Long ids by value, not by identity.
			if (id.equals(item.getId())) {
				return item;
			}
		}
		return null;
	}

	// ------------------------------ relational metadata ------------------------------

	/**
	 * The column of the item in the given role, or null.
	 */
	@Override
	public DDMiRdbMetadata getRdbMetadata(String code, MetaItemCode ruleTrigger) {
		if (code == null || ruleTrigger == null) {
			return null;
		}
		for (DDMiRdbMetadata metadata : rdbMetadata) {
			// Needs both a matching item code, ignoring case, and the role value of ruleTrigger; a
			// row not in use is passed over even when it matches, and a null role never matches.
			if (inUse(metadata.getUsingState()) && code.equalsIgnoreCase(metadata.getItemCode())
					&& metadata.getColRole() != null && metadata.getColRole() == ruleTrigger.getValue()) {
				return metadata;
			}
		}
		return null;
	}

	/**
	 * Table name to the table's primary-key column.
	 */
	@Override
	public Map<String, DDMiRdbMetadata> getRdbMetadataMap() {
		Map<String, DDMiRdbMetadata> map = new LinkedHashMap<>();
		for (DDMiRdbMetadata metadata : rdbMetadata) {
			if (inUse(metadata.getUsingState()) && isPrimaryKey(metadata) && metadata.getBelongTable() != null) {
				// One entry per table: when a table has several primary-key columns, the last one
				// in metadata order is kept.
				map.put(lower(metadata.getBelongTable()), metadata);
			}
		}
		return map;
	}

	/**
	 * table@R@column to every column of the metadata.
	 */
	@Override
	public Map<String, DDMiRdbMetadata> getRdbIndexMetadataMap() {
		Map<String, DDMiRdbMetadata> map = new LinkedHashMap<>();
		for (DDMiRdbMetadata metadata : rdbMetadata) {
			if (inUse(metadata.getUsingState()) && metadata.getBelongTable() != null && metadata.getColName() != null) {
				// Every in-use column is keyed with both names lowercased, and a repeated table
				// and column pair keeps the later row.
				map.put(columnKey(metadata.getBelongTable(), metadata.getColName()), metadata);
			}
		}
		return map;
	}

	/**
	 * table@R@column to the primary-key columns of the metadata.
	 */
	@Override
	public Map<String, DDMiRdbMetadata> getRdbItemMetadataMap() {
		Map<String, DDMiRdbMetadata> map = new LinkedHashMap<>();
		for (DDMiRdbMetadata metadata : rdbMetadata) {
			// Same keys as getRdbIndexMetadataMap but only primary-key columns, so a composite key
			// contributes one entry per column.
			if (inUse(metadata.getUsingState()) && isPrimaryKey(metadata) && metadata.getBelongTable() != null
					&& metadata.getColName() != null) {
				map.put(columnKey(metadata.getBelongTable(), metadata.getColName()), metadata);
			}
		}
		return map;
	}

	private static boolean isPrimaryKey(DDMiRdbMetadata metadata) {
		// A null role is never a primary key.
		return metadata.getColRole() != null && metadata.getColRole() == MetaItemCode.PRIMARY_KEY.getValue();
	}

	// ------------------------------ relations ------------------------------

	/**
	 * Model code to relation group.
	 */
	@Override
	public Map<String, DDModelRelationGroup> getRelationGroupMap() {
		Map<String, DDModelRelationGroup> map = new LinkedHashMap<>();
		for (DDModelRelationGroup group : relationGroups) {
			if (group.getModelCode() != null) {
				// Keyed by lowercased model code, so a model with several groups keeps only its
				// last one.
				map.put(lower(group.getModelCode()), group);
			}
		}
		return map;
	}

	/**
	 * Table name to relation group.
	 */
	@Override
	public Map<String, DDModelRelationGroup> getRelationGroupMapByName() {
		Map<String, DDModelRelationGroup> map = new LinkedHashMap<>();
		for (DDModelRelationGroup group : relationGroups) {
			if (group.getTableNameGroup() != null) {
				map.put(lower(group.getTableNameGroup()), group);
			}
		}
		return map;
	}

	/**
	 * Group id (as text) to relation group.
	 */
	@Override
	public Map<String, DDModelRelationGroup> getRelationGroupMapById() {
		Map<String, DDModelRelationGroup> map = new LinkedHashMap<>();
		for (DDModelRelationGroup group : relationGroups) {
			if (group.getIdGroup() != null) {
				// The id is keyed by its toString text and is not lowercased, so callers must pass
				// exactly that text.
				map.put(group.getIdGroup().toString(), group);
			}
		}
		return map;
	}

	/**
	 * table@R@primary column of each relation group's table.
	 */
	@Override
	public Map<String, DDModelRelationGroup> getRelationPrimaryColumnMap() {
		Map<String, DDModelRelationGroup> map = new LinkedHashMap<>();
		for (DDModelRelationGroup group : relationGroups) {
			if (group.getTableNameGroup() != null && group.getPrimaryColNameGroup() != null) {
				// Both names are lowercased through columnKey, and groups missing either name are
				// skipped.
				map.put(columnKey(group.getTableNameGroup(), group.getPrimaryColNameGroup()), group);
			}
		}
		return map;
	}

	/**
	 * table@R@related column of each relation group's table.
	 */
	@Override
	public Map<String, DDModelRelationGroup> getRelationColumnMap() {
		Map<String, DDModelRelationGroup> map = new LinkedHashMap<>();
		for (DDModelRelationGroup group : relationGroups) {
			if (group.getTableNameGroup() != null && group.getColNameGroup() != null) {
				map.put(columnKey(group.getTableNameGroup(), group.getColNameGroup()), group);
			}
		}
		return map;
	}

	/**
	 * Relation group id to the relation stored in that group (its storage group).
	 */
	@Override
	public Map<BigInteger, DDModelRelation> getRelationMapById() {
		Map<BigInteger, DDModelRelation> map = new LinkedHashMap<>();
		for (DDModelRelation relation : relations) {
			if (relation.getStorageGroup() != null) {
				// Relations that share a storage group leave only the last one; BigInteger keys
				// compare by value.
				map.put(relation.getStorageGroup(), relation);
			}
		}
		return map;
	}

	// ------------------------------ models and their tables ------------------------------

	@Override
	public DDMiModel getMiModel(String code) {
		if (code == null) {
			return null;
		}
		for (DDMiModel model : miModels) {
			// Matches ignoring case and returns the first DDMiModel with that code, or null.
			if (code.equalsIgnoreCase(model.getCode())) {
				return model;
			}
		}
		return null;
	}

	/**
	 * The predicate tablesOf applies; each table getter passes a lambda that tests one flag of the
	 * model.
	 */
	private interface ModelFilter {
		boolean accept(DDMiModel model);
	}

	private Map<String, DDMiModel> tablesOf(String suffix, ModelFilter filter) {
		Map<String, DDMiModel> map = new LinkedHashMap<>();
		for (DDMiModel model : miModels) {
			if (model.getCode() != null && filter.accept(model)) {
				// The whole name is lowercased after the prefix and suffix are added, so model
				// code ABC with _f1 gives t_abc_f1.
				map.put(lower("t_" + model.getCode() + suffix), model);
			}
		}
		return map;
	}

	/**
	 * File content tables (_f1) of the models that store files.
	 */
	@Override
	public Map<String, DDMiModel> getFileContentTables() {
		// The three file-table getters test the same flag, so a model that stores files appears in
		// all three maps.
		return tablesOf("_f1", model -> isOn(model.getNeedCreateFile()));
	}

	/**
	 * File link tables (_f2) of the models that store files.
	 */
	@Override
	public Map<String, DDMiModel> getFileLinkTables() {
		return tablesOf("_f2", model -> isOn(model.getNeedCreateFile()));
	}

	/**
	 * Versioned file link tables (_f3) of the models that store files.
	 */
	@Override
	public Map<String, DDMiModel> getVersionedFileLinkTables() {
		return tablesOf("_f3", model -> isOn(model.getNeedCreateFile()));
	}

	/**
	 * History header tables (_h1) of the models that keep history.
	 */
	@Override
	public Map<String, DDMiModel> getHistoryHeaderTables() {
		return tablesOf("_h1", model -> isOn(model.getNeedHistory()));
	}

	/**
	 * History detail tables (_h2) of the models that keep history.
	 */
	@Override
	public Map<String, DDMiModel> getHistoryDetailTables() {
		return tablesOf("_h2", model -> isOn(model.getNeedHistory()));
	}

	/**
	 * Running log tables (_d1) of the models that keep a running log.
	 */
	@Override
	public Map<String, DDMiModel> getRunningLogTables() {
		// Only the running-log flag counts here, independent of the history and cache flags.
		return tablesOf("_d1", model -> isOn(model.getNeedRunningLogger()));
	}

	/**
	 * Record cache tables (_c1) of the models whose records are cached.
	 */
	@Override
	public Map<String, DDMiModel> getRecordCacheTables() {
		return tablesOf("_c1", model -> isOn(model.getRecordNeedCache()));
	}

	/**
	 * Relation cache tables (_c2) of the models whose relations are cached.
	 */
	@Override
	public Map<String, DDMiModel> getRelationCacheTables() {
		return tablesOf("_c2", model -> isOn(model.getRelationNeedCache()));
	}

	// ------------------------------ indexes ------------------------------

	@Override
	public List<DDMiRdbIndex> getMiRdbIndexUniqueList() {
		List<DDMiRdbIndex> list = new ArrayList<>();
		for (DDMiRdbIndex index : rdbIndexes) {
			// Rows with a null type are skipped before IndexKind.fromCode is called, and every
			// kind other than UNIQUE is left out.
			if (index.getType() != null && IndexKind.fromCode(index.getType()) == IndexKind.UNIQUE) {
				list.add(index);
			}
		}
		return list;
	}

	/**
	 * The items of the index with the given id, in metadata order.
	 */
	@Override
	public List<DDMiRdbIndexItem> getMiRdbIndexUniqueItem(Long id) {
		List<DDMiRdbIndexItem> list = new ArrayList<>();
		// A null id gives an empty list rather than null, as an unknown id does.
		if (id == null) {
			return list;
		}
		for (DDMiRdbIndexItem item : rdbIndexItems) {
			// Items match on belongIndex by value and keep metadata order.
			if (id.equals(item.getBelongIndex())) {
				list.add(item);
			}
		}
		return list;
	}
}
