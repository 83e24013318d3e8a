package com.renvavex.carbon.record;

import com.renvavex.carbon.common.FGSerializable;

/**
 * One relation of a host record to a guest record, of one relation type.
 */
public interface Relation extends FGSerializable {

    /**
     * @return the record code of the host
     */
    String getHostRecordCode();

    /**
     * @return the record code of the guest
     */
    String getGuestRecordCode();

    /**
     * @return the relation type
     */
    Long getType();

    /**
     * @return the name of the relation type
     */
    String getTypeName();

    /**
     * @return the model code of the host
     */
    String getHostModelCode();

    /**
     * @return the same relation seen from the guest (guest and host swapped, the reverse
     * relation type), or null when the type has no reverse
     */
    Relation toReverse();
}
