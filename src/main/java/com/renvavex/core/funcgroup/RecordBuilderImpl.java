/*
 * Serves two roles. An instance wraps an AttributeRecord for one model and record code and
 * forwards attribute calls to it, each returning this for chaining. The static buildMetadata
 * converts a ModelBundle into a DDMetadataVO. It first builds a flat item tree in which models
 * have no parent, groups point to their model and attributes point to their group. It then fills
 * the model, column, relation, relation group and casenum lists through ModelConverter. Groups and
 * attributes whose parent is not in the bundle are left out of the tree.
 */
package com.renvavex.core.funcgroup;

import com.renvavex.carbon.fg.ops.FGRecordOps;
import com.renvavex.carbon.record.FGAttribute;
import com.renvavex.carboncore.model2.ConfigEntry;
import com.renvavex.carboncore.model2.RelationType;
import com.renvavex.carboncore.model2.Definition;
import com.renvavex.carboncore.ddl.rdb.entity.IndexEntry;
import com.renvavex.carboncore.model2.Metric;
import com.renvavex.carboncore.model.ModelType;
import com.renvavex.carbonmodel.convert.ModelConverter;
import com.renvavex.carbonmodel.constant.dto.MiModel;
import com.renvavex.carbonmodel.constant.dto.ModelAttrGroup;
import com.renvavex.carbonmodel.constant.dto.ModelAttribute;
import com.renvavex.carbonmodel.constant.dto.ModelBundle;
import com.renvavex.core.query2.AttributeOps;
import com.renvavex.core.query.serial.AttributeRecord;
import com.renvavex.ddl.vo.DDCasenumItem;
import com.renvavex.ddl.vo.DDMetadataVO;
import com.renvavex.ddl.vo.DDMiModel;
import com.renvavex.ddl.vo.DDMiRdbIndex;
import com.renvavex.ddl.vo.DDMiRdbIndexItem;
import com.renvavex.ddl.vo.DDMiRdbMetadata;
import com.renvavex.ddl.vo.DDModelItem;
import com.renvavex.ddl.vo.DDModelRelation;
import com.renvavex.ddl.vo.DDModelRelationGroup;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * FGAttribute  ===>> FGRecord
 *
 */
public class RecordBuilderImpl implements FGAttributeBuilder {

	/**
	 * 创建实例
	 *
	 * @param modelCode  目标Model编码
	 * @param recordCode 目标Record编码
	 */
	public static FGAttributeBuilder create(String modelCode, String recordCode) {
		// create is the only path that sets recordOps; the public no-argument constructor does
		// not.
		return new RecordBuilderImpl(modelCode, recordCode);
	}

	// ------------------------------------------------------------------------

	private AttributeOps recordOps;

	/**
	 * Returns the field itself, so each call hands back the same AttributeRecord that later
	 * with-calls change.
	 */
	@Override
	public final FGRecordOps getRecordOps() { return recordOps; }

	private RecordBuilderImpl(String modelCode, String recordCode) {
		recordOps = new AttributeRecord(modelCode, recordCode);
	}

	@Override
	public final FGAttributeBuilder withAttributes(Collection<FGAttribute> attributes) {
		// Unlike withAttribute, null elements are passed on to addAttribute rather than skipped,
		// and a null collection throws.
		attributes.forEach(at -> recordOps.addAttribute(at));
		return this;
	}

	@Override
	public final FGAttributeBuilder withAttribute(FGAttribute attribute) {
		// A null attribute leaves the record unchanged and still returns this, so chains continue.
		if (attribute != null) {
			recordOps.addAttribute(attribute);
		}
		return this;
	}

	@Override
	public final FGAttributeBuilder withoutAttribute(FGAttribute attribute) {
		if (attribute != null) {
			recordOps.modifyAttribute(attribute);
		}
		return this;
	}

	@Override
	public final FGAttributeBuilder withAttributeUpdate(FGAttribute attribute) {
		if (attribute != null) {
			recordOps.removeAttribute(attribute);
		}
		return this;
	}

	/**
	 * Leaves recordOps null, so getRecordOps returns null and any with-call that passes a non-null
	 * attribute throws NullPointerException.
	 */
	public RecordBuilderImpl() {}

