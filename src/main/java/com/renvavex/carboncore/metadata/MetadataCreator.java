/*
 * Builds the metadata list for a program code, and AbstractMetadataSaver calls it when no fixed
 * list is set.
 */
package com.renvavex.carboncore.metadata;

import java.util.List;

public interface MetadataCreator<Meta> {
	public List<Meta> create(Long programCode);

	
}
