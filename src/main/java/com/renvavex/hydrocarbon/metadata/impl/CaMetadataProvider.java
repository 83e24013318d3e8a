/*
 * Reads CA metadata by loading the whole Metadata record for a program from the MetadataSource
 * given at construction and handing back its CA list.
 */
package com.renvavex.hydrocarbon.metadata.impl;

import com.renvavex.hydrocarbon.metadata.CAMetadataSource;
import com.renvavex.hydrocarbon.metadata.MetadataSource;
import com.renvavex.hydrocarbon.metadata.dto.CAMetadata;
import com.renvavex.hydrocarbon.metadata.dto.Metadata;

import java.util.List;

import org.slf4j.Logger;

public class CaMetadataProvider implements CAMetadataSource {

    private static Logger logger = org.slf4j.LoggerFactory.getLogger(CaMetadataProvider.class);

    private MetadataSource repository;

    public CaMetadataProvider(MetadataSource repository){
        this.repository=repository;
    }

    @Override
    public final List<CAMetadata> loadCAMetadata(Long programCode) {
        Metadata metadata = repository.loadMetadata(programCode);
        // Null both when the source has no record and when the record's CA list was never set, so
        // callers can't tell these two cases apart.
        return metadata != null? metadata.getCaMetadatas() : null;
    }
}
