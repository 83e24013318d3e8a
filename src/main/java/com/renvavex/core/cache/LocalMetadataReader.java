/*
 * Reads a program's CCMetadata from the local cc-metadata.carbon file by merging up to three JSON
 * arrays stored under keys derived from the program code. A null result means nothing usable was
 * found; callers never get an empty list.
 */
package com.renvavex.core.cache;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.meta.CCMetadata;
import com.renvavex.carboncore.config.CarbonConfig;
import com.renvavex.carboncore.jdbc.MetadataStore;
import com.renvavex.carboncore.metadata.AbstractMetadataSource;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*************************************************************
 ** Loads the CCMetadata of a program from the local metadata
 ** file.
 *************************************************************/
public class LocalMetadataReader extends AbstractMetadataSource{
	
	private final static Logger logger = LoggerFactory.getLogger(LocalMetadataReader.class);

	@Override
	public final List<CCMetadata> loadMetadata(Long programCode) {
		
		// Without a code no key can be built, so null is returned at once.
		if(programCode == null) {
			return null;
		}
		
		List<CCMetadata> result = null;
		JSONObject metadataJson = MetadataStore.loadByLongId(programCode,null,"cc-metadata.carbon");
		if (metadataJson != null) {
			result = new ArrayList<CCMetadata>();
			// Keys are read in a fixed order: the plain code, then the 'appenum' key, then the
			// 'carboncoreprops' key. For program 12 these are '12', '12appenum' and
			// '12carboncoreprops'. Absent keys are skipped.
			if (metadataJson.containsKey(programCode.toString())) {
				result.addAll(metadataJson.getJSONArray(programCode.toString()).toJavaList(CCMetadata.class));
			}
			if(metadataJson.containsKey(programCode.toString()+"appenum")) {
				result.addAll(metadataJson.getJSONArray(programCode.toString()+"appenum").toJavaList(CCMetadata.class));
			}
			if(metadataJson.containsKey(programCode.toString()+"carboncoreprops")) {
				result.addAll(metadataJson.getJSONArray(programCode.toString()+"carboncoreprops").toJavaList(CCMetadata.class));
			}
			logger.info("[SUCCESS]Read CCMetadata for program {} from local file {} completed.",
					programCode,(CarbonConfig.getMetadataBasePath()!=null?CarbonConfig.getMetadataBasePath():""));
			// An existing file whose keys are all absent or empty falls through to the final null,
			// the same result as a missing file.
			if (!result.isEmpty()) {
				return result;
			}
		}else {
			logger.warn("[FAIL]No CCMetadata found for program {} from metadata file. Metadata files are usually in path which configed in {} .", 
					programCode,(CarbonConfig.getMetadataBasePath()!=null?CarbonConfig.getMetadataBasePath():" default resource path"));
		}
		return null;
	}
}
