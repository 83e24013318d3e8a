/*
 * Converts an access record's per-field handles into an AttributeRecord of pending attribute
 * changes for one FGRecord. The constructor builds the ops right away unless the access record's
 * own handle is READ, in which case getOps returns null. Plain fields are copied as attribute
 * definitions according to their handle. Relation fields become a DeltaValue id set, built by
 * comparing the record's current ids with the field's sibling, descendant and ancestor ids.
 */
package com.renvavex.core.ops;

import com.valnoza.aftersale.rule.CriterionMatcher;
import com.renvavex.carbon.fg.ops.FGRecordOps;
import com.renvavex.carbon.record.FGAttribute;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.core.query2.AttributeOps;
import com.renvavex.core.query.serial.AttributeRecord;
import com.renvavex.core.query.result.ByteRecord;
import com.renvavex.core.query.result.HandleRecord;
import com.renvavex.core.query.result.HandleRecordSource;
import com.renvavex.core.query.result.IdListRecord;
import com.renvavex.core.query.result.IdRecord;
import com.renvavex.core.query.result.RelationRecord;
import com.renvavex.core.attribute.BinaryValue;
import com.renvavex.core.attribute.DeltaValue;
import com.renvavex.core.record.RecordSettings;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.source.RecordNode;
import com.renvavex.core.source.Attribute2;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecordOpsBuilder {
    private FGRecordOps ops;

    private RecordSettingsImpl source;

    /**
     * Conjunction criteria keyed by link name, which filterGuests uses to narrow the related
     * codes.
     */
    private Map<String, ProConJunction> conJunctions;

    private Collection<String> visitedCodes = new HashSet<>();
    private static Logger logger = LoggerFactory.getLogger(RecordOpsBuilder.class);

    public RecordOpsBuilder(RecordSettings settings, HandleRecordSource accessRecord, FGRecord record, Map<String, ProConJunction> conJunctions) {
        // Throws ClassCastException unless settings is a RecordSettingsImpl.
        this.source = (RecordSettingsImpl)settings;
        this.conJunctions = conJunctions;
        switch(accessRecord.getHandle()) {
            case READ:
                this.ops = null;
                break;
            default:
                this.ops = this.buildOps(accessRecord, record);
        }

    }

    public final FGRecordOps getOps() {
        return this.ops;
    }

    private FGRecordOps buildOps(HandleRecordSource accessRecord, FGRecord record) {

        // The result carries the record's model code and record code, so the ops always target the
        // record passed in.
        AttributeRecord recordOps = new AttributeRecord(record.getModelCode(),record.getRecordCode());

        this.applyAttributes(accessRecord, record, recordOps);

        return recordOps;
    }

    /**
     * Without a criterion for linkName, returns the node's own collection unchanged. With one,
     * returns a new set holding only the codes whose related record matches it.
     */
    private Collection<String> filterGuests(RecordNode relationNode, String linkName) {
        ProConJunction criterion = this.conJunctions.get(linkName);
        Collection<String> relationCodes = relationNode.getRelationCodes(linkName);
        if (criterion == null) {
            return relationCodes;
        }
        Collection<String> filteredCodes = new HashSet<>();
        CriterionMatcher matcher = new CriterionMatcher(criterion);
        relationCodes.forEach((code) -> {
            if (matcher.matches(relationNode.getRelatedRecord(code))) {
                filteredCodes.add(code);
            }

        });

        return filteredCodes;
    }

    private void applyAttributes(HandleRecordSource accessRecord, FGRecord record, AttributeOps recordOps) {
        Iterator recordIterator = accessRecord.getItems().iterator();

        while(true) {
            while(recordIterator.hasNext()) {
                HandleRecord accessField = (HandleRecord)recordIterator.next();
                // The item whose name equals this literal is skipped and produces no operation.
                if (!"abp0001".equals(accessField.getName())) {
                    FGAttribute entityField;
                    if (accessField instanceof RelationRecord) {
                        RelationRecord relation = (RelationRecord)accessField;
                        String linkName = accessField.getName();
                        IdRecord id;
                        Collection<Long> sourceValues;
                        // These are the record's current ids for this link. The attribute is cast
                        // to IdRecord, so a differently typed attribute of that name throws
                        // ClassCastException.
                        if ((id = (IdRecord)record.getAttribute(linkName)) != null) {
                            sourceValues = id.getRelatedIds();
                        } else {
                            sourceValues = null;
                        }

                        IdListRecord relationDeltaSet;
                        // Reuses a delta already present in recordOps for this link, so repeated
                        // items with the same name add to one delta.
                        if ((relationDeltaSet = (IdListRecord)recordOps.getAttribute(linkName)) == null) {
                            relationDeltaSet = new DeltaValue(linkName);
                        }

                        Collection<Long> descendantIds;
                        // With current ids, missing siblings are added and ancestors are checked
                        // against descendants. For example, current {1, 2}, siblings {2, 3},
                        // descendants {4, 5} and ancestors {1, 4, 6} give add 3, remove 1 and add
                        // 4; nothing happens for 5 or 6.
                        if (sourceValues != null && !sourceValues.isEmpty()) {
                            for (Long siblingId : relation.getSiblingIds()) {
                                if (!sourceValues.contains(siblingId)) {
                                    relationDeltaSet.addId(siblingId);
                                }
                            }
                            descendantIds = relation.getDescendantIds();
                            Iterator ancestorIterator = relation.getAncestorIds().iterator();

                            while(ancestorIterator.hasNext()) {
                                Long oldId;
                                // An ancestor that is also a descendant is added if absent, and an
                                // ancestor that is not a descendant is removed if present.
                                if ((descendantIds).contains(oldId = (Long)ancestorIterator.next())) {
                                    if (!(sourceValues).contains(oldId)) {
                                        relationDeltaSet.addId(oldId);
                                    }
                                } else if ((sourceValues).contains(oldId)) {
                                    relationDeltaSet.removeId(oldId);
                                }
                            }
                        } else {
                            // With no current ids, every sibling and descendant id is added and
                            // the ancestor ids are not consulted.
                            relationDeltaSet.addIds(relation.getSiblingIds());
                            relationDeltaSet.addIds(relation.getDescendantIds());
                        }

                        recordOps.addAttribute(relationDeltaSet);
                    } else {
                        switch (accessField.getHandle()) {
                            // READ and any other unlisted handle produce no change for plain
                            // fields.
                            case READ:
                            default:
                                break;
                            case SUPPLEMENT:
                                // SUPPLEMENT applies a field only when the record lacks that
                                // attribute or its string value is empty, so existing values are
                                // kept.
                                if ((entityField = record.getAttribute(accessField.getName())) == null || StringHelper.isEmpty(entityField.getString())) {
                                    this.applyDefinition(accessField, recordOps);
                                }
                                break;
                            // WRITE always adds the access field's definition, regardless of the
                            // record's current value.
                            case WRITE:
                                this.applyDefinition(accessField, recordOps);
                        }
                    }
                }
            }

            return;
        }
    }

    private void applyDefinition(HandleRecord attribute, AttributeOps recordOps) {
        recordOps.addAttribute(toAttributeDef(attribute));
    }

    /**
     * ByteRecord fields are wrapped in a BinaryValue, and any other field is passed on as the same
     * object.
     */
    private static Attribute2 toAttributeDef(HandleRecord attribute) {
        Attribute2 definition = attribute;
        if (attribute instanceof ByteRecord) {
            definition = new BinaryValue((ByteRecord)attribute);
        }

        return definition;
    }
}
