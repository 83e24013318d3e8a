/*
 * Hands out one fixed list of DD metadata as a MetadataCreator, answering only for the program
 * code it was built with.
 */
package com.renvavex.hydrogenv2.service;

import com.renvavex.carboncore.metadata.MetadataCreator;
import com.renvavex.ddl.vo.DDMetadata;

import java.util.List;

public final class DDMetadataSupplier implements MetadataCreator<DDMetadata> {
    private Long key;

    private List<DDMetadata> metadatas;

    public DDMetadataSupplier(Long key, List<DDMetadata> metadatas) {
        this.key = key;
        this.metadatas = metadatas;
    }

    @Override
    public List<DDMetadata> create(Long programCode) {
        // Uses Long.equals, so any other code, or a null one, gets null.
        if (key.equals(programCode)) {
            return metadatas;
        }
        return null;
    }
}
