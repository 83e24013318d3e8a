/*
 * Loads a program's HC metadata chunks for a given metadata key.
 */
package com.renvavex.hydrocarbon.metadata;

import com.renvavex.hydrocarbon.metadata.dto.HCMetadata;

import java.util.List;

public interface HCMetadataSource {
    Long SOURCE_ID = 282877560559017986l;

    List<HCMetadata> loadHCMetadata(Long programId, String metadataKey);
}
