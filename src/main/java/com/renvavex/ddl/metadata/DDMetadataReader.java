/*
 * Loads one program's metadata as a DDMetadataVO and names its metadata file.
 */
package com.renvavex.ddl.metadata;

import com.renvavex.ddl.vo.DDMetadataVO;

public interface DDMetadataReader {
	public static final String METADATA_FILE_NAME = "dd-metadata.carbon";
	
	public DDMetadataVO readMetadata(Long programId);
	
}
