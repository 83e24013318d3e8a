/*
 * Flattens a ModelBundle into a DDMetadataVO made of a model-item tree, model table settings,
 * column definitions, relations, relation groups and enumeration items. toMetadataVo builds the
 * tree in three passes: models, then attribute groups whose owning model was seen, then attributes
 * whose group was accepted. A node whose parent is unknown is therefore dropped. The other lists
 * come from ModelConverter and are copied field by field into DD value objects. The attribute pass
 * also marks a model as needing a file when it owns a file-item attribute, which is why
 * buildMiModels must run after it.
 */
package com.renvavex.carbonmodel.convert;

import com.renvavex.carboncore.model.ModelType;
import com.renvavex.carboncore.model2.RelationType;
import com.renvavex.carboncore.model2.ConfigEntry;
import com.renvavex.carboncore.model2.Definition;
import com.renvavex.carboncore.model2.Metric;
import com.renvavex.carboncore.model2.Option;
import com.renvavex.carbonmodel.constant.dto.MiModel;
import com.renvavex.carbonmodel.constant.dto.ModelAttrGroup;
import com.renvavex.carbonmodel.constant.dto.ModelAttribute;
import com.renvavex.carbonmodel.constant.dto.ModelBundle;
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

public final class MetadataVoBuilder {

