/*
 * Holds HCMetadata objects in memory, keyed by their getKey value, and hands out each one once:
 * loadHCMetadata removes the entry it returns. A single instance is created eagerly and reached
 * through getInstance, and the private constructor blocks other instances. Entries are added only
 * through the private cacheMetadata, which ignores null.
 */
package com.renvavex.hydrocarbon.metadata.impl;

import com.renvavex.hydrocarbon.metadata.HCMetadataSource;
import com.renvavex.hydrocarbon.metadata.dto.HCMetadata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 按key暂存HCMetadata，读取一次后即移除。
 * 
 */
public class HCMetadataCache implements HCMetadataSource {
	private static Logger LOG = LoggerFactory.getLogger(HCMetadataCache.class);
	private static HCMetadataCache INSTANCE = new HCMetadataCache();
	
	/**
	 * A plain HashMap with no locking. Putting an entry with a key already present replaces the
	 * earlier entry.
	 */
	private Map<String,HCMetadata> cache = new HashMap<String, HCMetadata>();
		
	public static HCMetadataCache getInstance() {
		return INSTANCE;
	}
	
	private HCMetadataCache() {
	}
	
	
	private void cacheMetadata(final HCMetadata hcMetadata) {
		if(hcMetadata==null){
			return ;
		}
		cache.put(hcMetadata.getKey(),hcMetadata);
	}

	@Override
	public final List<HCMetadata> loadHCMetadata(Long programId, String id) {
		// programId is ignored and the lookup uses id alone. A second call with the same id
		// returns null, because the entry has already been removed.
		final HCMetadata hCMetadata = cache.remove(id);
		if(hCMetadata == null){
			return null;
		}else{
			final ArrayList<HCMetadata> result = new ArrayList<HCMetadata>();
			result.add(hCMetadata);
			return result;
		}		
	}
}
