/*
 * Reads a program's metadata from the local JSON metadata file and converts the matching array to
 * a DDMetadataVO. The file's top-level keys are program id strings. It returns null when nothing
 * is loaded or the program has no non-empty entry.
 */
package com.renvavex.ddl.metadata;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carboncore.config.CarbonConfig;
import com.renvavex.carboncore.jdbc.MetadataStore;
import com.renvavex.ddl.util.MetadataTransfer;
import com.renvavex.ddl.vo.DDMetadata;
import com.renvavex.ddl.vo.DDMetadataVO;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocalFileDDMetadataReader implements DDMetadataReader {

	private static final Logger logger = LoggerFactory
			.getLogger(LocalFileDDMetadataReader.class);

	@Override
	public final DDMetadataVO readMetadata(Long programId) {
		JSONObject allMetadata = MetadataStore.loadByLongId(programId, null, (DDMetadataReader.METADATA_FILE_NAME));
		if (allMetadata == null) {
			logger.warn(
					"[FAIL]No DDMetadata found for program {} from metadata file. Metadata files are usually in path which configed in carbonConfig or the default resource path.",
					programId);
			return null;
		}
		
		List<DDMetadata> metadatas = new ArrayList<DDMetadata>();
		// A missing key leaves the list empty, which yields null later instead of an empty VO.
		if(allMetadata.containsKey(programId.toString())){
			metadatas.addAll(allMetadata.getJSONArray(programId.toString())
					.toJavaList(DDMetadata.class));
		}
		
		// A null configured base path is logged as an empty string.
		logger.info("[SUCCESS]Read DDMetadata for program {} from local file {} completed.", programId, CarbonConfig.getMetadataBasePath()==null ? "" : CarbonConfig.getMetadataBasePath());
		
		if(metadatas.isEmpty()){
			return null;
		}
		return MetadataTransfer.transfer2vo(metadatas);
	}

}
