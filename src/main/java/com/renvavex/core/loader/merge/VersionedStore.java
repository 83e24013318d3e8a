/*
 * Tracks an access mode for each level id, together with the record codes registered under it, in
 * a correlation store wrapped by a ModelRelationBuilder. Callers feed records in with mergeRecord
 * or reset a level with replaceIfNewer, then read the result through getStore.
 */
package com.renvavex.core.loader.merge;

import com.renvavex.carboncore.model.AccessMode;
import com.renvavex.core.exception.CoreException;
import com.renvavex.core.correlation.CorrelatedRelationStore;
import com.renvavex.core.relation.builder.ModelRelationBuilder;
import com.renvavex.core.relation.store.ModelRelationStore;

/**
 * 版本化存储
 *
 */
public final class VersionedStore {
	/*关联关系存储器*/
    private ModelRelationBuilder store;

    /**
     * 通过
     * 1、记录码
     * 2、型号码
     * 构建一个关联关系存储器
     *
     * @param recordCode
     * @param modelCode
     */
    public VersionedStore(String recordCode, String modelCode) {
        // Only the model code is checked; a null record code is passed on to the store as is.
        if (modelCode == null) {
            throw new CoreException();
        }
        ModelRelationStore modelStore = new ModelRelationStore(recordCode, modelCode);
        store = new ModelRelationBuilder(modelStore);
    }

    /**
     * 通过一个关联存储器构建
     * @param correlationStore
     */
    public VersionedStore(CorrelatedRelationStore correlationStore) {
        if (correlationStore == null) {
            throw new CoreException();
        }
        store = new ModelRelationBuilder(correlationStore);
    }

    public final void mergeRecord(Long levelId, String recordCode, AccessMode accessMode) {
        // With no mode yet, the level takes this mode and code, and an equal mode just adds the
        // code. A higher mode replaces the old one and drops earlier codes before adding this one,
        // while a lower mode changes nothing.
        AccessMode previousMode = store.getModelCorrelation().findPayload(levelId);
        if (previousMode == null) {
            store.setRelationMode(levelId, accessMode);
            store.addGuestCode(levelId, recordCode);
        } else if (accessMode.compareTo(previousMode) == 0) {
            store.addGuestCode(levelId, recordCode);
        } else if (accessMode.compareTo(previousMode) >= 0) {
            if (accessMode.compareTo(previousMode) > 0) {
                store.setRelationMode(levelId, accessMode);
                store.dropGuests(levelId);
                store.addGuestCode(levelId, recordCode);
            }
        }
    }

    public final void replaceIfNewer(Long levelId, AccessMode accessMode) {
        AccessMode previousMode = store.getModelCorrelation().findPayload(levelId);
        // Unlike mergeRecord, an equal mode also clears the level's codes, and no code is added
        // afterwards.
        if (previousMode != null && accessMode.compareTo(previousMode) < 0) {
            return;
        }
        store.dropGuests(levelId);
        store.setRelationMode(levelId, accessMode);
    }


    public final CorrelatedRelationStore getStore() {
        return store.getModelCorrelation();
    }
}
