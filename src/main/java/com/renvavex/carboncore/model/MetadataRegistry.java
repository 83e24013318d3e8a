/*
 * Static registry keyed by program code. It ties each program to a MetadataHolder, falls back to a
 * default holder, and keeps snapshots of holder entries. cacheMetadata stores a holder's current
 * entries, getCachedEntries reads them back, and applyMetadata pushes OptionSyncService's option
 * map into the holder. hasMetadata is true only when a holder resolves and the program's option
 * map is non-empty. Registering a holder drops that program's old snapshot.
 */
package com.renvavex.carboncore.model;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.renvavex.carboncore.jdbc.DbConnections;
import com.renvavex.carboncore.metadata.MetadataHolder;
import com.renvavex.carboncore.model2.NodeInfo;
import com.renvavex.core.option.sync.OptionSyncService;

public final class MetadataRegistry {
	private static final MetadataRegistry INSTANCE  = new MetadataRegistry();
	
	private static Logger logger = LoggerFactory.getLogger(DbConnections.class);
	
	private static MetadataRegistry getInstance(){
		return INSTANCE;
	}
	
	private Map<Long, MetadataHolder> savers;
	private Map<Long, Collection<NodeInfo>> cachedEntries;
	
	
	/**
	 * Used for any program code that has no holder of its own. It is null until setDefaultSaver is
	 * called.
	 */
	private MetadataHolder defaultSaver = null;
	
	private MetadataRegistry(){
		savers = new HashMap<Long, MetadataHolder>();
		 cachedEntries = new HashMap<Long, Collection<NodeInfo>>();
	}
	
	/**
	 * The snapshot is dropped so that entries taken from an earlier holder are not handed out for
	 * the new one.
	 */
	private static void register(Long key,MetadataHolder saver){
		INSTANCE. savers.put(key, saver);
		 INSTANCE.cachedEntries.remove(key);
	}
	
	
	public static void setDefaultSaver(MetadataHolder saver){
		INSTANCE.defaultSaver = saver;
	}
	
	/**
	 * For example, with no per-program holder and no default, this returns false even when an
	 * option map exists. With a holder but an empty option map, it also returns false.
	 */
	public static boolean hasMetadata(Long programCode) {
		 MetadataHolder saver = INSTANCE. getSaver(programCode);
		 if(saver == null){
			 return false;
		 }
		 Map<NodeInfo, Collection<NodeInfo>> cache = OptionSyncService.INSTANCE.getOptionMap(programCode);
		 if(cache == null || cache.isEmpty()){
			 return false;
		 }
		 
		return true;
	}

	/**
	 * A per-program holder wins, and otherwise the default is used, which may be null.
	 */
	private MetadataHolder getSaver(Long programCode) {
		MetadataHolder saver = savers.get(programCode);
		 if(saver == null){
			 saver = defaultSaver;
		 }
		return saver;
	}
	
	/**
	 * When no holder resolves, any earlier snapshot is removed, so getCachedEntries then returns
	 * null.
	 */
	public static void cacheMetadata(Long programCode) {
		 MetadataHolder saver = INSTANCE.getSaver(programCode);
		 if(saver == null){
			 INSTANCE.cachedEntries.remove(programCode);
		 }else{
			  INSTANCE.cachedEntries.put(programCode, saver.getEntries());
		 }
		
		
	}

	/**
	 * The holder receives the option map as is, even when it is null. The stored snapshot is left
	 * unchanged in that case, and it is removed only when no holder resolves.
	 */
	public static void applyMetadata(Long programCode) {
		MetadataHolder saver = INSTANCE.getSaver(programCode);
		 if(saver == null){
			 INSTANCE.cachedEntries.remove(programCode);
		 }else{
			 saver.setEntries(OptionSyncService.INSTANCE.getOptionMap(programCode));
		 }
		
		
	}
	
	private static boolean evict(Long programCode){
		INSTANCE. cachedEntries.remove(programCode);
		return true;
	}
	
	/**
	 * Returns null when nothing has been cached for the program or the snapshot was dropped.
	 */
	public static Collection<NodeInfo> getCachedEntries(Long programCode){
		return INSTANCE. cachedEntries.get(programCode);
	}
	


}