	/**
	 * Builds the VO in a fixed order: first the item tree, then the lists converted from the
	 * bundle. A null models, groups or attributes collection is treated as empty in the tree.
	 */
	public static DDMetadataVO buildMetadata(ModelBundle it) {
		DDMetadataVO ret = new DDMetadataVO();
		Collection<MiModel> rMiModels = it.getMiModels();
		Collection<ModelAttrGroup> rModelAttrGroups = it.getModelAttrGroups();
		Collection<ModelAttribute> rModelAttributes = it.getModelAttributes();

		List<DDModelItem> idiModelItemList = new ArrayList<DDModelItem>();
		Map<String, MiModel> idmModels = new HashMap<String, MiModel>();
		// Each model is kept in idmModels by code so that groups can be checked against it. A
		// later model with the same code replaces the earlier one in the map, but both still get
		// an item.
		if (rMiModels != null) {
			for (MiModel rMiModel : rMiModels) {
				idmModels.put(rMiModel.getCode(), rMiModel);
				DDModelItem idModelItem = new DDModelItem();
				idModelItem.setCode(rMiModel.getCode());
				idModelItem.setName(rMiModel.getName());
				idModelItem.setEname(rMiModel.getEnName());
				idModelItem.setType(ModelConverter.toModelType(rMiModel.getType()).getCode());
				// Models are the roots of the tree: they have no parent, and belongModel is their
				// own code.
				idModelItem.setParent(null);
				idModelItem.setBelongModel(rMiModel.getCode());
				// A usable model maps to 1 and any other to 0; groups, further down, are always
				// written as 1.
				idModelItem.setUsingState(rMiModel.isUsable() ? 1 : 0);
				idiModelItemList.add(idModelItem);
			}
		}

		Map<String, ModelAttrGroup> idmGroups = new HashMap<String, ModelAttrGroup>();
		if (rModelAttrGroups != null) {
			for (ModelAttrGroup rModelAttrGroup : rModelAttrGroups) {
				// A group is admitted only when its owning model is in this bundle. Its code then
				// goes into idmGroups for the attribute pass.
				if (rModelAttrGroup.getBelongModelCode() != null &&
						idmModels.keySet().contains(rModelAttrGroup.getBelongModelCode())) {

					idmGroups.put(rModelAttrGroup.getCode(), rModelAttrGroup);
					DDModelItem idModelItem = new DDModelItem();
					idModelItem.setCode(rModelAttrGroup.getCode());
					idModelItem.setName(rModelAttrGroup.getName());
					idModelItem.setEname(rModelAttrGroup.getEnName());
					idModelItem.setType(ModelConverter.toGroupType(rModelAttrGroup.getType()).getCode());
					idModelItem.setParent(rModelAttrGroup.getBelongModelCode());
					idModelItem.setBelongModel(rModelAttrGroup.getBelongModelCode());
					idModelItem.setUsingState(1);
					idiModelItemList.add(idModelItem);
				}
			}
		}

		if (rModelAttributes != null) {
			for (ModelAttribute rModelAttribute : rModelAttributes) {
				// Attributes are admitted only through an admitted group, so one under a dropped
				// or unknown group is left out. For example, with model M, group G in M and
				// attribute A in G, the items are M (parent null), G (parent M) and A (parent G,
				// belongModel M).
				if (idmGroups.keySet().contains(rModelAttribute.getBelongGroupCode())) {
					DDModelItem idModelItem = new DDModelItem();
					idModelItem.setCode(rModelAttribute.getCode());
					idModelItem.setName(rModelAttribute.getName());
					idModelItem.setEname(rModelAttribute.getEnName());
					ModelType type = ModelConverter.toAttributeType(rModelAttribute.getType());
					idModelItem.setType(type.getCode());
					idModelItem.setParent(rModelAttribute.getBelongGroupCode());
					// group is non-null here because of the check above. idmModels.get on its
					// model code is also non-null, because a group enters idmGroups only when its
					// model is present.
					ModelAttrGroup group = idmGroups.get(rModelAttribute.getBelongGroupCode());
					idModelItem.setBelongModel(group.getBelongModelCode());

					// 添加文件
					if (type == ModelType.FILE_ITEM) {
						// A FILE_ITEM attribute sets createFile on its owning MiModel.
						// buildMiModels, called later, reads isCreateFile to set needCreateFile,
						// so this loop has to run before it.
						idmModels.get(group.getBelongModelCode()).setCreateFile(Boolean.TRUE);
					}

					idModelItem.setUsingState(rModelAttribute.isUsable() ? 1 : 0);
					idiModelItemList.add(idModelItem);
				}
			}
		}
		ret.setModelItemList(idiModelItemList);

		// The builders called here iterate their input without a null check, so each converted
		// list has to be non-null; buildMiModels alone accepts null.
		ret.setMetaModelList(buildMiModels(it.getMiModels()));
		ret.setMiRdbMetadata(buildMiRdbMetadata(ModelConverter.toDefinitions(it.getMiModels(), it.getModelAttrGroups(), it.getModelAttributes())));
		ret.setModelRelation(buildModelRelations(ModelConverter.toRelationTypes(it.getModelRelations())));
		ret.setModelRelationGroup(buildModelRelationGroups(ModelConverter.toRelationGroups(it.getModelRelations())));
		ret.setCasenumItemList(buildCasenumItems(ModelConverter.toConfigEntries(it.getCasenumItems())));

		return ret;
	}

