/*
 * Contract for finding one HCMetadata by entity id and key.
 */
package com.renvavex.hydrocarbon.hydops.devops;

import com.renvavex.hydrocarbon.metadata.dto.HCMetadata;

public interface MetadataLookup {

    HCMetadata lookupMetadata(Long entityId, String key);
}
