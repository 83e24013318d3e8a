/*
 * Persists one batch of record changes, relation changes and record removals in a Spring
 * transaction, writing SQL rows, history versions, stored bytes and two cache routers. bless is
 * the entry point: it checks every locked, clean record against its database update time and stops
 * before any write if one differs. It then runs each column record's SQL task with bytes and
 * history, saves multiple correlations, and deletes removed records with their relations and cache
 * entries. Each changed relation is mirrored onto its guest record, through that guest's
 * descriptor in the batch or a per-guest DualRelationStore, before descriptor and guest histories
 * and relation-cache entries are written.
 */
package com.renvavex.core.repository;

import com.valnoza.aftersale.rule.RemovalTaskBuilder;
import com.renvavex.carbon.common.RemoveRecordInfo;
import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.record.Relation;
import com.renvavex.carbon.record.RelationCorrelation;
import com.renvavex.carbon.util.SystemDateTimeManager;
import com.renvavex.carboncore.convert.TypeConverter;
import com.renvavex.carboncore.model.ModelType;
import com.renvavex.core.record.RecordIdentity;
import com.renvavex.core.meta.RecordRemoveInfo;
import com.renvavex.core.persist.change.RecordBlessor;
import com.renvavex.core.d.sql.RecordOperations;
import com.renvavex.core.dao.model.RootRecord;
import com.renvavex.core.dao.ConfigStore;
import com.renvavex.core.dao.history.DatedVersion;
import com.renvavex.core.dao.history.IdentifiedVersion;
import com.renvavex.core.dao.history.ModelVersion;
import com.renvavex.core.dao.history.RelationGroup;
import com.renvavex.core.dao.history.VersionBundle;
import com.renvavex.core.dao.EntryStore;
import com.renvavex.core.cache.router.RecordCacheRouter;
import com.renvavex.core.cache.router.RelationCacheRouter;
import com.renvavex.core.dao.VersionStore;
import com.renvavex.core.dao.RelationService;
import com.renvavex.core.dao.SqlRunner;
import com.renvavex.core.message.ErrorCode;
import com.renvavex.core.message.MessageContext;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.q.relation.RelationChain;
import com.renvavex.core.query3.RecordQueryRouter;
import com.renvavex.core.query.result.DatedRecordHolder;
import com.renvavex.core.query.result.ColumnRecord;
import com.renvavex.core.correlation.RelationDescriptor;
import com.renvavex.core.relation.builder.FGRelationBuilder;
import com.renvavex.core.relation.store.DualRelationStore;
import com.renvavex.core.history.util.HistoryPrefix;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository("SQLGod")
@Transactional
public class SQLGod implements RecordBlessor {

    private static final Logger logger = LoggerFactory.getLogger(SQLGod.class);
    /**
     * Data sources are injected by bean name: recordDataSource runs record SQL and reads update
     * times, recordHistoryDS holds versions with their hash index, recordRelationDS holds
     * relations, and recordBytesDS holds binaries and versions.
     */
    @Resource(name = "ReadWriteSQLRecordDS")
    private SqlRunner recordDataSource;
    @Resource(name = "SQLRecordHistoryDS")
    private VersionStore recordHistoryDS;
    @Resource(name = "ReadWriteRecordRelationDS")
    private RelationService recordRelationDS;
    @Resource(name = "RecordBytesDSImpl")
    private ConfigStore recordBytesDS;

    /**
     * Both caches stay null until their getter is first called, so other code must reach them
     * through the getters and not the fields.
     */
    private EntryStore primaryStore = null;
    private EntryStore secondaryStore = null;

    /**
     * Builds the record cache router on first use and returns that same instance on every later
     * call; getSecondaryStore does the same with the relation cache router.
     */
    private EntryStore getPrimaryStore() {
        if (primaryStore == null) {
            primaryStore = new RecordCacheRouter(false);
        }
        return primaryStore;
    }

    private EntryStore getSecondaryStore() {
        if (secondaryStore == null) {
            secondaryStore = new RelationCacheRouter(false);
        }
        return secondaryStore;
    }

