/*
 * Turns the desired guests of each relation into a RelationDeltaSet for one record. The
 * constructor first copies the guest codes from actions into an FGRelationBuilder, translating
 * them through recordIdMapping. It then compares each relation's desired guests with the guests
 * currently resolved from recordCorrelation and records the differences. All the work happens in
 * the constructor, so getOps is complete once it returns.
 */
package com.renvavex.core.ops;

import com.renvavex.carbon.fg.ops.RelationOps;
import com.renvavex.carbon.record.FGRelationCorrelation;
import com.renvavex.core.query2.RelationChanges;
import com.renvavex.core.query.serial.RelationDeltaSet;
import com.renvavex.core.relation.builder.FGRelationBuilder;
import com.renvavex.core.entity.fill.RelationResolver;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GuestRelationBuilder {
    private static Logger logger = LoggerFactory.getLogger(GuestRelationBuilder.class);
    private RelationChanges builder;
    /**
     * actions supplies the desired guests and the model code, recordCorrelation supplies the
     * record code and the current guests, and recordIdMapping supplies replacement guest codes.
     */
    public GuestRelationBuilder(FGRelationCorrelation actions, FGRelationCorrelation recordCorrelation, Map<String, String> recordIdMapping) {
        String sourceRecordCode = recordCorrelation.getRecordCode();
        FGRelationBuilder relationBuilder = new FGRelationBuilder(actions.getModelCode(),sourceRecordCode);
        Iterator relationIterator;
        if (actions.getRelationTypes() != null) {
            relationIterator = actions.getRelationTypes().iterator();

            while(relationIterator.hasNext()) {
                Long linkId = (Long)relationIterator.next();
                // A relation with a null guest collection is passed to resetAllGuests instead of
                // being given guests.
                if (actions.getGuestRecordCodes(linkId) == null) {
                    relationBuilder.resetAllGuests(linkId);
                } else {
                    for (String targetRecordCode: actions.getGuestRecordCodes(linkId)) {
                        // Unmapped codes are kept as they are; for example, with the mapping {t1
                        // -> r9}, guests t1 and t2 become r9 and t2.
                        relationBuilder.addGuestRecord(linkId, recordIdMapping.get(targetRecordCode)==null?targetRecordCode:recordIdMapping.get(targetRecordCode));
                    }

                }
            }
        }

        FGRelationCorrelation actionns = relationBuilder.getFgCorrelation();
        this.builder = new RelationDeltaSet(recordCorrelation.getModelCode(),recordCorrelation.getRecordCode());
        // Passes null as the second argument, whereas RelationOpsBuilder passes its conjunction
        // map here.
        RelationResolver relationResolver = new RelationResolver(recordCorrelation, null);
        if (actionns.getRelationTypes() != null) {
            relationIterator = actionns.getRelationTypes().iterator();

            while(relationIterator.hasNext()) {
                Long linkName = (Long)relationIterator.next();
                actionns.getModelCode();
                Collection<String> targetGuestCodes = actionns.getGuestRecordCodes(linkName);
                Collection<String> sourceGuestCodes = relationResolver.getGuestCodes(linkName);
                this.applyAll(linkName, targetGuestCodes, sourceGuestCodes);
            }

        }
    }

    public final RelationOps getOps() {
        return this.builder;
    }

    /**
     * Runs addGuests before removeGuests. With target {A, B} and source {B, C}, C goes to
     * removeRelatedCode, A goes to addRelatedCode and B is left alone.
     */
    private void applyAll(Long linkName, Collection<String> targetGuestCodes, Collection<String> sourceGuestCodes) {
        this.addGuests(linkName, targetGuestCodes, sourceGuestCodes);
        this.removeGuests(linkName, targetGuestCodes, sourceGuestCodes);
    }

    /**
     * Sends each current code that the target lacks to removeRelatedCode. A null target counts as
     * empty, so then every current code is sent.
     */
    private void addGuests(Long linkName, Collection<String> targetGuestCodes, Collection<String> sourceGuestCodes) {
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

                this.builder.removeRelatedCode(linkName, relatedSourceGuestCode);
            }
        }
    }

    /**
     * Sends each target code that the current codes lack to addRelatedCode. With null current
     * codes every target code is sent, and a null target sends nothing.
     */
    private void removeGuests(Long linkName, Collection<String> targetGuestCodes, Collection<String> sourceGuestCodes) {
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

                this.builder.addRelatedCode(linkName, targetGuestCode);
            }
        }
    }
}
