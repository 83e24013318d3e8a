/*
 * Hands out one fixed list of CC metadata as a MetadataCreator, answering only for the program
 * code it was built with.
 */
package com.renvavex.hydrogenv2.service;

import com.renvavex.carbon.meta.CCMetadata;
import com.renvavex.carboncore.metadata.MetadataCreator;

import java.util.List;

public final class CCMetadataSupplier implements MetadataCreator<CCMetadata> {
    private Long key;

    private List<CCMetadata> metadatas;

    public CCMetadataSupplier(Long key, List<CCMetadata> metadatas) {
        this.key = key;
        this.metadatas = metadatas;
    }

    @Override
    public List<CCMetadata> create(Long programCode) {
        // Uses Long.equals, so any other code, or a null one, gets null.
        if (key.equals(programCode)) {
            return metadatas;
        }
        return null;
    }
}
