package com.renvavex.core.loader.merge;

import com.renvavex.carboncore.model.AccessMode;
import com.renvavex.core.query.result.HandleContainer;
import com.renvavex.core.query.result.HandleRecord;
import com.renvavex.core.query.result.HandleRecordSource;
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
     * If either side is null, the other is returned as is, or null if both are. Otherwise left
     * must be a HandleContainer: it is changed in place and returned, so the result is the same
     * object as left.
     */
    public final HandleRecordSource merge(HandleRecordSource left, HandleRecordSource right) {
        if (left == null || right == null) {
            return left != null ? left : right;
        }
        HandleContainer merged = (HandleContainer) left;

        for (HandleRecord item : right.getItems()) {
            HandleRecord current = merged.findItem(item.getName());
            // An item from right wins only when its handle compares strictly greater. On a tie the
            // item already in left is kept.
            if (current == null || item.getHandle().compareTo(current.getHandle()) > 0) {
                merged.addItem(item);
            }
        }
        for (String keyItem : right.getKeys()) {
            Collection<?> current = merged.getRecordsByKey(keyItem);
            // A key unknown to left takes all of right's records for that key without comparing
            // modes.
            if (current == null) {
                right.getRecordsByKey(keyItem).forEach(record -> merged.addRecord(record));
                continue;
            }
            AccessMode currentMode = merged.getAccessMode(keyItem);
            int modeDiff = merged.getAccessMode(keyItem).compareTo(currentMode);
            if (modeDiff > 0) {
                merged.removeKey(keyItem);
                right.getRecordsByKey(keyItem).forEach(record -> merged.addRecord(record));
            } else if (modeDiff == 0) {
                right.getRecordsByKey(keyItem).forEach(record -> {
                    // Records are matched by record code. An unmatched record is added whole. For
                    // a matched one, only attributes that are new or have a strictly greater
                    // handle than the base record's attribute are added.
                    RecordBase baseRecord = merged.findRecord(record.getRecordCode());
                    if (baseRecord == null) {
                        merged.addRecord(record);
                    } else {
                        for (HandleRecord attr : record.getItems()) {
                            HandleRecord baseAtt = (HandleRecord) baseRecord.getAttribute2(attr.getName());
                            if (baseAtt == null || attr.getHandle().compareTo(baseAtt.getHandle()) > 0) {
                                merged.addItem(attr);
                            }
                        }
                    }
                });
            }
        }
        return merged;
    }
    
    private static HandleRecordSource mergeInto(HandleContainer target, HandleRecordSource source) {
        for (HandleRecord item : source.getItems()) {
            HandleRecord current = target.findItem(item.getName());
            if (current == null || item.getHandle().compareTo(current.getHandle()) > 0) {
                target.addItem(item);
            }
        }
        for (String keyItem : source.getKeys()) {
            Collection<?> current = target.getRecordsByKey(keyItem);
            if (current == null) {
                source.getRecordsByKey(keyItem).forEach(record -> target.addRecord(record));
                continue;
            }
            AccessMode currentMode = target.getAccessMode(keyItem);
            int modeDiff = target.getAccessMode(keyItem).compareTo(currentMode);
            if (modeDiff > 0) {
                target.removeKey(keyItem);
                source.getRecordsByKey(keyItem).forEach(record -> target.addRecord(record));
            } else if (modeDiff == 0) {
                source.getRecordsByKey(keyItem).forEach(record -> {
                    RecordBase baseRecord = target.findRecord(record.getRecordCode());
                    if (baseRecord == null) {
                        target.addRecord(record);
                    } else {
                        for (HandleRecord attr : record.getItems()) {
                            HandleRecord baseAtt = (HandleRecord) baseRecord.getAttribute2(attr.getName());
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
