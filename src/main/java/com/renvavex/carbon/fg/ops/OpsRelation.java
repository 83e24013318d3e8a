/*
 * Declares one relation change as host record code, numeric relation type and guest record code,
 * which toReverse can flip.
 */
package com.renvavex.carbon.fg.ops;

/**
 * One relation being added or removed, as a rule fact.
 */
public interface OpsRelation {

    String getHostRecordCode();

    Long getType();

    String getGuestRecordCode();

    /**
     * The same relation seen from the guest; null when the type has no reverse.
     */
    OpsRelation toReverse();
}
