/*
 * Resolves the Metadata for a program id.
 */
package com.renvavex.hydrocarbon.metadata;

import com.renvavex.hydrocarbon.metadata.dto.Metadata;

public interface MetadataSource {
    Metadata loadMetadata(Long programId);
}
