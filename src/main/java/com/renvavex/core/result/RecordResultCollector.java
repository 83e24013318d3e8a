/*
 * Gathers the outcome of a fusion: message results grouped by record code in insertion order,
 * removals keyed by string, and an HRelationStore as context. Each added result also pushes its
 * messages to MessageContext, so adding is the point where messages leave this object. The pass
 * checks only read back over the results kept here.
 */
package com.renvavex.core.result;

import com.renvavex.carbon.record.RecordRemoveDTO;
import com.renvavex.core.message.MessageContext;
import com.renvavex.core.relation.HRelationStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What a fusion produced: the store of resulting records, the message results per record code,
 * and the records to remove.
 */
public class RecordResultCollector {

    private HRelationStore context;

    private final Map<String, List<MessageResult>> results = new LinkedHashMap<>();

    private final Map<String, RecordRemoveDTO> removeRecords = new HashMap<>();

    public HRelationStore getContext() {
        return context;
    }

    public void setContext(HRelationStore context) {
        this.context = context;
    }

    /**
     * Results are kept per code, and their messages go to the thread's MessageContext (which the
     * integration message is built from); a null result is ignored.
     */
    public void addResult(String code, MessageResult result) {
        if (result == null) {
            return;
        }
        // Several results may share a code, and all of them are kept in the order added; a null
        // code is an ordinary key in the LinkedHashMap.
        results.computeIfAbsent(code, k -> new ArrayList<>()).add(result);
        MessageContext.addMessages(result.getMessages());
    }

    /**
     * True when no result of any code holds an error or refuse message.
     */
    public boolean hasNoFailures() {
        // Stops at the first result whose hasNoErrors is false; with no results at all it returns
        // true.
        for (List<MessageResult> list : results.values()) {
            for (MessageResult result : list) {
                if (!result.hasNoErrors()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True when no result of this code holds an error or refuse message.
     */
    public boolean isRecordPassed(String code) {
        List<MessageResult> list = results.get(code);
        // A code with no results counts as passed, so an unknown code gives true.
        if (list == null) {
            return true;
        }
        for (MessageResult result : list) {
            if (!result.hasNoErrors()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Adds the removals, keyed as given; a later removal under the same key replaces the
     * earlier one. Null is ignored.
     */
    public void addRemoveRecords(Map<String, RecordRemoveDTO> removes) {
        if (removes != null) {
            removeRecords.putAll(removes);
        }
    }

    /**
     * Takes the store whose records the fusion keeps as the result context; the removals are
     * those added as removal maps.
     */
    public void addRemoveRecords(HRelationStore store) {
        // Only replaces the context, as setContext does; the removal map is left as it was.
        this.context = store;
    }

    public Map<String, RecordRemoveDTO> getRemoveRecords() {
        // Returns the map itself, so the caller sees removals added later.
        return removeRecords;
    }
}
