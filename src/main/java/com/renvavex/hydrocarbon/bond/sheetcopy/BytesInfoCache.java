/*
 * Keeps up to 100 loaded byte payloads in a process-wide Caffeine cache keyed by record key, and
 * loads misses through the panel's discoverer.
 */
package com.renvavex.hydrocarbon.bond.sheetcopy;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.renvavex.carbon.common.BytesInfoVO;
import com.renvavex.carbon.panel.CarbonPanel;
import com.renvavex.carbon.panel.EntityDiscover;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BytesInfoCache {
	private static BytesInfoCache instance = new BytesInfoCache();
	private static Logger logger;
	private Cache<String, BytesInfoVO> cache = Caffeine.newBuilder().maximumSize(100).build();
	private EntityDiscover discoverer = CarbonPanel.getBytesInfoVODiscover();
	
	static {
		LoggerFactory.getLogger(BytesInfoCache.class);
	}
	
	public static BytesInfoCache getInstance(){
		return instance;
	}
	
	private BytesInfoCache(){}
	
	/**
	 * A null result from the discoverer is not cached, so the next call for that key asks the
	 * discoverer again.
	 */
	public BytesInfoVO loadBytesInfo(String tableName, String recordKey, String fileName){
		BytesInfoVO bytesInfo = cache.getIfPresent(recordKey);
		if(bytesInfo == null){
			byte[] bytes = discoverer.discoverBytesInfo(tableName, recordKey);
			String fileType = null;
			if(fileName.contains(".")) {
				// The text after the last dot, lower-cased: "Report.Final.XLSX" gives "xlsx"; a
				// name without a dot leaves the type null.
				fileType = fileName.substring(fileName.lastIndexOf(".")+1).toLowerCase();
			}
			if(bytes != null){
				// The size is in thousands of bytes, so 2500 bytes gives 2.5.
				bytesInfo = new BytesInfoVO(tableName, recordKey, fileName, fileType, bytes.length/1000d, bytes);
				cache.put(recordKey, bytesInfo);
			}
		}
		return bytesInfo;
	}
}
