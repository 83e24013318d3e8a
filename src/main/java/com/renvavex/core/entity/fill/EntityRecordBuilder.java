/*
 * Converts a list of data entities into one RelationStore for the loader: getSource looks up each
 * entity's metadata model by its title path and folds every entity into a single store, built once
 * and then reused. For each entity, condition junctions are attached, a host record is built, and
 * related entities are expanded breadth-first through RelationRecordBuilder, writing relation
 * versions into VersionedStore instances. Later passes merge records sharing a code, turn
 * correlations into versions and add placeholder records for referenced guests. getNames and
 * getOptions expose the record codes and event lookup gathered along the way, so they are only
 * filled after getSource runs.
 */
package com.renvavex.core.entity.fill;

import com.valnoza.query2.EntityBinding;
import com.renvavex.carbon.entity.Entity;
import com.renvavex.carbon.entity.RelationEntity;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.carboncore.attribute.AttributeAccessor;
import com.renvavex.carboncore.model.AccessMode;
import com.renvavex.carboncore.model.Cardinality;
import com.renvavex.carbonmodel.VersionedStore;
import com.renvavex.core.record.RecordSettings;
import com.renvavex.core.correlation.CorrelatedRelation;
import com.renvavex.core.correlation.CorrelatedRelationStore;
import com.renvavex.core.relation.store.RelationRecord;
import com.renvavex.core.loader.LoadRequest;
import com.renvavex.core.loader.merge.RecordMerger;
import com.renvavex.core.writer.Store;
import com.renvavex.core.writer.StoreFactory;
import com.renvavex.core.lookup.DefaultRecordLookup;
import com.renvavex.core.lookup.EventType;
import com.renvavex.core.lookup.RecordLookup;
import com.renvavex.core.storage.EnumLookup;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.schema.node.ChangeEvent;
import com.renvavex.core.schema.node.ChildNode;
import com.renvavex.core.schema.node.MetaModel;
import com.renvavex.core.query.result.HandleRecordSource;
import com.renvavex.core.source.store.RelationStore;
import com.renvavex.core.source.store.impl.RelationStoreImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 根据实体生成库表源
 */
public class EntityRecordBuilder implements LoadRequest {
    private static Logger logger = LoggerFactory.getLogger(EntityRecordBuilder.class);
    private RelationStore result;//从实体转换生成赋值给result
    private List<Entity> entities;//数据实体
    private Integer level;//递归级别
    private List<String> recordCodes;//记录编号
    private AttributeAccessor queryHelper;//获取字段相关信息
    /**
     * Created by the first buildFromEntity call and then shared by every entity; stays null until
     * getSource builds at least one entity.
     */
    private RecordLookup eventLog;
    private RecordMerger recordMerger = RecordMerger.create();
    private MetadataFacade modelInfo = MetadataFacade.newFacade();

    public EntityRecordBuilder(RecordSettings settings, List<Entity> entities, Integer level) {
        this(entities, settings.getFieldConfig(), level);
    }

    public EntityRecordBuilder(RecordSettings settings, Entity entity, Integer level) {
        // Arrays.asList gives a fixed-size one-element list, which getSource only iterates.
        this(Arrays.asList(entity), settings.getFieldConfig(), level);
    }

    /**
     * Both public constructors end here; the field config from settings becomes the
     * AttributeAccessor handed to every RelationRecordBuilder.
     */
    private EntityRecordBuilder(List<Entity> entities, EnumLookup accessControl, Integer level) {
        this.entities = entities;
        this.queryHelper = new AttributeAccessor(accessControl);
        this.level = level;
        this.recordCodes = new ArrayList<>();
    }

    @Override
    public final RelationStore getSource() {
        // Null or empty input yields null without creating the event lookup.
        if (entities == null || entities.isEmpty()) {
            return null;
        }
        // 从底层实体开始生成数据源
        if (result != null) {
            // Only a non-null store is cached; if no entity produced a host record, result stays
            // null and the next call rebuilds.
            return result;
        }
        for (Entity entity : entities) {
            MetaModel metaModel = modelInfo.getStructureContainer(entity.getTitlePath());
            // Each call receives the store built so far, so with two entities the second adds its
            // records into the store returned by the first.
            result = buildFromEntity(entity, metaModel, result);
        }
        return result;
    }