	// 只创建索引对象, 不加入结果
	private static List<DDMiRdbIndex> buildRdbIndexes(List<IndexEntry> it) {
		List<DDMiRdbIndex> ret = new ArrayList<DDMiRdbIndex>();
		for (Object item : it) {
			new DDMiRdbIndex();
		}
		return ret;
	}

	private static List<DDMiRdbIndexItem> buildRdbIndexItems(List<IndexEntry> it) {
		List<DDMiRdbIndexItem> ret = new ArrayList<DDMiRdbIndexItem>();
		for (Object item : it) {
			ret.add(new DDMiRdbIndexItem());
		}
		return ret;
	}

	/**
	 * A null list throws here. The entry name becomes the item name and the parent id its parent.
	 */
	private static List<DDCasenumItem> buildCasenumItems(List<ConfigEntry> it) {
		List<DDCasenumItem> ret = new ArrayList<DDCasenumItem>();
		for (ConfigEntry sl : it) {
			DDCasenumItem casenumItem = new DDCasenumItem();
			casenumItem.setId(sl.getId());
			casenumItem.setName(sl.getName());
			casenumItem.setParentId(sl.getParentId());
			ret.add(casenumItem);
		}
		return ret;
	}

	private static List<DDModelRelationGroup> buildModelRelationGroups(List<Metric> rMetrics) {
		List<DDModelRelationGroup> ret = new ArrayList<DDModelRelationGroup>();
		for (Metric rMetric : rMetrics) {
			DDModelRelationGroup idModelRelationGroup = new DDModelRelationGroup();
			// The id goes through its string form into BigInteger, so it must print as a decimal
			// integer or NumberFormatException is thrown. For example, 1001L gives "1001", which
			// gives 1001.
			idModelRelationGroup.setIdGroup(new BigInteger(rMetric.getId().toString()));
			idModelRelationGroup.setStorageModeGroup(rMetric.getStorageMode().getCode());
			idModelRelationGroup.setTableNameGroup(rMetric.getTableName());
			idModelRelationGroup.setColNameGroup(rMetric.getColName());
			idModelRelationGroup.setPrimaryColNameGroup(rMetric.getPrimaryColName());
			idModelRelationGroup.setModelCode(rMetric.getModelCode());
			ret.add(idModelRelationGroup);
		}
		return ret;
	}

	private static List<DDModelRelation> buildModelRelations(List<RelationType> rColumns) {
		List<DDModelRelation> ret = new ArrayList<DDModelRelation>();
		// A null list throws. Each relation type becomes one row, whose relationType is the code
		// of its cardinality.
		for (RelationType rColumn : rColumns) {
			DDModelRelation idModelRelation = new DDModelRelation();
			idModelRelation.setTypeCode(new BigInteger(rColumn.getId().toString()));
			idModelRelation.setName(rColumn.getName());
			idModelRelation.setLeftModelCode(rColumn.getLeftModelCode());
			idModelRelation.setRightModelCode(rColumn.getRightModelCode());
			idModelRelation.setRelationType(rColumn.getCardinality().getCode());
			// The storage group follows the same conversion rules.
			idModelRelation.setStorageGroup(new BigInteger(rColumn.getStorageGroup().toString()));
			ret.add(idModelRelation);
		}
		return ret;
	}

	private static List<DDMiRdbMetadata> buildMiRdbMetadata(List<Definition> rDefinitions) {
		List<DDMiRdbMetadata> ret = new ArrayList<DDMiRdbMetadata>();
		// A null list throws, and every column row is written with usingState 1 whatever the
		// definition says.
		for (Definition rDefinition : rDefinitions) {
			DDMiRdbMetadata idMiRdbMetadata = new DDMiRdbMetadata();
			idMiRdbMetadata.setItemCode(rDefinition.getItemCode());
			idMiRdbMetadata.setColRole(rDefinition.getColRole().getValue());
			idMiRdbMetadata.setColName(rDefinition.getColName());
			idMiRdbMetadata.setDataType(rDefinition.getDataType().getCode());
			idMiRdbMetadata.setBelongTable(rDefinition.getBelongTable());
			idMiRdbMetadata.setUsingState(1);
			idMiRdbMetadata.setDataLength(rDefinition.getDataLength());
			idMiRdbMetadata.setBelongModel(rDefinition.getBelongModel());
			ret.add(idMiRdbMetadata);
		}
		return ret;
	}

