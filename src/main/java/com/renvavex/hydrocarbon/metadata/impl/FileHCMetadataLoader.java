/*
 * Reads HCMetadata for a program from the file named by HcMetadataSqlBuilder.fileName, where the
 * JSON object maps keys to arrays of HCMetadata. An id made only of digits is passed to
 * MetadataStore.loadWithFallback as the version, and any other id passes null. The id "lastest",
 * in any letter case, selects the array whose first entry has the latest create time. Any other id
 * selects the array stored under exactly that key. Null is returned when the file does not load or
 * when no key matches.
 */
package com.renvavex.hydrocarbon.metadata.impl;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carboncore.jdbc.MetadataStore;
import com.renvavex.hydrocarbon.metadata.HCMetadataSource;
import com.renvavex.hydrocarbon.metadata.dto.HCMetadata;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileHCMetadataLoader implements HCMetadataSource {
	private static final Logger LOG = LoggerFactory.getLogger(FileHCMetadataLoader.class);
	
	@Override
	public final List<HCMetadata> loadHCMetadata(Long programId,String id) {
		//纯数字的id才作为版本号传入。
		final boolean isLoadLatest = id != null && id.matches("[0-9]+");
		
		JSONObject metadataBook;
		if ((metadataBook = MetadataStore.loadWithFallback(programId.toString(), isLoadLatest ? id : null,null,HcMetadataSqlBuilder.fileName)) != null) {
			List<HCMetadata> metadataList = null;
			// With keys "a" and "b" whose first entries have create times t1 < t2, the list under
			// "b" is returned. On equal times, the key met first in iteration order is kept,
			// because only a strictly later time replaces the current choice.
			if ("lastest".equalsIgnoreCase(id)) {
				// 版本号用create_time取大的那个就是了。
				Date createT = null;
				for (String s : metadataBook.keySet()) {
					List<HCMetadata> hc = metadataBook.getJSONArray(s).toJavaList(HCMetadata.class);
					if (createT == null) {
						createT = hc.get(0).getCreateTime();
						metadataList = hc;
					} else if(createT.compareTo(hc.get(0).getCreateTime()) < 0){
						createT = hc.get(0).getCreateTime();
						metadataList = hc;
					}
				}
			} else {
				// A digit-only id was also used as the version when loading, and here it must also
				// be a key of the loaded object, or null is returned.
				if (metadataBook.containsKey(id)) {
					metadataList = metadataBook.getJSONArray(id).toJavaList(HCMetadata.class);
				}
			}
			return metadataList;
		}else{
			LOG.warn("No HCMetadata found for program {} from metadata file. Metadata files are usually in path which configed in carbonConfig or the default resource path." ,id);
			return null;
		}
	}
}