    /**
     * Fills the given store, or a new one when it is null, with the entity's conditions, host
     * record, breadth-first related records and their relation versions, and returns that store.
     */
    private RelationStore buildFromEntity(Entity entity, MetaModel metaModel, RelationStore result) {
        ChangeEvent changeEvent;
        // One lookup is shared by all entities, so getOptions reflects the events of every entity
        // built.
        if (eventLog == null) {
            eventLog = new DefaultRecordLookup();
        }
        // Reuses the accumulated store when one is passed in; otherwise starts a fresh one.
        RelationStore foundation = result;
        if (foundation == null) {
            foundation = new RelationStoreImpl();
        }
        // 获取实体中条件
        for (Long key : entity.getConJunctionMap().keySet()) {
            // A key naming a model member attaches the junction by member name; otherwise a
            // matching child entry spreads the same junction to each of its ids, and keys matching
            // neither are ignored.
            changeEvent = metaModel.findMemberById(key);
            ProConJunction junction = entity.getConJunctionMap().get(key);
            if (changeEvent != null) {
                foundation.putCodeJunction(changeEvent.getName(), junction);
            } else {
                ChildNode childNode = metaModel.findEntryByKey(key);

                if (childNode != null) {
                    for (Long subKey : childNode.getIds()) {
                        foundation.putIdJunction(subKey, junction);
                    }
                }
            }
        }
        // 以层级生成宿主记录
        RelationRecordBuilder recordBuilder = new RelationRecordBuilder(entity, metaModel, level, queryHelper);
        HandleRecordSource record = recordBuilder.getRecord();

        // With no host record the incoming store is returned, which is null for the first entity,
        // so junctions put into a newly created store are not kept.
        if (record == null) {
            return result;
        }
        // When the store has no host code, any existing record with this code is removed before
        // the new host correlation is added.
        if (foundation.getHostCode() == null) {
            foundation.removeRecord(record.getRecordCode());
        }

        foundation.addRelationCorrelation(record);
        recordCodes.add(record.getRecordCode());
        eventLog.register(record.getRecordCode(), EventType.ENTITYHOST);
        // Builders are taken first-in first-out, so related entities are expanded level by level;
        // each sub-record's builder is appended to handle its own relations.
        List<RelationRecordBuilder> builders = new ArrayList<>();

        builders.add(recordBuilder);

        while (!builders.isEmpty()) {
            recordBuilder = builders.remove(0);

            EntityBinding dataProvider = recordBuilder.getDataProvider();
            String sourceCode = dataProvider.getLabel();
            Entity targetEntity = dataProvider.getEntity();
            MetaModel sourceModel = dataProvider.getBinding();
            String sourceModelCode = sourceModel.getName();

            CorrelatedRelationStore correlatedRelationStore = foundation.getRecordByCode(sourceCode);
            VersionedStore versionedStore;

            // Continues from an existing record for this label so earlier versions are kept;
            // otherwise starts one keyed by model name and label.
            if (correlatedRelationStore == null) {
                versionedStore = new VersionedStore(sourceModelCode, sourceCode);
            } else {
                versionedStore = new VersionedStore(correlatedRelationStore);
            }

            for (ChildNode childNode : sourceModel.getEntryList()) {
                List<RelationEntity> relationEntities = targetEntity.getRelationEntities(childNode.getKey());

                // Null means the entity has no entry for this child, so the child is skipped
                // without writing the store.
                if (relationEntities == null) {
                    continue;
                }

                // An empty but non-null list still writes the child's access mode for each of its
                // ids.
                boolean serialization = relationEntities.isEmpty();

                if (serialization) {
                    for (Long id : childNode.getIds()) {
                        versionedStore.replaceIfNewer(id, childNode.getAccess());
                    }
                }

                for (RelationEntity subRelationEntity : relationEntities) {
                    Long relationId = modelInfo.findRecordId(sourceModelCode, subRelationEntity.getRelationName());

                    // A relation without a target entity records only the access mode under the
                    // relation id.
                    if (subRelationEntity.getEntity() == null) {
                        versionedStore.replaceIfNewer(relationId, childNode.getAccess());
                    } else {
                        // 生成下属记录
                        RelationRecordBuilder subRecordBuilder = new RelationRecordBuilder(subRelationEntity.getEntity(), childNode, level, queryHelper);
                        HandleRecordSource subRecord = subRecordBuilder.getRecord();

                        if (subRecord == null) {
                            continue;
                        }
                        String guestRecordCode = subRecord.getRecordCode();

                        versionedStore.saveVersion(relationId, guestRecordCode, childNode.getAccess());

                        // Merges the new sub-record into any correlation already stored under the
                        // same code, so a guest reached from two hosts ends up as one record.
                        foundation.addRelationCorrelation(recordMerger.merge(foundation.getRelationCorrelation(guestRecordCode), subRecord));
                        recordCodes.add(subRecord.getRecordCode());
                        eventLog.registerRelation(new RelationRecord(sourceCode, relationId, subRecord.getRecordCode()), EventType.EXISTRELATION);

                        builders.add(subRecordBuilder);
                    }
                }

                // The store is re-added after every child entry, so it reflects all versions
                // written so far.
                foundation.addRecord(versionedStore.getStore());
            }

            // Adds the builder's single-cardinality references and its model record once its child
            // entries are processed.
            fillResultChildren(foundation, recordCodes, recordBuilder);
        }

        // 合并已存在的同编号记录
        for (HandleRecordSource subRecord : foundation.getRelationCorrelations()) {
            // Each correlation is merged with whatever is stored under its code before being
            // written back.
            HandleRecordSource provider = foundation.getRelationCorrelation(subRecord.getRecordCode());
            if (provider != null) {
                HandleRecordSource newProvider = recordMerger.merge(provider, subRecord);

                foundation.addRelationCorrelation(newProvider);
            } else {
                foundation.addRelationCorrelation(subRecord);
            }
        }

        // Turns each collected correlation into a version on its host record: with no guest code
        // only the type definition is written, otherwise the guest code is saved under the
        // relation type.
        for (CorrelatedRelation correlation : foundation.getCorrelations()) {
            CorrelatedRelationStore correlatedRelationStore = foundation.getRecordByCode(correlation.getHostRecordCode());
            VersionedStore versionedStore;
            if (correlatedRelationStore == null) {
                versionedStore = new VersionedStore(correlation.getHostModelCode(), correlation.getHostRecordCode());
            } else {
                versionedStore = new VersionedStore(correlatedRelationStore);
            }
            if (correlation.getGuestRecordCode() == null) {
                versionedStore.replaceIfNewer(correlation.getType(), correlation.getTypeDefinition());
            } else {
                versionedStore.saveVersion(correlation.getType(), correlation.getGuestRecordCode(), correlation.getTypeDefinition());
            }
            foundation.addRecord(versionedStore.getStore());
        }

        // Final pass over records: relation types with no guests get their payload access mode,
        // and every guest referenced by a relation gets at least a placeholder record.
        for (CorrelatedRelationStore relationStore : foundation.getRecords()) {
            String recordCode = relationStore.getRecordCode();
            CorrelatedRelationStore correlatedRelationStore = foundation.getRecordByCode(recordCode);
            VersionedStore versionedStore;
            if (correlatedRelationStore == null) {
                versionedStore = new VersionedStore(relationStore.getModelCode(), recordCode);
            } else {
                versionedStore = new VersionedStore(correlatedRelationStore);
            }
            if (relationStore.getRelationType2GuestsMap() != null) {
                relationStore.getRelationType2GuestsMap().forEach((key, guests) -> {
                    if (guests == null || guests.isEmpty()) {
                        AccessMode payLoad = relationStore.findPayload(key);

                        versionedStore.replaceIfNewer(key, payLoad);
                    }
                });

            }

            if (relationStore.getRelations() != null) {
                for (CorrelatedRelation relation : relationStore.getRelations()) {
                    String guestCode = relation.getGuestRecordCode();

                    versionedStore.saveVersion(relation.getType(), guestCode, relation.getTypeDefinition());
                    // Reuses the host record variable to check whether the guest already has a
                    // record.
                    record = foundation.getRelationCorrelation(relation.getGuestRecordCode());

                    if (record == null) {
                        // Placeholder for a guest with no record: created from its model code,
                        // given the guest code only when UidManager accepts it, and marked READ.
                        Store builder = StoreFactory.createDefault(relation.getGuestModelCode());
                        if (UidManager.isGood(guestCode))
                            builder.writeValue(relation.getGuestModelCode(), guestCode);
                        builder.updateVersion(AccessMode.READ);
                        foundation.addRelationCorrelation(builder.getVersion());
                    }

                }
            }

            foundation.addRecord(versionedStore.getStore());
        }

        return foundation;
    }