	/**
	 * A null collection gives an empty list, and each boolean flag on the model is written as 1 or
	 * 0.
	 */
	private static List<DDMiModel> buildMiModels(Collection<MiModel> rMiModels) {
		List<DDMiModel> ret = new ArrayList<DDMiModel>();
		if (rMiModels != null) {
			for (MiModel rMiModel : rMiModels) {
				DDMiModel idMiModel = new DDMiModel();
				idMiModel.setCode(rMiModel.getCode());
				idMiModel.setModelType(ModelConverter.toModelType(rMiModel.getType()).getCode());
				idMiModel.setDataType(ModelConverter.toDataType(rMiModel.getPkValueType()).getCode());
				idMiModel.setPrimaryColName(rMiModel.getPkName());
				idMiModel.setBelongModel(rMiModel.getCode());
				idMiModel.setNeedHistory(rMiModel.isNeedHistory() ? 1 : 0);
				idMiModel.setRecordNeedCache(rMiModel.isRecordNeedCache() ? 1 : 0);
				idMiModel.setRelationNeedCache(rMiModel.isRelationNeedCache() ? 1 : 0);
				idMiModel.setNeedRunningLogger(rMiModel.isRunningLogger() ? 1 : 0);

				// needCreateFile also reflects flags set on the model by buildMetadata's attribute
				// pass.
				if (rMiModel.isCreateFile()) {
					idMiModel.setNeedCreateFile(1);
				} else {
					idMiModel.setNeedCreateFile(0);
				}
				ret.add(idMiModel);
			}
		}
		return ret;
	}

	/**
	 * Produces the same item list that buildMetadata builds inline, including the createFile
	 * change on the given MiModels.
	 */
	private static List<DDModelItem> buildModelItems(Collection<MiModel> rMiModels
			, Collection<ModelAttrGroup> rModelAttrGroups
			, Collection<ModelAttribute> rModelAttributes) {
		List<DDModelItem> ret = new ArrayList<DDModelItem>();
		Map<String, MiModel> idmModels = new HashMap<String, MiModel>();
		if (rMiModels != null) {
			for (MiModel rMiModel : rMiModels) {
				idmModels.put(rMiModel.getCode(), rMiModel);
				DDModelItem idModelItem = new DDModelItem();
				idModelItem.setCode(rMiModel.getCode());
				idModelItem.setName(rMiModel.getName());
				idModelItem.setEname(rMiModel.getEnName());
				idModelItem.setType(ModelConverter.toModelType(rMiModel.getType()).getCode());
				idModelItem.setParent(null);
				idModelItem.setBelongModel(rMiModel.getCode());
				idModelItem.setUsingState(rMiModel.isUsable() ? 1 : 0);
				ret.add(idModelItem);
			}
		}

		Map<String, ModelAttrGroup> idmGroups = new HashMap<String, ModelAttrGroup>();
		if (rModelAttrGroups != null) {
			for (ModelAttrGroup rModelAttrGroup : rModelAttrGroups) {
				if (rModelAttrGroup.getBelongModelCode() != null &&
						idmModels.keySet().contains(rModelAttrGroup.getBelongModelCode())) {

					idmGroups.put(rModelAttrGroup.getCode(), rModelAttrGroup);
					DDModelItem idModelItem = new DDModelItem();
					idModelItem.setCode(rModelAttrGroup.getCode());
					idModelItem.setName(rModelAttrGroup.getName());
					idModelItem.setEname(rModelAttrGroup.getEnName());
					idModelItem.setType(ModelConverter.toGroupType(rModelAttrGroup.getType()).getCode());
					idModelItem.setParent(rModelAttrGroup.getBelongModelCode());
					idModelItem.setBelongModel(rModelAttrGroup.getBelongModelCode());
					idModelItem.setUsingState(1);
					ret.add(idModelItem);
				}
			}
		}

		if (rModelAttributes != null) {
			for (ModelAttribute rModelAttribute : rModelAttributes) {
				if (idmGroups.keySet().contains(rModelAttribute.getBelongGroupCode())) {
					DDModelItem idModelItem = new DDModelItem();
					idModelItem.setCode(rModelAttribute.getCode());
					idModelItem.setName(rModelAttribute.getName());
					idModelItem.setEname(rModelAttribute.getEnName());
					ModelType type = ModelConverter.toAttributeType(rModelAttribute.getType());
					idModelItem.setType(type.getCode());
					idModelItem.setParent(rModelAttribute.getBelongGroupCode());
					ModelAttrGroup group = idmGroups.get(rModelAttribute.getBelongGroupCode());
					idModelItem.setBelongModel(group.getBelongModelCode());

					// 添加文件
					if (type == ModelType.FILE_ITEM) {
						idmModels.get(group.getBelongModelCode()).setCreateFile(Boolean.TRUE);
					}

					idModelItem.setUsingState(rModelAttribute.isUsable() ? 1 : 0);
					ret.add(idModelItem);
				}
			}
		}
		return ret;
	}
}
