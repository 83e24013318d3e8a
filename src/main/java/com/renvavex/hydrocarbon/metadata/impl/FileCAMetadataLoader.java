/*
 * Reads a program's template metadata from the metadata file ca-metadata.carbon through
 * MetadataStore. The loaded JSON object maps program id strings to arrays of CAMetadata, and only
 * the array under this program's id is converted. If the file does not load, a warning is logged
 * and null is returned. If it loads but has no entry for the program, an empty list is returned.
 */
package com.renvavex.hydrocarbon.metadata.impl;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carboncore.jdbc.MetadataStore;
import com.renvavex.hydrocarbon.metadata.CAMetadataSource;
import com.renvavex.hydrocarbon.metadata.dto.CAMetadata;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileCAMetadataLoader implements CAMetadataSource {
	private static final Logger LOG = LoggerFactory.getLogger(FileCAMetadataLoader.class);

	
	@Override
	public final List<CAMetadata> loadCAMetadata(Long programId) {
		JSONObject CA_JSON_MAP;
		if ( (CA_JSON_MAP = MetadataStore.loadByLongId(programId, null,"ca-metadata.carbon")) != null) {
			List<CAMetadata> CA_JSON = new ArrayList<CAMetadata>();
			// The key is the decimal string of the id, so program 42 is looked up under "42".
			if (CA_JSON_MAP.containsKey(programId.toString())) {
				CA_JSON.addAll(CA_JSON_MAP.getJSONArray(programId.toString()).toJavaList(CAMetadata.class));
			}
			return CA_JSON;
		} else{
			LOG.warn("No CAMetadata found for program {} from metadata file. Metadata files are usually in path which configed in carbonConfig or the default resource path." ,programId);
			return null ;
		}		
	}
}