    /**
     * Adds the records reached through the parent builder's single-cardinality relations, then the
     * builder's own model record; relations of any other cardinality are skipped here.
     */
    private void fillResultChildren(RelationStore result, List<String> recordCodes, RelationRecordBuilder parentBuilder) {
        if (parentBuilder == null)
            return;

        Collection<Long> relations = parentBuilder.getRelationIds();

        for (Long relationId : relations) {
            Cardinality info = modelInfo.getLinkInfo(relationId);
            if (info == Cardinality.ONE) {
                HandleRecordSource recordProvider = parentBuilder.buildRecord(relationId);
                CorrelatedRelation correlation = parentBuilder.getReference(relationId);
                // The correlation is added even when no record was built; only a built record is
                // listed in recordCodes and logged.
                result.addCorrelation(correlation, recordProvider);

                if (recordProvider != null) {
                    recordCodes.add(recordProvider.getRecordCode());
                    eventLog.registerRelation(correlation, EventType.EXISTRELATION);
                }
            }
        }

        CorrelatedRelationStore model = parentBuilder.buildModel();

        result.addRecordToList(model);
    }

    @Override
    public final RecordLookup getOptions() {
        // The same lookup shared by all entities; null until getSource has processed an entity.
        return eventLog;
    }

    @Override
    public final List<String> getNames() {
        // Returns the live list in build order; codes are appended without a duplicate check, so a
        // guest reached more than once can appear repeatedly.
        return recordCodes;
    }

}