    /**
     * The record code is read before commit, then the SQL list the task produces is run, the
     * primary cache is updated, and the task is marked flushed only after those writes have been
     * issued.
     */
    private String runRecordTask(RecordOperations task) {
        String recordCode = task.getRecordCode();
        task.commit();
        List modelSqls = task.getRecords();
        recordDataSource.runningBuilderSqls(modelSqls);
        saveCorrelationLog(task);
        task.markFlushed();
        return recordCode;
    }

    /**
     * A new record always keeps its full content as SOURCE_LOCAL, the first version that the version list starts
     * from. Edits keep the alternate text as SOURCE_REMOTE, except when the current millisecond count ends in 0
     * (e.g. ...1230).
     */
    private void saveRecordHistory(RecordIdentity identity, RecordOperations task, Date time) {
        String recordCode = task.getRecordCode();
        String modelCode = task.getModelCode();
        Integer updateType = ModelVersion.SOURCE_LOCAL;
        String contentText;
        if (task.isNew()) {
            contentText = task.getRelationCode();
            updateType = ModelVersion.SOURCE_LOCAL;
        } else {
            // about one edit in ten keeps the full content instead of the alternate text
            if ((new Date().getTime() % 10) == 0) {
                contentText = task.getRelationCode();
                updateType = ModelVersion.SOURCE_LOCAL;
            } else {

                contentText = task.getRelationName();
                updateType = ModelVersion.SOURCE_REMOTE;
            }
        }
        // A null content text writes no history row, no hash index and no version links for this
        // task.
        if (contentText != null) {
            ModelVersion history = new ModelVersion(time);
            history.setModelCode(modelCode);
            history.setRecordCode(recordCode);
            history.setUpdateType(updateType);
            history.setUserId(identity.getStrucTitle());
            history.setDescripation(identity.getModelCode());
            history.setContentText(contentText);
            // The history row is saved first because its generated id keys both the hash index and
            // the version links below.
            Long historyId = recordHistoryDS.save(history);
            recordHistoryDS.saveBytesIndex(historyId, HistoryPrefix.extractHashes(contentText));
            VersionBundle bundle = task.getCache();
            MetadataFacade mmf = MetadataFacade.newFacade();
            // Only versions of a kind that needs history are linked to the new history id.
            bundle.getVersions().forEach(v -> {
                if (mmf.needsHistory(v.getKind())) {
                    recordBytesDS.save(new IdentifiedVersion(historyId, v));
                }
            });

        }
    }

    /**
     * The cached root record carries the task's relation code as its content.
     */
    private void saveCorrelationLog(RecordOperations task) {
        MetadataFacade mmf = MetadataFacade.newFacade();
        // Only record-cached models with a persistent task reach the primary cache.
        if (mmf.needsRecordCache(task.getModelCode()) && task.isValid()) {
            getPrimaryStore().save(new RootRecord(task.getModelCode(), task.getRecordCode(), task.getRelationCode()));
        }
    }

    /**
     * A model can need both the record and the relation cache, and is then removed from both.
     */
    private void removeFromStores(String codeModel, Collection<String> recordCodes) {
        MetadataFacade mmf = MetadataFacade.newFacade();
        if (mmf.needsRecordCache(codeModel)) {
            getPrimaryStore().remove(codeModel, recordCodes);
        }
        if (mmf.needsRelationCache(codeModel)) {
            getSecondaryStore().remove(codeModel, recordCodes);
        }
    }

    private Long saveHistory(RecordIdentity identity, String modelCode, String recordCode, Date time, String historyText, Integer verRR) {
        ModelVersion history = new ModelVersion(time);
        history.setModelCode(modelCode);
        history.setRecordCode(recordCode);
        history.setUpdateType(verRR);
        history.setUserId(identity.getStrucTitle());
        history.setDescripation(identity.getModelCode());
        history.setContentText(historyText);
        Long historyKey = recordHistoryDS.save(history);
        recordHistoryDS.saveBytesIndex(historyKey, HistoryPrefix.extractHashes(historyText));
        return historyKey;
    }

    /**
     * verRR is written as both update type and source, and the id comes from the relation history
     * save rather than the plain history save.
     */
    private Long saveRelationHistory(RecordIdentity identity, String modelCode, String recordCode, Date time, String json, Integer verRR) {
        DatedVersion history = new DatedVersion(time);
        history.setModelCode(modelCode);
        history.setRecordCode(recordCode);
        history.setUserId(identity.getStrucTitle());
        history.setDescripation(identity.getModelCode());
        history.setContentText(json);
        history.setUpdateType(verRR);
        history.setSource(verRR);
        return recordHistoryDS.saveRelation(history);
    }

