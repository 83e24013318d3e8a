/*
 * Single shared service that resolves a program code to a Wrapper. MetadataCache is asked first.
 * On a miss, each registered MetadataSource is tried in the order TempStore's values() yields
 * them, and the first non-null result is returned. The constructor registers a DbMetadataLoader
 * and a LocalMetadataReader, and further sources can be added through addProvider.
 */
package com.renvavex.carboncore.metadata;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carboncore.model2.Wrapper;
import com.renvavex.carboncore.cache.TempStore;
import com.renvavex.core.cache.DbMetadataLoader;
import com.renvavex.core.cache.LocalMetadataReader;
import com.renvavex.core.cache.MetadataCache;

public class MetadataService {
	
	private static Logger logger = LoggerFactory.getLogger(MetadataService.class); 
	private static MetadataService INSTANCE;
	static{
		INSTANCE = new MetadataService();
	}
	
	private TempStore<MetadataSource> providers;

	private MetadataService() {
		providers = new TempStore<MetadataSource>();
		addProvider(new DbMetadataLoader());
		addProvider(new LocalMetadataReader());
	}

	public static MetadataService getInstance() {

		return INSTANCE;
	}
	
	
	

	public final Wrapper getMetadata(Long programCode) {
		
		// A blank program code returns null without touching the cache or any source.
		if(StringHelper.isBlank(programCode)){
			return null;
		}
		
		// the cache is asked first, then each registered source in turn
		Wrapper wrapper = MetadataCache.getInstance().getMetadata(programCode);
		
		if (wrapper == null) {
			for (MetadataSource provider : providers.values()) {
				// A null entry in the store is skipped, and the loop moves on to the next source.
				if (provider != null) {
					wrapper = provider.getMetadata(programCode);
				}
				if (wrapper != null) {
					return wrapper;
				}
			}
		}

		return wrapper;
	}

	/**
	 * Returns the key under which TempStore stored the source.
	 */
	public synchronized final String addProvider(
			MetadataSource loader) {

		return  providers.add(loader);
	}

	private synchronized MetadataSource removeProvider(
			String key) {
		return providers.remove(key);
	}

}
