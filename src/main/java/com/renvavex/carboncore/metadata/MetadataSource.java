/*
 * Resolves a program code to its metadata model and names the shared metadata file.
 */
package com.renvavex.carboncore.metadata;

import com.renvavex.carboncore.model2.Wrapper;

public interface MetadataSource {
	/**
	 * CCMetadataSaver uses this as its JSON file name inside the metadata directory.
	 */
	public static final String METADATA_FILE = "cc-metadata.carbon";

	public Wrapper getMetadata(Long programCode);

}
