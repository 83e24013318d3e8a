/*
 * Assembles an FFRecordComplexusBackup in a fluent style. Record bytes and relation bytes are
 * gathered into separate maps keyed by code. build copies both maps onto the backup, together with
 * the list of record codes in the order addRecord was called.
 */
package com.renvavex.core.entity;

import com.renvavex.carboncore.vo.FFRecordComplexusBackup;
import com.renvavex.core.criteria4.CompositeCriteria;
import com.renvavex.core.criteria4.RootCompositeGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordBackupBuilder {
    private List<String> relationCodes;
    private Map<String, byte[]> recordMap;
    private Map<String, byte[]> relationMap;

    private com.renvavex.carboncore.vo.FFRecordComplexusBackup backup;

    public static RecordBackupBuilder create(String recordCode) {
        return new RecordBackupBuilder(recordCode);
    }

    private RecordBackupBuilder(String recordCode) {
        // The backup is created once, tagged with the record code and the fixed string "v1". build
        // fills and returns this same instance on every call.
        this.backup = new com.renvavex.carboncore.vo.FFRecordComplexusBackup(recordCode, "v1");
        this.relationCodes = new ArrayList<>();
        recordMap = new HashMap<>();
        relationMap = new HashMap<>();
    }

    public final RecordBackupBuilder addRecord(String recordCode, byte[] bytes) {
        // Repeating a code appends it to the ordered list again, while the map keeps only the
        // latest bytes.
        relationCodes.add(recordCode);
        recordMap.put(recordCode, bytes);
        return this;
    }

    public final RecordBackupBuilder addRelation(String relationCode, byte[] bytes) {
        relationMap.put(relationCode, bytes);
        return this;
    }

    public final com.renvavex.carboncore.vo.FFRecordComplexusBackup build() {
        backup.setRecordMap(recordMap);
        backup.setRelationMap(relationMap);
        backup.setRecordCodes(relationCodes);
        return backup;
    }

    public RecordBackupBuilder() {
        this(null);
    }

    private static <T> CompositeCriteria<T> newCompositeCriteria() {
        return new RootCompositeGroup<>();
    }
}
