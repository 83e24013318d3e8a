/*
 * Fetches a stored file's bytes through the shared BytesInfoCache singleton and wraps them in a
 * new EntityFile; one eagerly created instance serves all callers.
 */
package com.renvavex.hydrocarbon.bond.util;

import com.renvavex.carbon.common.BytesInfoVO;
import com.renvavex.carbon.common.FileInfo;
import com.renvavex.hydrocarbon.bond.dto.EntityFile;
import com.renvavex.hydrocarbon.bond.sheetcopy.BytesInfoCache;

/**
 * Loads a stored file by its model code, record code and file name and wraps it as an
 * {@link EntityFile}; the bytes come through {@link BytesInfoCache}.
 */
public final class EntityFileLoader {

	private static final EntityFileLoader instance = new EntityFileLoader();

	private EntityFileLoader() {
	}

	public static EntityFileLoader getInstance() {
		return instance;
	}

	/**
	 * Returns null when no bytes are stored for the record.
	 */
	public EntityFile loadBytesInfo(String modelCode, String recordCode, String fileName) {
		BytesInfoVO bytesInfo = BytesInfoCache.getInstance().loadBytesInfo(modelCode, recordCode, fileName);
		if (bytesInfo == null) {
			return null;
		}
		// Each call builds a new FileInfo and EntityFile around the returned bytes object.
		return new EntityFile(new FileInfo(bytesInfo, null, null));
	}
}
