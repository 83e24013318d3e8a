/*
 * Records the relation changes made to one host. The inherited RelationStore keeps the current
 * guest codes per relation type, while boundStore and deletedStore collect the codes bound and
 * deleted through this object. bindCode and deleteCode move a pair between the two side stores,
 * and bindCode also clears the old guests of single-valued types. As a result, getForwardRelations
 * and getBackwardRelations report the net additions and deletions made since construction.
 */
package com.renvavex.core.relation.store;

import com.renvavex.carbon.record.Relation;
import com.renvavex.carbon.record.RelationCorrelation;
import com.renvavex.carboncore.model.Cardinality;
import com.renvavex.carboncore.view.ItemView;
import com.renvavex.core.codec.RelationCodecFacade;
import com.renvavex.core.correlation.RelationDescriptor;
import com.renvavex.core.metadata.MetadataFacade;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps three views of one host's relations: the inherited store holds the current bindings,
 * boundStore the codes bound through this object, and deletedStore the codes deleted through it.
 */
public class TrackingRelationStore
        extends RelationStore
        implements RelationDescriptor {

    private static Logger log;

    static {
        LoggerFactory.getLogger(TrackingRelationStore.class);
    }

    /**
     * Stays true unless the correlation given to the constructor holds at least one relation;
     * isReadOnly returns it.
     */
    private boolean empty = true;
    private RelationStore boundStore;
    private RelationStore deletedStore;

    /**
     * Starts with no bindings and empty side stores.
     */
    public TrackingRelationStore(String hostModelCode, String hostRecordCode) {
        super(hostModelCode, hostRecordCode);
        boundStore = new RelationStore(hostModelCode, hostRecordCode);
        deletedStore = new RelationStore(hostModelCode, hostRecordCode);
    }

    public TrackingRelationStore(RelationCorrelation<Relation> correlation) {
        super(correlation.getModelCode(), correlation.getRecordCode());
        if (correlation.getRelations() != null && correlation.getRelations().size() > 0) {
            empty = false;
        }

        String hostModelCode = correlation.getModelCode();
        String hostRecordCode = correlation.getRecordCode();

        // Preloaded relations go only into the inherited store, so they count as neither bound nor
        // deleted until they are changed.
        setRelationType2Guests(correlation.getRelationType2GuestsMap());
        boundStore = new RelationStore(hostModelCode, hostRecordCode);
        deletedStore = new RelationStore(hostModelCode, hostRecordCode);
    }

    @Override
    public final boolean removeRelation(Relation relation) {
        // Always returns true, because deleteCode always does.
        return this.deleteCode(relation.getType(), relation.getGuestRecordCode());
    }

    @Override
    public final void bindCode(final Long type, final String guestCode) {
        // An already bound pair returns at once, so neither side store is touched.
        if (super.contains(type, guestCode)) {
            return;
        }
        final ItemView template;
        // Types without a link record, or whose template is not usable, bind nothing.
        if ((template = MetadataFacade.newFacade().getLinkRecord(type)) == null) {
            return;
        }
        if (!template.isUsable()) {
            return;//ignore this scenario
        }
        // a single-valued relation type replaces any guests already bound
        if (Cardinality.ONE == template.getCardinality()) {
            // Example: with guest A bound for a single-valued type T, bindCode(T, B) first deletes
            // A, so A is reported as backward and B as forward.
            final Collection<String> codes;
            // Each replaced guest goes through deleteCode so that it is also recorded in
            // deletedStore.
            if ((codes = super.getGuestRecordCodes(type)) != null) {
                codes.forEach((String code) -> {
                    this.deleteCode(type, code);
                });
            }
        }
        // Binding adds the code to boundStore and drops it from deletedStore, so a code deleted
        // earlier and bound again no longer counts as deleted.
        super.bindCode(type, guestCode);
        boundStore.bindCode(type, guestCode);
        deletedStore.deleteCode(type, guestCode);
    }

    @Override
    public final Collection<Relation> getForwardRelations() {
        return boundStore.listRelations();
    }

    @Override
    public final Collection<Relation> getBackwardRelations() {
        return deletedStore.listRelations();
    }

    @Override
    public final boolean deleteCode(Long type, String guestCode) {
        // Only a currently bound pair is moved from boundStore to deletedStore; the result is true
        // either way.
        if (super.contains(type, guestCode)) {
            // Example: bindCode(T, A) followed by deleteCode(T, A) leaves A out of the forward
            // relations and lists it as backward.
            super.deleteCode(type, guestCode);
            deletedStore.bindCode(type, guestCode);
            boundStore.deleteCode(type, guestCode);
        }
        return true;
    }

    @Override
    public final Collection<String> findCodes(Long type) {
        return listCodes(type);
    }

    @Override
    public final Collection<String> listCodes(Long typeValue) {
        final Collection<String> codes;
        codes = super.listCodes(typeValue);

        boundStore.listCodes(typeValue);

        if (codes == null) {
            return null;
        }
        codes.forEach(code -> {
            this.deleteCode(typeValue, code);
        });
        return codes;
    }

    @Override
    public final boolean isMultiple() {
        // True when anything has been bound or deleted through this object since construction;
        // preloaded relations do not count.
        final Collection<Relation> deletedRelations = deletedStore.listRelations();
        if (deletedRelations != null && !deletedRelations.isEmpty()) {
            return true;
        }
        final Collection<Relation> boundRelations = boundStore.listRelations();
        return boundRelations != null && !boundRelations.isEmpty();
    }

    @Override
    public final String getName() {
        return RelationCodecFacade.encodeChange(this);
    }

    @Override
    public final boolean isReadOnly() {
        return this.empty;
    }

}
