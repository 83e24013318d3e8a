/*
 * Supplies a list of DDMetadata records to whoever asks for them.
 */
package com.renvavex.ddl.metadata;

import com.renvavex.ddl.vo.DDMetadata;

import java.util.List;

public interface DDMetadataSource {
	public List<DDMetadata> getMetadatas();
}
