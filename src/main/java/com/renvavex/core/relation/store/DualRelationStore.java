/*
 * Tracks changes to one record's relations in two RelationStores for the same model and record.
 * The primary store collects guests added through addRelation, and the secondary store collects
 * guests removed through removeRelation. A guest moved into one store is deleted from the other.
 * getName encodes the whole object through RelationCodecFacade.encodeChange.
 */
package com.renvavex.core.relation.store;

import com.renvavex.carbon.record.Relation;
import com.renvavex.core.codec.RelationCodecFacade;
import com.renvavex.core.correlation.RelationDescriptor;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 把正向关联和反向关联分别存储。
 */
public class DualRelationStore implements RelationDescriptor {

	private static Logger LOG;

	private boolean         enabled = true;
    private RelationStore primaryStore;
    private RelationStore secondaryStore;
    private String modelCode;
    private String recordCode;

    static {
        LoggerFactory.getLogger(DualRelationStore.class);
    }

    @Override
    public String getModelCode() {
        return modelCode;
    }

    @Override
    public String getRecordCode() {
        return recordCode;
    }

    /**
     * @param modelCode
     * @param code
     */
    public DualRelationStore(String modelCode, String code) {
        this.modelCode = modelCode;
        this.recordCode = code;
        this.primaryStore = new RelationStore(modelCode,code);
        this.secondaryStore = new RelationStore(modelCode,code);
    }

    private void addGuestToStores(Long relationType, String guestCd) {
        primaryStore.bindCode(relationType,guestCd);
        // Deleting from the secondary store undoes an earlier removal of the same guest. A null
        // guest code is ignored by bindCode but makes deleteCode clear the type's codes in the
        // secondary store.
        secondaryStore.deleteCode(relationType,guestCd);
    }
    public final boolean addRelation(Relation relation) {
        this.addGuestToStores(relation.getType(),relation.getGuestRecordCode());
        // Always reports true, whether or not the stores changed.
        return true;
    }

    public final boolean removeRelation(Relation relation) {
        return this.removeGuestFromStores(relation.getType(),relation.getGuestRecordCode());
    }

    private boolean removeGuestFromStores(Long relationType, String guestCd) {
        secondaryStore.bindCode(relationType,guestCd);
        primaryStore.deleteCode(relationType,guestCd);
        return true;
    }

    @Override
    public final Collection<Relation> getForwardRelations() {
        return primaryStore.listRelations();
    }

    @Override
    public final Collection<Relation> getBackwardRelations() {
        return secondaryStore.listRelations();
    }

    /**
     * @param relationType
     */
    @Override
    public final Collection<String> findCodes(Long relationType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean isMultiple() {
        // Either store holding any relation makes this true; listRelations returns null when a
        // store has none, which is why both null checks are needed.
        Collection<Relation> rtn = secondaryStore.listRelations();
        if(rtn != null && !rtn.isEmpty())
            return true;
        rtn = primaryStore.listRelations();
        return rtn != null && !rtn.isEmpty();
    }

    /**
     * 把自身编码成字符表述
     */
    @Override
    public final String getName() {
        return RelationCodecFacade.encodeChange(this);
    }

    /**
     *
     * 只读
     */
    @Override
    public final boolean isReadOnly() {
        // Returns the enabled flag, which is initialised to true and has no setter in this class.
        return enabled;
    }
}
