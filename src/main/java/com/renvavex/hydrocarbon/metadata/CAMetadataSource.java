/*
 * Supplies the CA metadata list for a program; FILE_NAME names the backing file.
 */
package com.renvavex.hydrocarbon.metadata;

import com.renvavex.hydrocarbon.metadata.dto.CAMetadata;

import java.util.List;

public interface CAMetadataSource {
    String FILE_NAME = "ca-metadata.carbon";
    List<CAMetadata> loadCAMetadata(Long programId);
}
