/*
 * Describes all relations of one host record, reachable as codes by type, as a type-to-guests map
 * or as relation objects. The default contains and containsCount methods rest on
 * getGuestRecordCodes(type) alone, so an implementation only has to answer that one lookup for
 * them. They treat a null result from it as no guests.
 */
package com.renvavex.carbon.record;

import com.renvavex.carbon.common.FGSerializable;

import java.util.Collection;
import java.util.Map;

/**
 * All relations of one host record, grouped by relation type.
 *
 * @param <T> the kind of relation
 */
public interface RelationCorrelation<T extends Relation> extends FGSerializable {

    /**
     * @return the model code of the host record
     */
    String getModelCode();

    /**
     * @return the record code of the host record
     */
    String getRecordCode();

    /**
     * @return the relation types of the host record, null when there is none
     */
    Collection<Long> getRelationTypes();

    /**
     * @return the guest record codes of one relation type, null when there is none
     */
    Collection<String> getGuestRecordCodes(Long relationType);

    /**
     * @return the guest record codes of every relation type, null when there is none
     */
    Collection<String> getGuestRecordCodes();

    /**
     * @return the guest record code of a to-one relation type, null when there is none
     */
    String getGuestRecordCode(Long relationType);

    /**
     * @return the guest record codes keyed by relation type
     */
    Map<Long, Collection<String>> getRelationType2GuestsMap();

    /**
     * @return whether the host has a relation of the type to the guest
     */
    default boolean contains(Long relationType, String guestRecordCode) {
        // Null from the lookup counts as no relation, so contains(type, code) is false instead of
        // failing when the type has no guests.
        Collection<String> codes = getGuestRecordCodes(relationType);
        return codes != null && codes.contains(guestRecordCode);
    }

    /**
     * @return whether the host has at least one relation of the type
     */
    default boolean contains(Long relationType) {
        // A type present with an empty collection also counts as absent.
        Collection<String> codes = getGuestRecordCodes(relationType);
        return codes != null && !codes.isEmpty();
    }

    /**
     * @return the number of guests of the relation type
     */
    default int containsCount(Long relationType) {
        // Null gives 0; a type with guests a and b gives 2.
        Collection<String> codes = getGuestRecordCodes(relationType);
        return codes == null ? 0 : codes.size();
    }

    /**
     * @return every relation of the host record, null when there is none
     */
    Collection<T> getRelations();

    /**
     * @return the relations of one type, null when there is none
     */
    Collection<T> getRelations(Long relationType);

    /**
     * @return the relation of a to-one relation type, null when there is none
     */
    T getRelation(Long relationType);

    /**
     * @return the relations as readable json
     */
    String toJson();
}
