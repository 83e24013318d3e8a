/*
 * Groups a program's CCMetadata records by their type and label codes. The constructor turns each
 * group's raw byte contents into text lines once, and the ProgramSchema getters then serve those
 * lines. It first gathers each record's byte content under the key from buildKey, in the order the
 * input collection yields the records. It then passes each group's byte list to
 * ModelMetadataParser.readDataLines and stores the returned strings under the same key. Each
 * getter rebuilds one fixed key from a MetadataType code and a label code and reads itemsByKey,
 * and this class writes the map only in the constructor.
 */
package com.renvavex.carboncore.metadata.parser;

import com.renvavex.carbon.meta.CCMetadata;
import com.renvavex.carbon.util.MapUtil;
import com.renvavex.carboncore.schema.ProgramSchema;
import com.renvavex.core.metadata.types.AppType;
import com.renvavex.core.metadata.types.ItemKind;
import com.renvavex.core.metadata.types.MetadataType;
import com.renvavex.core.metadata.types.QueryType;
import com.renvavex.core.metadata.types.StructType;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MetadataSchema implements ProgramSchema {

	private static final Logger logger = LoggerFactory.getLogger(MetadataSchema.class);

	/**
	 * Starts as an empty map, so when the constructor returns early the getters still find nothing
	 * and return null rather than throwing.
	 */
	private Map<String, List<String>> itemsByKey = new HashMap();

	private Long programId;

	/**
	 * On null or empty input itemsByKey stays empty. Every list getter then returns
	 * null, and getProgramId still works.
	 */
	public MetadataSchema(Long programId, Collection<CCMetadata> items) {
		this.programId = programId;
		if ((items == null) || (items.isEmpty())) {
			logger.error("No CCMetadata found for program {} .", programId);
			return;
		}
		// Byte contents are gathered per key first, so readDataLines receives all of a key's
		// contents in one call instead of one call per record.
		Map<String, List<byte[]>> linesByKeyCache = new HashMap();
		for (CCMetadata item : items) {
			String key = buildKey(item.getType(), item.getLabel());
			// lines.add follows with no null check, so the helper must hand back a list to append
			// to for every key, including on the first record of a key.
			List<byte[]> lines = (List) MapUtil.nullArrayListAddedGet(linesByKeyCache, key);
			// Records are neither merged nor deduplicated: a record appearing twice adds its
			// content twice, and contents keep the input order within a key.
			lines.add(item.getContent());
		}
		itemsByKey = new HashMap();
		// HashMap iteration follows no set key order, which does not matter here because each
		// key's lines are parsed and stored apart from the others.
		linesByKeyCache.forEach((key, lines) -> {
			List<String> sliced = ModelMetadataParser.readDataLines(lines);
			// Each key is visited once, so this list ends up holding only that key's parsed lines,
			// in the order readDataLines returns them.
			List<String> keyItems = (List) MapUtil.nullArrayListAddedGet(itemsByKey, key);
			keyItems.addAll(sliced);
		});
	}

	/**
	 * The separator keeps apart pairs that plain concatenation would merge: type 1 with label 23
	 * gives "1_23" and type 12 with label 3 gives "12_3", where both would read "123" without it.
	 */
	private static String buildKey(int type, int label) {
		return type + "_" + label;
	}

	/**
	 * Every getter follows this pattern. The key is rebuilt on each call, and a pair with no
	 * records gives null. The list returned is the one held in the map, so changes made by a
	 * caller are seen by later calls.
	 */
	@Override
	public final List<String> getEnumItems() {
		return (List) this.itemsByKey.get(buildKey(MetadataType.MODELITEM.getCode(), QueryType.ENUMITEM.getCode()));
	}

	@Override
	public final List<String> getEnumItemsXGson() {
		return (List) this.itemsByKey.get(buildKey(MetadataType.MODELITEM.getCode(), QueryType.ENUMITEMXGSON.getCode()));
	}

	@Override
	public final List<String> getBasicItems() {
		return (List) this.itemsByKey.get(buildKey(MetadataType.MODELITEM.getCode(), QueryType.BASICITEM.getCode()));
	}

	@Override
	public final List<String> getItemValues() {
		return (List) this.itemsByKey.get(buildKey(MetadataType.MODELITEM.getCode(), QueryType.ITEMVALUE.getCode()));
	}

	@Override
	public final List<String> getModelItems() {
		return (List) this.itemsByKey.get(buildKey(MetadataType.MODELITEM.getCode(), QueryType.MODELITEM.getCode()));
	}

	@Override
	public final List<String> getStatModelItems() {
		return (List) this.itemsByKey.get(buildKey(MetadataType.MODELITEM.getCode(), QueryType.STATMODELITEM.getCode()));
	}

	@Override
	public final List<String> getCascades() {
		return (List) this.itemsByKey.get(buildKey(MetadataType.MODELITEM.getCode(), QueryType.CASCADE.getCode()));
	}

	@Override
	public final List<String> getEnums() {
		return (List) this.itemsByKey.get(buildKey(MetadataType.MODELITEM.getCode(), QueryType.ENUN.getCode()));
	}

	@Override
	public final List<String> getFiles() {
		return (List) this.itemsByKey.get(buildKey(MetadataType.MODELITEM.getCode(), QueryType.FILE.getCode()));
	}

	@Override
	public final List<String> getCalculated() {
		return (List) this.itemsByKey.get(buildKey(MetadataType.MODELITEM.getCode(), QueryType.CALCULATED.getCode()));
	}

	@Override
	public final List<String> getTwoLevels() {
		return (List) this.itemsByKey.get(buildKey(MetadataType.MODELITEM.getCode(), QueryType.TWOLEVEL.getCode()));
	}

	@Override
	public final List<String> getReferences() {
		return (List) this.itemsByKey.get(buildKey(MetadataType.MODELITEM.getCode(), QueryType.REFERENCE.getCode()));
	}

	@Override
	public final List<String> getRelationTypes() {
		return (List) this.itemsByKey.get(buildKey(MetadataType.MODELITEM.getCode(), QueryType.RELATIONTYPE.getCode()));
	}

	@Override
	public final List<String> getEnumMappings() {
		return (List) this.itemsByKey.get(buildKey(MetadataType.MODELITEM.getCode(), QueryType.ENUMMAPPING.getCode()));
	}

	@Override
	public final List<String> getSqlStats() {
		return (List) this.itemsByKey.get(buildKey(MetadataType.MODELITEM.getCode(), QueryType.SQLSTAT.getCode()));
	}

	@Override
	public final List<String> getEnAliases() {
		return (List) this.itemsByKey.get(buildKey(MetadataType.MODELITEM.getCode(), QueryType.ENENUMALIAS.getCode()));
	}

	@Override
	public final List<String> getAppEnums() {
		// App-level lists are keyed by MetadataType.APP with AppType codes. A label code may
		// repeat across label enums, because the type part of the key still tells them apart.
		return (List) this.itemsByKey.get(buildKey(MetadataType.APP.getCode(), AppType.APPENUM.getCode()));
	}

	@Override
	public final List<String> getCarboncoreParams() {
		return (List) this.itemsByKey.get(buildKey(MetadataType.APP.getCode(), AppType.CARBONCOREPARAMS.getCode()));
	}

	@Override
	public final List<String> getRelationGroups() {
		return (List) this.itemsByKey.get(buildKey(MetadataType.MODELITEM.getCode(), QueryType.RELATIONGROUP.getCode()));
	}

	@Override
	public final List<String> getEnumAppedItables() {
		return (List) this.itemsByKey.get(buildKey(MetadataType.MODELITEM.getCode(), QueryType.ENUMAPPEDITABLE.getCode()));
	}

	/**
	 * Filter lists use MetadataType.FILTERINFO with ItemKind codes.
	 */
	@Override
	public final List<String> getCells() {
		return (List) this.itemsByKey.get(buildKey(MetadataType.FILTERINFO.getCode(), ItemKind.CELL.getCode()));
	}

	@Override
	public final List<String> getGroups() {
		return (List) this.itemsByKey.get(buildKey(MetadataType.FILTERINFO.getCode(), ItemKind.GROUP.getCode()));
	}

	@Override
	public final List<String> getBaseItems() {
		// Structure lists use MetadataType.STRUCELEMENT with StructType codes.
		return (List) this.itemsByKey.get(buildKey(MetadataType.STRUCELEMENT.getCode(), StructType.BASE.getCode()));
	}

	/**
	 * Kept apart from getRelationTypes: both use a RELATIONTYPE label, but this one takes the
	 * StructType code under STRUCELEMENT.
	 */
	@Override
	public final List<String> getStrucRelationTypes() {
		return (List) this.itemsByKey.get(buildKey(MetadataType.STRUCELEMENT.getCode(), StructType.RELATIONTYPE.getCode()));
	}

	@Override
	public final List<String> getModules() {
		return (List) this.itemsByKey.get(buildKey(MetadataType.STRUCELEMENT.getCode(), StructType.MODULE.getCode()));
	}

	@Override
	public final List<String> getStrucRefs() {
		return (List) this.itemsByKey.get(buildKey(MetadataType.STRUCELEMENT.getCode(), StructType.STRUCREFSTRUC.getCode()));
	}

	@Override
	public final Long getProgramId() {
		return this.programId;
	}

	@Override
	public final List<String> getDbIndexes() {
		return (List) this.itemsByKey.get(buildKey(MetadataType.MODELITEM.getCode(), QueryType.DBINDEX.getCode()));
	}

}