    /**
     * Order inside this method matters: the tree passes change MiModel objects through
     * setCreateFile before buildMiModels reads isCreateFile.
     */
    public static DDMetadataVO toMetadataVo(ModelBundle modelBundle) {
        DDMetadataVO metadataVo = new DDMetadataVO();

        Collection<MiModel> miModels = modelBundle.getMiModels();
        Collection<ModelAttrGroup> modelAttrGroups = modelBundle.getModelAttrGroups();
        Collection<ModelAttribute> modelAttributes = modelBundle.getModelAttributes();
        // Items are appended in pass order, so all models come before all groups, and all groups
        // before all attributes.
        List<DDModelItem> modelItems = new ArrayList();
        // Maps each model code to the bundle's own MiModel object, so flag changes made through
        // this map reach modelBundle. A repeated code keeps the last model in the map, but each
        // model still adds its own item.
        Map<String, MiModel> modelMap = new HashMap<>();
        if (miModels != null) {
            DDModelItem ddModelItem = null;
            for (MiModel miModel : miModels) {
                modelMap.put(miModel.getCode(), miModel);
                ddModelItem = new DDModelItem();
                ddModelItem.setCode(miModel.getCode());
                ddModelItem.setName(miModel.getName());
                ddModelItem.setEname(miModel.getEnName());
                ddModelItem.setType(ModelConverter.toModelType(miModel.getType()).getCode());
                // Models are the roots of the tree: they have no parent, and each belongs to
                // itself.
                ddModelItem.setParent(null);
                ddModelItem.setBelongModel(miModel.getCode());
                // A usable model gets state 1 and any other model gets 0.
                ddModelItem.setUsingState(miModel.isUsable() ? 1 : 0);
                modelItems.add(ddModelItem);
            }
        }

        Map<String, ModelAttrGroup> groupMap = new HashMap<>();
        if (modelAttrGroups != null) {
            for (ModelAttrGroup modelAttrGroup : modelAttrGroups) {
                // A group is kept only if its model code was seen in the first pass. A group with
                // a missing or null model produces no item and no map entry, so its attributes are
                // dropped as well.
                if (modelAttrGroup.getBelongModelCode() != null && modelMap.keySet().contains(modelAttrGroup.getBelongModelCode())) {
                    groupMap.put(modelAttrGroup.getCode(), modelAttrGroup);
                    DDModelItem ddModelItem = new DDModelItem();
                    ddModelItem.setCode(modelAttrGroup.getCode());
                    ddModelItem.setName(modelAttrGroup.getName());
                    ddModelItem.setEname(modelAttrGroup.getEnName());
                    ddModelItem.setType(ModelConverter.toGroupType(modelAttrGroup.getType()).getCode());
                    ddModelItem.setParent(modelAttrGroup.getBelongModelCode());
                    ddModelItem.setBelongModel(modelAttrGroup.getBelongModelCode());
                    // Groups always get state 1.
                    ddModelItem.setUsingState(1);
                    modelItems.add(ddModelItem);
                }
            }
        }
        if (modelAttributes != null) {
            DDModelItem ddModelItem = null;
            for (ModelAttribute modelAttribute : modelAttributes) {
                // Attributes are kept only when their group was accepted in the previous pass.
                // That also guarantees the groupMap and modelMap lookups below find an entry.
                if (groupMap.keySet().contains(modelAttribute.getBelongGroupCode())) {
                    ddModelItem = new DDModelItem();
                    ddModelItem.setCode(modelAttribute.getCode());
                    ddModelItem.setName(modelAttribute.getName());
                    ddModelItem.setEname(modelAttribute.getEnName());
                    ModelType modelType = ModelConverter.toAttributeType(modelAttribute.getType());
                    ddModelItem.setType(modelType.getCode());
                    ddModelItem.setParent(modelAttribute.getBelongGroupCode());
                    ModelAttrGroup modelAttrGroup = groupMap.get(modelAttribute.getBelongGroupCode());
                    // The owning model is taken from the group. For example, an attribute under
                    // group g1 of model m1 gets parent g1 and belongModel m1.
                    ddModelItem.setBelongModel(modelAttrGroup.getBelongModelCode());
                    if (modelType == ModelType.FILE_ITEM) {
                        // A single file-item attribute is enough to mark its whole model. The flag
                        // is set on the shared MiModel and becomes needCreateFile 1 in
                        // buildMiModels.
                        modelMap.get(modelAttrGroup.getBelongModelCode()).setCreateFile(true);
                    }
                    ddModelItem.setUsingState(modelAttribute.isUsable() ? 1 : 0);
                    modelItems.add(ddModelItem);
                }
            }
        }
        metadataVo.setModelItemList(modelItems);

        // This must stay after the attribute pass, or the create-file flags set there would not be
        // read.
        metadataVo.setMetaModelList(buildMiModels(modelBundle.getMiModels()));
        // Column definitions are built from the raw bundle collections, not from the filtered
        // tree. Groups and attributes dropped above are still passed to ModelConverter.
        List<Definition> definitions = ModelConverter.toDefinitions(
                modelBundle.getMiModels(),
                modelBundle.getModelAttrGroups(),
                modelBundle.getModelAttributes());
        metadataVo.setMiRdbMetadata(buildMiRdbMetadata(definitions));
        // The same relation collection feeds both the relation types and the relation groups.
        List<RelationType> relationTypeList = ModelConverter.toRelationTypes(modelBundle.getModelRelations());
        metadataVo.setModelRelation(buildModelRelations(relationTypeList));
        List<Metric> metricList = ModelConverter.toRelationGroups(modelBundle.getModelRelations());
        metadataVo.setModelRelationGroup(buildModelRelationGroups(metricList));

        List<ConfigEntry> configEntries = ModelConverter.toConfigEntries(modelBundle.getCasenumItems());
        metadataVo.setCasenumItemList(buildCasenumItems(configEntries));
        return metadataVo;
    }

    private static List<DDMiRdbIndex> buildRdbIndexes(List<Option> options) {
        List<DDMiRdbIndex> indexes = new ArrayList<>();
        DDMiRdbIndex index;
        for (Option option : options) {
            index = new DDMiRdbIndex();
        }

        return indexes;
    }

    private static List<DDMiRdbIndexItem> buildIndexItems(List<Option> options) {
        List<DDMiRdbIndexItem> indexItems = new ArrayList<>();
        DDMiRdbIndexItem indexItem;
        for (Option option : options) {
            // One blank index item is created per option, so the result has as many items as
            // options.
            indexItem = new DDMiRdbIndexItem();
            indexItems.add(indexItem);
        }
        return indexItems;
    }

