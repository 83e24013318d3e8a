/*
 * Returns the metadata records for a given program code as a list.
 */
package com.renvavex.carboncore.metadata;

import java.util.List;

public interface MetadataLoader<Metadata> {
	public List<Metadata> load(Long programCode);
}