    /**
     * Works on a RecordRemoveInfo built from the argument, keeps only codes the query router
     * reports as existing, and returns true without running SQL when none remain; otherwise it
     * returns the result of running the removal SQL.
     */
    private boolean removeRecords(RemoveRecordInfo removeInfo) {
        removeInfo = new RecordRemoveInfo(removeInfo);
        Collection<String> finalCodes = RecordQueryRouter.filterExisting(removeInfo.getModelCode(), removeInfo.getRecordCodes());
        if (finalCodes == null || finalCodes.isEmpty()) {
            return true;
        }
        removeInfo.setRecordCode(finalCodes);
        RemovalTaskBuilder taskBuilder = new RemovalTaskBuilder(removeInfo);
        return recordDataSource.runningBuilderSqls(taskBuilder.buildRemovalItems());
    }

    /**
     * The relations returned here feed the mirroring loops in bless, so each guest record also
     * loses its side of a deleted relation.
     */
    private List<Relation> removeRelations(RemoveRecordInfo removeInfo) {
        Collection<String> recordCodes = removeInfo.getRecordCodes();
        return recordRelationDS.remove(removeInfo.getModelCode(), recordCodes);
    }

    /**
     * Returns null only for a null descriptor and an empty group for a single one; for a multiple
     * descriptor, forward and backward relations are saved and removed in one call and the
     * returned primaries and secondaries are copied into the result.
     */
    private <T extends RelationDescriptor & RelationCorrelation> RelationGroup saveAndRemoveRelation(T descriptor) {
        if (descriptor == null) {
            return null;
        }
        RelationGroup group = new RelationGroup();
        if (descriptor.isMultiple()) {
            RelationGroup updateds = recordRelationDS.saveAndRemove(new RelationGroup(descriptor.getForwardRelations(), descriptor.getBackwardRelations()));
            if (updateds != null) {
                group.addSecondaries(updateds.getSecondary());
                group.addPrimaries(updateds.getPrimary());
            }
        }

        return group;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends RelationDescriptor & RelationCorrelation> void bless(RecordIdentity context, Collection<DatedRecordHolder> records, Collection<T> correlations, Collection<RemoveRecordInfo> removedRecordInfos) {
        // One timestamp is taken so records, versions and histories in this batch all carry the
        // same time.
        final Date nowTime = SystemDateTimeManager.currentDateTime();
        MetadataFacade mmf = MetadataFacade.newFacade();
        if (records != null) {
            // refuse the whole batch when a versioned record was changed since it was read
            for (DatedRecordHolder record : records) {
                // Every record gets the timestamp in this loop, including records looked at before
                // a conflict that stops the batch.
                record.setTimestamp(nowTime);
                Date recordUpdateDate = record.getUpdatedAt();
                // Only records that are clean and locked are compared with the database.
                if (record.isDirty() || !record.isLocked()) {
                    continue;
                }
                Date queryUpdate = recordDataSource.toUpdate(record.getModelCode(), record.getRecordCode());
                // Null read and null database time match; null read with a database time, or a
                // read time that differs from or lacks a database time, counts as a conflict.
                if ((recordUpdateDate == null && queryUpdate != null) || (recordUpdateDate != null && !recordUpdateDate.equals(queryUpdate))) {

                    logger.warn("Record code is {},read version:{};DB version:{}",
                            record.getRecordCode(),
                            TypeConverter.convert(record.getUpdatedAt(), AttributeValueType.TIMESTAMP_STR),
                            TypeConverter.convert(queryUpdate, AttributeValueType.TIMESTAMP_STR));
                    String message = new StringBuilder(String.valueOf(record.getModelCode())).append("-").append(record.getRecordCode()).append(" has been updated. Please try again or contact the administrator to confirm the database time zone.").toString();
                    MessageContext.addRefuse(
                            RelationChain.newCodedMessage(ErrorCode.DATA_UPDATE_CONFLICT, record.getModelCode(),
                                    message));
                    logger.warn(message);
                    // Returning here skips every record, correlation and removal in the batch, so
                    // only the refuse message is left.
                    return;
                }
            }
            // Holders that are not ColumnRecord are passed over here, so they get no SQL, bytes or
            // history.
            for (DatedRecordHolder record : records) {
                if (record instanceof ColumnRecord) {
                    if (record.getTimestamp() == null) {
                        record.setTimestamp(nowTime);
                    }
                    // Order per record is SQL and cache, then bytes, then history, so history can
                    // link to versions already saved with the batch time.
                    RecordOperations task = new RecordOperations((ColumnRecord) record);
                    runRecordTask(task);
                    // Bytes are saved before history, and history only for models that need it.
                    saveRecordBytes(task, nowTime);
                    if (mmf.needsHistory(record.getModelCode())) {
                        saveRecordHistory(context, task, nowTime);
                    }
                }
            }
        }
        // descriptors keys correlations by record code, removeRelations and fgRelations collect
        // relations whose reverses are dropped or added, recordStore holds one DualRelationStore
        // per guest record outside the batch, and removeCodes lists removed records.
        Map<String, T> descriptors = new HashMap<>();
        List<Relation> removeRelations = new ArrayList<>();
        List<Relation> fgRelations = new ArrayList<>();
        Map<String, DualRelationStore> recordStore = new HashMap<>();
        Collection<String> removeCodes = new HashSet<>();

        if (correlations != null) {
            // Two correlations with the same record code leave only the later one in descriptors,
            // so only it is mirrored into, historized and cached below.
            for (T current : correlations) {
                if (current == null || !(current instanceof RelationDescriptor)) {
                    continue;
                }
                RelationGroup g = saveAndRemoveRelation(current);
                descriptors.put(current.getRecordCode(), current);
                if (current.getBackwardRelations() != null) {
                    removeRelations.addAll(current.getBackwardRelations());
                }
                if (current.getForwardRelations() != null) {
                    fgRelations.addAll(current.getForwardRelations());
                }

                // Secondaries from the save-and-remove call join the drop list and primaries join
                // the add list, each together with its reverse when one exists.
                if (g != null) {
                    for (Relation addedRelation : g.getSecondary()) {
                        removeRelations.add(addedRelation);
                        addReverseRelation(removeRelations, addedRelation);
                    }
                    for (Relation removedRelation : g.getPrimary()) {
                        fgRelations.add(removedRelation);
                        addReverseRelation(fgRelations, removedRelation);
                    }
                }

            }
        }

        // The codes from each removal info go into removeCodes even when removeRecords filtered
        // some out, and the relations removed for them join the drop list.
        if (removedRecordInfos != null) {
            for (RemoveRecordInfo current : removedRecordInfos) {
                removeRecords(current);
                removeCodes.addAll(current.getRecordCodes());
                removeRelations.addAll(removeRelations(current));
                removeFromStores(current.getModelCode(), current.getRecordCodes());
            }
        }
        // mirror each changed relation on the guest record, unless that record is being removed
        for (Relation relation : removeRelations) {
            Relation reverse = relation.toReverse();
            String guestRecordCode = relation.getGuestRecordCode();
            if (removeCodes.contains(guestRecordCode) || reverse == null) {
                continue;
            }
            // When the guest record is a descriptor in this batch, the reverse is changed on that
            // descriptor, which the descriptor loop below then saves.
            RelationDescriptor currentDescriptor = descriptors.get(guestRecordCode);
            if (currentDescriptor != null) {
                new FGRelationBuilder((RelationCorrelation) currentDescriptor).dropRelation(reverse);
                continue;
            }
            // Example: three relations with guest record B and no descriptor for B share one store
            // for B, created with the first reverse's host model code.
            DualRelationStore store = recordStore.get(guestRecordCode);
            if (store == null) {
                store = new DualRelationStore(reverse.getHostModelCode(), guestRecordCode);
                recordStore.put(guestRecordCode, store);
            }
            store.removeRelation(reverse);
        }
        // Same routing as the drop loop, but the reverse is appended instead of dropped.
        for (Relation relation : fgRelations) {
            Relation reverse = relation.toReverse();
            String guestRecordCode = relation.getGuestRecordCode();
            if (removeCodes.contains(relation.getGuestRecordCode()) || reverse == null) {
                continue;
            }
            RelationDescriptor currentDescriptor = descriptors.get(guestRecordCode);
            if (currentDescriptor != null) {
                new FGRelationBuilder((RelationCorrelation) currentDescriptor).appendRelation(reverse);
                continue;
            }
            DualRelationStore store = recordStore.get(guestRecordCode);
            if (store == null) {
                store = new DualRelationStore(reverse.getHostModelCode(), guestRecordCode);
                recordStore.put(guestRecordCode, store);
            }
            store.addRelation(reverse);
        }

        // Runs after both mirroring loops, so history and cached JSON are taken from descriptors
        // that have already received their mirrored changes.
        descriptors.forEach((code, descriptor) -> {
            String modelCode = descriptor.getModelCode();
            if (mmf.needsHistory(modelCode)) {
                saveCorrelationHistory(context, descriptor, nowTime);
            }
            // Multiple descriptors of relation-cached models refresh the secondary cache with
            // their JSON.
            if (mmf.needsRelationCache(modelCode) && descriptor.isMultiple()) {
                RootRecord columnRecord = new RootRecord(modelCode, descriptor.getRecordCode(), ((RelationCorrelation) descriptor).toJson());
                getSecondaryStore().save(columnRecord);
            }
        });

        // Guest records outside the batch are historized and their relation-cache entry is removed
        // rather than rewritten.
        recordStore.forEach((recordCode, store) -> {
            String expModelCode = store.getModelCode();
            ModelType itemInfo = MetadataFacade.newFacade().getItemType(expModelCode);
            // Stores whose model is not of type MODEL get neither history nor cache removal.
            if (itemInfo != ModelType.MODEL) {
                return;
            }
            if (mmf.needsHistory(expModelCode)) {

                if (store.isMultiple()) {
                    saveRelationHistory(context, store.getModelCode(), store.getRecordCode(), nowTime, store.getName(), ModelVersion.SOURCE_REMOTE);
                }
            }
            if (mmf.needsRelationCache(expModelCode)) {
                getSecondaryStore().remove(expModelCode, recordCode);
            }
        });

        // The success message is only reached when no record conflict stopped the batch earlier.
        MessageContext.addDebug(RelationChain.newMessageFromCode(ErrorCode.SUCCESS));
    }

    /**
     * Adds the reverse of a relation to the given list and adds nothing when the relation has no
     * reverse.
     */
    private static void addReverseRelation(List<Relation> fgRelations, Relation removedRelation) {
        Relation fgRelation = removedRelation.toReverse();
        if (fgRelation != null) {
            fgRelations.add(fgRelation);
        }
    }

    /**
     * Binaries are saved under the task's model code, and each version is stamped with the batch
     * time before it is saved.
     */
    private void saveRecordBytes(RecordOperations builder, Date nowTime) {
        VersionBundle bundle = builder.getCache();
        bundle.getBinaries().forEach(v -> recordBytesDS.save(builder.getModelCode(), v));
        bundle.getVersions().forEach(v -> {
            v.setTime(nowTime);
            recordBytesDS.save(v);
        });
    }

    private void saveCorrelation(RecordIdentity identity, RelationDescriptor current, Date nowTime) {
        if (current.isMultiple()) {
            saveRelationHistory(identity, current.getModelCode(), current.getRecordCode(), nowTime,
                    current.getName(), ModelVersion.SOURCE_REMOTE);
        }
    }

    /**
     * Returns false only for a null descriptor; a single descriptor writes no history yet still
     * returns true, and a multiple one writes either its name as SOURCE_REMOTE or its full JSON as
     * SOURCE_LOCAL.
     */
    private <T extends RelationDescriptor & RelationCorrelation> boolean saveCorrelationHistory(RecordIdentity context, T current, Date nowTime) {
        if (current == null) {
            return false;
        }
        if (current.isMultiple()) {
            // read-only correlations and about one save in ten keep the full JSON
            if (!current.isReadOnly() && ((new Date().getTime() % 10) != 0)) {
                saveRelationHistory(context, current.getModelCode(), current.getRecordCode(), nowTime,
                        current.getName(), ModelVersion.SOURCE_REMOTE);
            } else {
                saveRelationHistory(context, current.getModelCode(), current.getRecordCode(), nowTime,
                        current.toJson(), ModelVersion.SOURCE_LOCAL);
            }
        }
        return true;
    }
}