    /**
     * The entry's name and parent ID are copied as they are.
     */
    private static List<DDCasenumItem> buildCasenumItems(List<ConfigEntry> entries) {
        List<DDCasenumItem> items = new ArrayList<>();

        for (ConfigEntry entry : entries) {
            DDCasenumItem item = new DDCasenumItem();
            // The id is copied along with the name and parent ID, and the output keeps the order
            // of the entries.
            item.setId(entry.getId());
            item.setName(entry.getName());
            item.setParentId(entry.getParentId());
            items.add(item);
        }

        return items;
    }

    private static List<DDModelRelationGroup> buildModelRelationGroups(List<Metric> metricList) {
        List<DDModelRelationGroup> modelRelationGroups = new ArrayList<>();
        for (Metric metric : metricList) {
            DDModelRelationGroup item = new DDModelRelationGroup();
            // The id passes through its string form into BigInteger, so 123L becomes BigInteger
            // 123.
            item.setIdGroup(new BigInteger(metric.getId().toString()));
            // The relation group's fields fill the group fields of the same names: table name,
            // column name, primary column name and model code.
            item.setStorageModeGroup(metric.getStorageMode().getValue());
            item.setTableNameGroup(metric.getTableName());
            item.setColNameGroup(metric.getColName());
            item.setPrimaryColNameGroup(metric.getPrimaryColName());
            item.setModelCode(metric.getModelCode());
            modelRelationGroups.add(item);
        }
        return modelRelationGroups;
    }

    private static List<DDModelRelation> buildModelRelations(List<RelationType> relationTypeList) {
        List<DDModelRelation> modelRelations = new ArrayList<>();
        for (RelationType column : relationTypeList) {
            DDModelRelation relation = new DDModelRelation();
            // Same string-to-BigInteger rule as the relation groups, also for the storage group
            // below.
            relation.setTypeCode(new BigInteger(column.getId().toString()));
            relation.setName(column.getName());
            relation.setLeftModelCode(column.getLeftModelCode());
            relation.setRightModelCode(column.getRightModelCode());
            // The cardinality is stored as its getValue result.
            relation.setRelationType(column.getCardinality().getValue());
            relation.setStorageGroup(new BigInteger(column.getStorageGroup().toString()));
            modelRelations.add(relation);
        }

        return modelRelations;
    }

    private static List<DDMiRdbMetadata> buildMiRdbMetadata(List<Definition> definitions) {

        List<DDMiRdbMetadata> metadatas = new ArrayList<>();

        for (Definition definition : definitions) {
            DDMiRdbMetadata metadata = new DDMiRdbMetadata();
            metadata.setItemCode(definition.getItemCode());
            // Column role and data type are stored as their getValue results, and every column is
            // marked in use with state 1.
            metadata.setColRole(definition.getColRole().getValue());
            metadata.setColName(definition.getColName());
            metadata.setDataType(definition.getDataType().getValue());
            metadata.setBelongTable(definition.getBelongTable());
            metadata.setUsingState(1);
            metadata.setDataLength(definition.getDataLength());
            metadata.setBelongModel(definition.getBelongModel());
            metadatas.add(metadata);
        }

        return metadatas;
    }

    private static List<DDMiModel> buildMiModels(Collection<MiModel> miModels) {
        List<DDMiModel> ddModels = new ArrayList<>();
        // A null collection yields an empty list, matching the null handling of the tree passes.
        if (miModels != null) {
            DDMiModel ddMiModel;
            for (MiModel miModel : miModels) {
                ddMiModel = new DDMiModel();
                ddMiModel.setCode(miModel.getCode());
                ddMiModel.setModelType(ModelConverter.toModelType(miModel.getType()).getCode());
                // The primary key's value type is converted through ModelConverter.toDataType and
                // stored as its value.
                ddMiModel.setDataType(ModelConverter.toDataType(miModel.getPkValueType()).getValue());
                ddMiModel.setPrimaryColName(miModel.getPkName());
                ddMiModel.setBelongModel(miModel.getCode());
                // Boolean flags become 1 or 0, as elsewhere in this class.
                ddMiModel.setNeedHistory(miModel.isNeedHistory() ? 1 : 0);
                ddMiModel.setRecordNeedCache(miModel.isRecordNeedCache() ? 1 : 0);
                ddMiModel.setRelationNeedCache(miModel.isRelationNeedCache() ? 1 : 0);
                ddMiModel.setNeedRunningLogger(miModel.isRunningLogger() ? 1 : 0);
                // isCreateFile is true here only if it was already set on the input model or the
                // attribute pass found a file item for this model.
                if (miModel.isCreateFile()) {
                    ddMiModel.setNeedCreateFile(1);
                } else {
                    ddMiModel.setNeedCreateFile(0);
                }
                ddModels.add(ddMiModel);
            }
        }
        return ddModels;
    }

