package com.renvavex.core.dao;

import com.renvavex.core.dao.history.BinaryData;
import com.renvavex.core.dao.history.IdentifiedVersion;
import com.renvavex.core.dao.history.VersionInfo;

/**
 * db store for config.
 *
 */
public interface ConfigStore {
	/**
	 * @param byteName name of data file.
	 * @param byteData
	 */
	boolean save(String byteName, BinaryData byteData);

	/**
	 * Reads back binary data stored by name; code picks the entry within that name.
	 */
	BinaryData query(String byteName, String code);

	/**
	 * The save overloads differ only by argument type, so a call passing a bare null is ambiguous
	 * and will not compile.
	 */
	boolean save(VersionInfo version);
	
	boolean save(IdentifiedVersion idVer);
}
