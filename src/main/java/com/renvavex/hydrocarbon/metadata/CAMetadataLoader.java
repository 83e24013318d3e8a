/*
 * Loads CA metadata entries for a program and, through MetadataCreator, can create them.
 */
package com.renvavex.hydrocarbon.metadata;

import com.renvavex.carboncore.metadata.MetadataCreator;
import com.renvavex.hydrocarbon.metadata.dto.CAMetadata;

import java.util.List;

public interface CAMetadataLoader extends MetadataCreator<CAMetadata> {
    List<CAMetadata> listCAMetadata(Long programId);
}
