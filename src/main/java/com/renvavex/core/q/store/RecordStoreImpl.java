/*
 * Holds record ops and relation ops in two separate insertion-ordered maps keyed by record code.
 * Plain getters read straight from the maps. getRecordRelationOps and getProRecordOps adapt the
 * stored ops to the requested type, wrapping them in CompositeRelationOps or CombinedRecordOps
 * when the stored object is not already of that type. serialize and deserialize turn both maps
 * into one JSON object and back, choosing the relation ops class by the keys each entry carries.
 */
package com.renvavex.core.q.store;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.fg.ops.FGRecordOps;
import com.renvavex.carbon.fg.ops.FGRelationOps;
import com.renvavex.carbon.fg.ops.ProRecordOps;
import com.renvavex.carbon.fg.ops.RelationOps;
import com.renvavex.carboncore.convert.JsonObjectBuilder;
import com.renvavex.core.query.serial.AttributeRecord;
import com.renvavex.core.query.serial.CombinedRecordOps;
import com.renvavex.core.query.serial.CompositeRelationOps;
import com.renvavex.core.query.serial.RelationDeltaSet;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps record ops and relation ops in insertion order, each keyed by record code.
 * serialize writes {"VS":1,"ro":{code:recordOps},"rlo":{code:relationOps}}.
 */
public class RecordStoreImpl implements RecordStore {

    /**
     * The key is the record code the ops report at put time, or the new code after renameRecord.
     */
    private final Map<String, FGRecordOps> recordOps = new LinkedHashMap<>();

    private final Map<String, RelationOps> relationOps = new LinkedHashMap<>();

    @Override
    public void putRecordOps(FGRecordOps ops) {
        if (ops == null) {
            return;
        }
        // A later put for the same code replaces the value but keeps the code's first position in
        // the iteration order.
        recordOps.put(ops.getRecordCode(), ops);
    }

    @Override
    public void putRelationOps(RelationOps ops) {
        if (ops == null) {
            return;
        }
        relationOps.put(ops.getRecordCode(), ops);
    }

    @Override
    public Collection<String> getRecordCodes() {
        // The live key view is returned, so removing a code from it also removes that code's
        // record ops.
        return recordOps.keySet();
    }

    @Override
    public Collection<String> getRelationKeys() {
        return relationOps.keySet();
    }

    @Override
    public FGRecordOps getRecordOps(String recordCode) {
        return recordOps.get(recordCode);
    }

    @Override
    public RelationOps getRelationOps(String recordCode) {
        return relationOps.get(recordCode);
    }

    /**
     * Relation ops that are not FGRelationOps already are returned as the base side of a
     * CompositeRelationOps.
     */
    @Override
    public FGRelationOps getRecordRelationOps(String recordCode) {
        RelationOps ops = relationOps.get(recordCode);
        // A missing code passes through the cast and returns null.
        if (ops == null || ops instanceof FGRelationOps) {
            return (FGRelationOps) ops;
        }
        // A new wrapper is built on each call, while the store keeps the original ops.
        CompositeRelationOps composite = new CompositeRelationOps();
        composite.setBaseOps(ops);
        return composite;
    }

    /**
     * Null when the code has neither record ops nor relation ops.
     */
    @Override
    public ProRecordOps getProRecordOps(String recordCode) {
        FGRecordOps record = recordOps.get(recordCode);
        RelationOps relation = relationOps.get(recordCode);
        if (record == null && relation == null) {
            return null;
        }
        // Example: one ProRecordOps object stored under the same code in both maps is returned as
        // it is. If the relation ops are a different object, both go into a CombinedRecordOps,
        // whose record side is null when only relation ops exist.
        if (record instanceof ProRecordOps && (relation == null || relation == record)) {
            return (ProRecordOps) record;
        }
        return new CombinedRecordOps(record, relation);
    }

    @Override
    public void renameRecord(String oldCode, String newCode) {
        // Null codes and a rename to the same code leave both maps untouched.
        if (oldCode == null || newCode == null || oldCode.equals(newCode)) {
            return;
        }
        // Removing and then putting moves the entry to the end of the iteration order and
        // overwrites anything already under newCode; if oldCode has no entry, newCode keeps what
        // it had.
        FGRecordOps record = recordOps.remove(oldCode);
        if (record != null) {
            recordOps.put(newCode, record);
        }
        RelationOps relation = relationOps.remove(oldCode);
        if (relation != null) {
            relationOps.put(newCode, relation);
        }
    }

    @Override
    public String serialize() {
        JsonObjectBuilder builder = new JsonObjectBuilder();
        // "VS" is written here, but deserialize never reads it.
        builder.putValue("VS", 1);
        JsonObjectBuilder records = new JsonObjectBuilder();
        // Entries are written in map order, so the JSON keys follow insertion order.
        recordOps.forEach((code, ops) -> records.putJsonObject(code, ops.serialize()));
        builder.putJsonObject("ro", records.toJsonString());
        JsonObjectBuilder relations = new JsonObjectBuilder();
        relationOps.forEach((code, ops) -> relations.putJsonObject(code, ops.serialize()));
        builder.putJsonObject("rlo", relations.toJsonString());
        return builder.toJsonString();
    }

    /**
     * Record ops come back as AttributeRecord. Relation ops written by a RelationDeltaSet
     * (keys "rrm" and "arm") come back as one, all others as CompositeRelationOps. Null leaves the store
     * as it is.
     */
    @Override
    public void deserialize(String json) {
        if (json == null) {
            return;
        }
        // Existing entries are not cleared: codes in the JSON replace stored ones, and all other
        // codes stay.
        JSONObject jo = JSONObject.parseObject(json);
        JSONObject records = jo.getJSONObject("ro");
        if (records != null) {
            // The JSON key becomes the map key, whatever record code the restored ops report.
            records.keySet().forEach(code -> {
                AttributeRecord ops = new AttributeRecord();
                ops.deserialize(records.getJSONObject(code));
                recordOps.put(code, ops);
            });
        }
        JSONObject relations = jo.getJSONObject("rlo");
        if (relations != null) {
            relations.keySet().forEach(code -> {
                JSONObject item = relations.getJSONObject(code);
                RelationOps ops;
                // Example: an entry {"arm":[...]} gives a RelationDeltaSet and {"x":...} gives a
                // CompositeRelationOps; a null entry also gets a RelationDeltaSet, whose
                // deserialize is then given null.
                if (item == null || item.containsKey("rrm") || item.containsKey("arm")) {
                    ops = new RelationDeltaSet();
                } else {
                    ops = new CompositeRelationOps();
                }
                ops.deserialize(item);
                relationOps.put(code, ops);
            });
        }
    }
}
