/*
 * Keeps an in-memory index from record code to a list of ServiceTicketInfo entries, built up by
 * register and registerRelation and read back by getRecords, getFirst and getLast. register files
 * an entry under the record's own code for the three host event types. registerRelation files one
 * under the relation's guest code, carrying the host code and two values looked up from the
 * metadata facade by relation type. remap builds a second lookup with codes rewritten through a
 * mapping and only reads this one. The map is a plain HashMap with no locking.
 */
package com.renvavex.core.lookup;

import com.valnoza.aftersale.rule.ServiceTicketInfo;
import com.renvavex.carbon.record.Relation;
import com.renvavex.carbon.util.MapUtil;
import com.renvavex.core.metadata.MetadataFacade;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DefaultRecordLookup implements RecordLookup {
    /**
     * getFirst and getLast read index 0 and the last index of a code's list, so they see the
     * earliest and latest entries appended for that code.
     */
    private Map<String, List<ServiceTicketInfo>> records = new HashMap<>();

    @Override
    public final List<ServiceTicketInfo> getRecords(String code) {
        // Returns the stored list itself, or null when the code was never registered; changes made
        // through it change this lookup.
        return this.records.get(code);
    }

    @Override
    public final ServiceTicketInfo getFirst(String code) {
        return firstOf(this.records, code);
    }

    @Override
    public final ServiceTicketInfo getLast(String code) {
        return lastOf(this.records, code);
    }

    /**
     * Shared by getFirst with lastOf's same guard: a code with no list or an empty list yields
     * null rather than an exception.
     */
    private static <T> T firstOf(Map<String, List<T>> ptr2list, String code) {
        List<T> subList = ptr2list.get(code);
        if (subList == null || subList.isEmpty()) {
            return null;
        }
        return subList.get(0);
    }

    private static <T> T lastOf(Map<String, List<T>> ptr2list, String code) {
        List<T> subList = ptr2list.get(code);
        if (subList == null || subList.isEmpty()) {
            return null;
        }
        // For a list of three entries this reads index 2, the most recently appended one.
        return subList.get(subList.size() - 1);
    }

    @Override
    public final void register(String recordCode, EventType type) {
        // A null type makes this switch throw NullPointerException. Only the three host types add
        // an entry, with the remaining fields left null; the relation types and any other value
        // reach break and record nothing.
        switch (type) {
            case CODEHOST:
            case RECORDHOST:
            case ENTITYHOST:
                MapUtil.nullAddedGet(this.records, recordCode)
                        .add(new ServiceTicketInfo(recordCode, null, null,
                                type, null));
            case ADDEDRELATION:
            case DELETEDRELATION:
            case EXISTRELATION:
            default:
                break;
        }
    }

    @Override
    public final void registerRelation(Relation relation, EventType type) {
        if ((relation == null) || (type == null)) {
            return;
        }
        // The guest code becomes the key and the host code the entry's second value, so relations
        // are found by their guest side. Both facade lookups run before the switch, even for a
        // type the switch then ignores.
        String newRecordCode = relation.getHostRecordCode();
        MetadataFacade facade = MetadataFacade.newFacade();
        String OrgCode = facade.getLinkDescription(relation.getType());
        String existRecordCode = relation.getGuestRecordCode();
        Long relationOptionCode = facade.getLinkedParent(relation.getType());
        switch (type) {
            case EXISTRELATION:
            case ADDEDRELATION:
            case DELETEDRELATION:
                MapUtil.nullAddedGet(this.records, existRecordCode)
                        .add(new ServiceTicketInfo(existRecordCode, newRecordCode, OrgCode,
                                type, relationOptionCode));
            default:
                break;
        }
    }

    @Override
    public final RecordLookup remap(Map<String, String> hashReference) {
        // A null or empty mapping returns this same instance, not a copy, so later registrations
        // through either reference land in the same map.
        if ((hashReference == null) || (hashReference.isEmpty())) {
            return this;
        }
        DefaultRecordLookup lookup = new DefaultRecordLookup();
        this.records.forEach((recordCode, triggerAddedList) -> {
            // Each entry is rebuilt under the remapped key with its owner name remapped as well,
            // while status, channel and due time are copied unchanged. With mapping {A=B}, an
            // entry keyed A with owner C becomes one keyed B with owner C.
            String newCode = remapCode(recordCode, hashReference);
            for (ServiceTicketInfo triggerAdded : triggerAddedList) {
                MapUtil.nullArrayListGet(lookup.records, newCode)
                        .add(new ServiceTicketInfo(newCode, remapCode(triggerAdded.getOwnerName(), hashReference),
                                triggerAdded.getStatus(), triggerAdded.getChannel(), triggerAdded.getDueTime()));
            }
        });

        return lookup;
    }

    /**
     * Null stays null and a code absent from the mapping comes back unchanged, so a partial
     * mapping rewrites only the codes it names.
     */
    private static String remapCode(String srcCode, Map<String, String> hashReference) {
        if (srcCode == null) {
            return null;
        }
        String destCode = hashReference.get(srcCode);
        if (destCode == null) {
            return srcCode;
        }
        return destCode;
    }
}