    /**
     * Builds the same three-pass model-item list as the start of toMetadataVo, including the
     * create-file marking on the given MiModel objects.
     */
    private static List<DDModelItem> buildModelItems(
            Collection<MiModel> miModels,
            Collection<ModelAttrGroup> modelAttrGroups,
            Collection<ModelAttribute> modelAttributes) {
        List<DDModelItem> modelItems = new ArrayList();
        Map<String, MiModel> modelMap = new HashMap<>();
        if (miModels != null) {
            DDModelItem ddModelItem;
            for (MiModel miModel : miModels) {
                modelMap.put(miModel.getCode(), miModel);
                ddModelItem = new DDModelItem();
                ddModelItem.setCode(miModel.getCode());
                ddModelItem.setName(miModel.getName());
                ddModelItem.setEname(miModel.getEnName());
                ddModelItem.setType(ModelConverter.toModelType(miModel.getType()).getCode());
                ddModelItem.setParent(null);
                ddModelItem.setBelongModel(miModel.getCode());
                ddModelItem.setUsingState(miModel.isUsable() ? 1 : 0);
                modelItems.add(ddModelItem);
            }
        }

        Map<String, ModelAttrGroup> groupMap = new HashMap<>();
        if (modelAttrGroups != null) {
            for (ModelAttrGroup modelAttrGroup : modelAttrGroups) {
                // Same filter as in toMetadataVo: only groups whose model code is in modelMap are
                // kept.
                if (modelAttrGroup.getBelongModelCode() != null && modelMap.keySet().contains(modelAttrGroup.getBelongModelCode())) {
                    groupMap.put(modelAttrGroup.getCode(), modelAttrGroup);
                    DDModelItem ddModelItem = new DDModelItem();
                    ddModelItem.setCode(modelAttrGroup.getCode());
                    ddModelItem.setName(modelAttrGroup.getName());
                    ddModelItem.setEname(modelAttrGroup.getEnName());
                    ddModelItem.setType(ModelConverter.toGroupType(modelAttrGroup.getType()).getCode());
                    ddModelItem.setParent(modelAttrGroup.getBelongModelCode());
                    ddModelItem.setBelongModel(modelAttrGroup.getBelongModelCode());
                    ddModelItem.setUsingState(1);
                    modelItems.add(ddModelItem);
                }
            }
        }
        if (modelAttributes != null) {
            DDModelItem ddModelItem = null;
            for (ModelAttribute modelAttribute : modelAttributes) {
                if (groupMap.keySet().contains(modelAttribute.getBelongGroupCode())) {
                    ddModelItem = new DDModelItem();
                    ddModelItem.setCode(modelAttribute.getCode());
                    ddModelItem.setName(modelAttribute.getName());
                    ddModelItem.setEname(modelAttribute.getEnName());
                    ModelType modelType = ModelConverter.toAttributeType(modelAttribute.getType());
                    ddModelItem.setType(modelType.getCode());
                    ddModelItem.setParent(modelAttribute.getBelongGroupCode());
                    ModelAttrGroup modelAttrGroup = groupMap.get(modelAttribute.getBelongGroupCode());
                    ddModelItem.setBelongModel(modelAttrGroup.getBelongModelCode());
                    if (modelType == ModelType.FILE_ITEM) {
                        // As in toMetadataVo, the flag lands on the caller's MiModel object.
                        modelMap.get(modelAttrGroup.getBelongModelCode()).setCreateFile(true);
                    }
                    ddModelItem.setUsingState(modelAttribute.isUsable() ? 1 : 0);
                    modelItems.add(ddModelItem);
                }
            }
        }

        return modelItems;
    }
}
