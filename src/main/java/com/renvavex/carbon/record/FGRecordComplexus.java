/*
 * Declares the lookup surface of a record graph rooted at one host record. Records, their
 * ProRecord views and their relation correlations are each reachable by code alone or by model and
 * code. The defaults chain these lookups to follow a relation one step: first the guest code is
 * read from the starting record's correlation, then that guest is resolved by code in the same
 * complexus. A guest the complexus does not hold therefore comes back as null or is left out.
 */
package com.renvavex.carbon.record;

import com.renvavex.carbon.common.FGSerializable;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A host record with the records related to it and the relations of all of them. Records are
 * found by record code; the model code, where asked for, names the model of the record.
 */
public interface FGRecordComplexus extends FGSerializable {

    /**
     * @return the record code of the host record
     */
    String getHostCode();

    /**
     * @return the host record
     */
    FGRecord getHostRecord();

    /**
     * @return the record with the code, null when the complexus has none
     */
    FGRecord getRecord(String recordCode);

    /**
     * @return the record of the model with the code, null when the complexus has none
     */
    FGRecord getRecord(String modelCode, String recordCode);

    /**
     * @return the record with the code together with its relations, null when the complexus has
     * none
     */
    ProRecord getProRecord(String recordCode);

    /**
     * @return the record of the model with the code together with its relations, null when the
     * complexus has none
     */
    ProRecord getProRecord(String modelCode, String recordCode);

    /**
     * @return every record of the complexus
     */
    Collection<FGRecord> getRecords();

    /**
     * @return the codes of every record of the complexus
     */
    Collection<String> getRecordCodes();

    /**
     * @return the relations of the record with the code, null when the complexus has none
     */
    FGRelationCorrelation getRelationCorrelation(String recordCode);

    /**
     * @return the relations of the record of the model with the code, null when the complexus has
     * none
     */
    FGRelationCorrelation getRelationCorrelation(String modelCode, String recordCode);

    /**
     * The record code given as a number (record codes are numeric ids).
     */
    default FGRelationCorrelation getRelationCorrelation(String modelCode, Long recordCode) {
        // A null numeric code gives null without a lookup; 42L is looked up as "42".
        return recordCode == null ? null : getRelationCorrelation(modelCode, recordCode.toString());
    }

    /**
     * @return the record with the code as a bean of the class
     */
    <T> T getRecordBean(String recordCode, Class<T> beanClass);

    /**
     * @return the record with the code as a bean of the class, its related beans filled up to the
     * depth
     */
    <T> T getRecordBean(String recordCode, Class<T> beanClass, int depth);

    /**
     * @return the guest record code of a to-one relation type of the record, null when there is
     * none
     */
    default String getGuestCode(String modelCode, String recordCode, long relationType) {
        // The long type is boxed for the correlation lookup, which yields one guest code. With no
        // correlation for the record the answer is null.
        FGRelationCorrelation correlation = getRelationCorrelation(modelCode, recordCode);
        return correlation == null ? null : correlation.getGuestRecordCode(Long.valueOf(relationType));
    }

    /**
     * @return the guest record of a to-one relation type of the record, null when there is none
     * or the complexus does not hold it
     */
    default FGRecord getGuestRecord(String modelCode, String recordCode, Long relationType) {
        // A null type returns null at once, so a null Long is never unboxed.
        String guestCode = relationType == null ? null : getGuestCode(modelCode, recordCode, relationType.longValue());
        // The guest is resolved by code alone, without a model code, since its model is not known
        // here.
        return guestCode == null ? null : getRecord(guestCode);
    }

    /**
     * @return the relations of the guest record of a to-one relation type of the record, null when
     * there is none or the complexus does not hold them
     */
    default FGRelationCorrelation getGuestCorrelation(String modelCode, String recordCode, Long relationType) {
        String guestCode = relationType == null ? null : getGuestCode(modelCode, recordCode, relationType.longValue());
        return guestCode == null ? null : getRelationCorrelation(guestCode);
    }

    default FGRelationCorrelation getGuestCorrelation(String modelCode, Long recordCode, Long relationType) {
        // Converts the numeric record code to text and delegates, returning null for a null code.
        return recordCode == null ? null : getGuestCorrelation(modelCode, recordCode.toString(), relationType);
    }

    /**
     * @return the guest records (with their relations) of a relation type of the record that the
     * complexus holds, null when the record has no guest of the type
     */
    default Collection<ProRecord> getGuestProRecords(String modelCode, String recordCode, long relationType) {
        FGRelationCorrelation correlation = getRelationCorrelation(modelCode, recordCode);
        Collection<String> guestCodes = correlation == null ? null
                : correlation.getGuestRecordCodes(Long.valueOf(relationType));
        // Null comes back only when the record has no correlation or the correlation gives no code
        // collection. Otherwise a list comes back, possibly empty.
        if (guestCodes == null) {
            return null;
        }
        Collection<ProRecord> guests = new ArrayList<>();
        for (String guestCode : guestCodes) {
            // Codes the complexus holds no record for are skipped. Of guest codes a, b and c with
            // only a and c held, the list has two entries in code order.
            ProRecord guest = getProRecord(guestCode);
            if (guest != null) {
                guests.add(guest);
            }
        }
        return guests;
    }
}
