/*
 * Merges two sources of handle-tagged records by writing the right source into the left one and
 * returning it. Plain items and related records, grouped by relation code, are both merged. At
 * each level a right-side entry wins only when its handle or access mode compares strictly higher.
 * The merger holds no state, so one instance can be reused.
 */
package com.renvavex.core.loader.merge;

import com.renvavex.carboncore.model.AccessMode;
import com.renvavex.core.query.result.HandleContainer;
import com.renvavex.core.query.result.HandleRecord;
import com.renvavex.core.query.result.HandleRecordSource;
import com.renvavex.core.query.result.ItemListRecord;
import com.renvavex.core.source.RecordBase;

import java.util.Collection;

/**
 * <pre>
 * Record 合并器
 * </pre>
 *
 */
public final class RecordMerger {

    public static RecordMerger create() {
        return new RecordMerger();
    }

    protected RecordMerger() {
    }

    /**
     * Returns the other argument when one is null, and null when both are. Otherwise left is
     * changed in place and returned as the same object, so callers should not expect it to keep
     * its old contents.
     */
    public final HandleRecordSource merge(HandleRecordSource left, HandleRecordSource right) {
        if (left == null || right == null) {
            return left != null ? left : right;
        }
        // The cast requires a non-null left to be a HandleContainer, or a ClassCastException is
        // thrown.
        HandleContainer merged = (HandleContainer) left;

        for (HandleRecord item : right.getItems()) {
            HandleRecord current = merged.getItem(item.getName());
            // A right item is kept when its name is new on the left or its handle compares
            // strictly greater; on a tie the left item stays.
            if (current == null || item.getHandle().compareTo(current.getHandle()) > 0) {
                merged.addItem(item);
            }
        }
        for (String keyItem : right.getAllRelationCodes()) {
            Collection<?> current = merged.getRelatedRecords(keyItem);
            // Only a null collection counts as an absent relation, and then every right record for
            // the code is copied without comparing modes.
            if (current == null) {
                right.getRelatedRecords(keyItem).forEach(record -> merged.addRecord(record));
                continue;
            }
            AccessMode currentMode = merged.findHandle(keyItem);
            // A positive difference means the right side's mode ranks higher for this code. A
            // negative one matches neither branch, so the left records stay as they are.
            int modeDiff = right.findHandle(keyItem).compareTo(currentMode);
            if (modeDiff > 0) {
                // Left records are cleared first so the higher-ranked right set replaces them
                // rather than joining them.
                merged.removeModelRecords(keyItem);
                right.getRelatedRecords(keyItem).forEach(record -> merged.addRecord(record));
            } else if (modeDiff == 0) {
                right.getRelatedRecords(keyItem).forEach(record -> {
                    // With equal modes, records are matched by record code. A new code is added
                    // whole, and a known one has its attributes merged with the same
                    // strictly-greater handle rule used for plain items.
                    RecordBase baseRecord = merged.findRecord(record.getRecordCode());
                    if (baseRecord == null) {
                        merged.addRecord(record);
                    } else {
                        for (HandleRecord attr : record.getItems()) {
                            HandleRecord baseAtt = (HandleRecord) baseRecord.getItem(attr.getName());
                            if (baseAtt == null || attr.getHandle().compareTo(baseAtt.getHandle()) > 0) {
                                ((ItemListRecord<HandleRecord>) merged.getRelatedRecord(record.getRecordCode())).addItem(attr);
                            }
                        }
                    }
                });
            }
        }
        return merged;
    }
    
    /**
     * Runs the same comparisons as merge, writing source into target and returning target.
     */
    private static HandleRecordSource mergeInto(HandleContainer target, HandleRecordSource source) {
        for (HandleRecord item : source.getItems()) {
            HandleRecord current = target.getItem(item.getName());
            if (current == null || item.getHandle().compareTo(current.getHandle()) > 0) {
                target.addItem(item);
            }
        }
        for (String keyItem : source.getAllRelationCodes()) {
            Collection<?> current = target.getRelatedRecords(keyItem);
            if (current == null) {
                source.getRelatedRecords(keyItem).forEach(record -> target.addRecord(record));
                continue;
            }
            AccessMode currentMode = target.findHandle(keyItem);
            int modeDiff = source.findHandle(keyItem).compareTo(currentMode);
            if (modeDiff > 0) {
                target.removeModelRecords(keyItem);
                source.getRelatedRecords(keyItem).forEach(record -> target.addRecord(record));
            } else if (modeDiff == 0) {
                source.getRelatedRecords(keyItem).forEach(record -> {
                    RecordBase baseRecord = target.findRecord(record.getRecordCode());
                    if (baseRecord == null) {
                        target.addRecord(record);
                    } else {
                        for (HandleRecord attr : record.getItems()) {
                            HandleRecord baseAtt = (HandleRecord) baseRecord.getItem(attr.getName());
                            if (baseAtt == null || attr.getHandle().compareTo(baseAtt.getHandle()) > 0) {
                                target.addItem(attr);
                            }
                        }
                    }
                });
            }
        }
        return target;
    }
}
