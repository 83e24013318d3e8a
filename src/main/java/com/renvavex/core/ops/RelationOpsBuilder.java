/*
 * Computes relation changes for one record from a CorrelatedRelationStore that carries an
 * AccessMode per relation. The constructor first collects the desired guests of each relation into
 * an FGRelationBuilder, translating them through recordIdMapping. For READ relations it keeps only
 * the guests that RecordFactory.isMatch accepts for the link name. It then compares the desired
 * guests with the current guests from the given correlation and, per access mode, writes additions
 * and removals into the RelationDeltaSet that getOps returns.
 */
package com.renvavex.core.ops;

import com.renvavex.carbon.fg.ops.RelationOps;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carboncore.model.AccessMode;
import com.renvavex.core.RecordFactory;
import com.renvavex.core.query2.RelationChanges;
import com.renvavex.core.query.serial.RelationDeltaSet;
import com.renvavex.core.correlation.CorrelatedRelationStore;
import com.renvavex.core.relation.builder.FGRelationBuilder;
import com.renvavex.core.m.limit.Limits;
import com.renvavex.core.m.limit.impl.DefaultLimits;
import com.renvavex.core.entity.fill.RelationResolver;
import com.renvavex.core.metadata.MetadataFacade;
import com.renvavex.core.source.store.RelationStore;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class RelationOpsBuilder {
    private RelationChanges builder;
    private Map<Long, ProConJunction> conJunctions;
    /**
     * Created per instance by MetadataFacade.newFacade and used only to look up link names for
     * READ relations.
     */
    private MetadataFacade config;

    public RelationOpsBuilder(RelationStore mosaicAssets, Map<String, String> recordIdMapping, CorrelatedRelationStore from, FGRelationCorrelation correlation, Map<Long, ProConJunction> conJunctions) {
        this.config = MetadataFacade.newFacade();
        // The correlation's record code becomes the source code of the desired-guest builder, so
        // both sides of the comparison describe the same record.
        String sourceRecordCode = correlation.getRecordCode();
        // A null mosaicAssets stops construction with a RuntimeException before any relation is
        // read.
        if (mosaicAssets == null) {
            throw new RuntimeException("缺少 RelationNode");
        } else {
            this.conJunctions = conJunctions;
            FGRelationBuilder relationBuilder = new FGRelationBuilder(from.getModelCode(),sourceRecordCode);
            Iterator relationIterator;
            String targetRecordCodeId;
            if (from.getRelationTypes() != null) {
                relationIterator = from.getRelationTypes().iterator();

                while(relationIterator.hasNext()) {
                    Long relationId = (Long)relationIterator.next();
                    // A null guest collection resets the relation in the builder instead of adding
                    // guests.
                    if (from.getGuestRecordCodes(relationId) == null) {
                        relationBuilder.resetAllGuests(relationId);
                    } else {
                        Iterator guestIterator = from.getGuestRecordCodes(relationId).iterator();

                        while(guestIterator.hasNext()) {
                            targetRecordCodeId = (String)guestIterator.next();
                            AccessMode payload = from.findPayload(relationId);
                            if (payload == AccessMode.READ) {
                                if(RecordFactory.isMatch(this.config.getLinkName(relationId), targetRecordCodeId)) {
                                    // Guest codes are replaced by their recordIdMapping value with
                                    // no fallback, so an unmapped code passes null to
                                    // addGuestRecord.
                                    relationBuilder.addGuestRecord(relationId, (String)recordIdMapping.get(targetRecordCodeId));
                                }
                            } else {
                                relationBuilder.addGuestRecord(relationId, (String)recordIdMapping.get(targetRecordCodeId));
                            }
                        }
                    }
                }
            }

            FGRelationCorrelation relationCorrelation = relationBuilder.getFgCorrelation();
            this.builder = new RelationDeltaSet(correlation.getModelCode(),correlation.getRecordCode());
            RelationResolver relationResolver = new RelationResolver(correlation, conJunctions);
            if (relationCorrelation.getRelationTypes() != null) {
                relationIterator = relationCorrelation.getRelationTypes().iterator();

                while(relationIterator.hasNext()) {
                    Long relationId = (Long)relationIterator.next();
                    AccessMode accessMode;
                    // Relations with no access mode or with READ are skipped, so the READ guests
                    // gathered above never produce changes.
                    if ((accessMode = from.findPayload(relationId)) != null) {
                        switch(accessMode) {
                            case READ:
                                break;
                            default:
                                relationCorrelation.getModelCode();
                                Collection<String> targetGuestCodes = relationCorrelation.getGuestRecordCodes(relationId);
                                Collection<String> sourceGuestCodes = relationResolver.getGuestCodes(relationId);
                                this.applyAction(accessMode, relationId, targetGuestCodes, sourceGuestCodes);
                        }
                    }
                }
            }
        }
    }

    public final RelationOps getOps() {
        return this.builder;
    }

    /**
     * WRITE has no break, so it runs addGuests and then falls into ADD's removeGuests; ADD runs
     * removeGuests only. SUPPLEMENT runs removeGuests only when there are no current guests, then
     * falls into the empty default.
     */
    private void applyAction(AccessMode accessMode, Long linkId, Collection<String> targetGuestCodes, Collection<String> sourceGuestCodes) {
        switch(accessMode) {
            case WRITE:
                this.addGuests(linkId, targetGuestCodes, sourceGuestCodes);
            case ADD:
                this.removeGuests(linkId, targetGuestCodes, sourceGuestCodes);
                break;
            case SUPPLEMENT:
                // For SUPPLEMENT with current guests {X}, nothing changes; with none, every
                // desired guest is sent to addRelatedCode.
                if (sourceGuestCodes == null || sourceGuestCodes.isEmpty()) {
                    this.removeGuests(linkId, targetGuestCodes, sourceGuestCodes);
                }
            default:
        }

    }

    /**
     * Sends each current code absent from the target to removeRelatedCode; a null target sends
     * every current code there.
     */
    private void addGuests(Long linkId, Collection<String> targetGuestCodes, Collection<String> sourceGuestCodes) {
        if (sourceGuestCodes != null) {
            Iterator sourceIterator = sourceGuestCodes.iterator();

            while (true) {
                String relatedSourceGuestCode;
                do {
                    if (!sourceIterator.hasNext()) {
                        return;
                    }

                    relatedSourceGuestCode = (String) sourceIterator.next();
                } while (targetGuestCodes != null && targetGuestCodes.contains(relatedSourceGuestCode));

                this.builder.removeRelatedCode(linkId, relatedSourceGuestCode);
            }
        }
    }

    /**
     * Sends each target code absent from the current codes to addRelatedCode. For target {A, B}
     * and current {B} only A is sent, and null current codes send every target code.
     */
    private void removeGuests(Long linkId, Collection<String> targetGuestCodes, Collection<String> sourceGuestCodes) {
        if (targetGuestCodes != null) {
            Iterator targetIterator = targetGuestCodes.iterator();

            while (true) {
                String targetGuestCode;
                do {
                    if (!targetIterator.hasNext()) {
                        return;
                    }

                    targetGuestCode = (String) targetIterator.next();
                } while (sourceGuestCodes != null && sourceGuestCodes.contains(targetGuestCode));

                this.builder.addRelatedCode(linkId, targetGuestCode);
            }
        }
    }

    /**
     * Leaves every field null, so getOps returns null on an instance built this way.
     */
    public RelationOpsBuilder() {
    }

    private static Limits createFactory() {
        return new DefaultLimits();
    }
}
