/*
 * Destinations a metadata saver can write to: the default database, a directory, given connection
 * info, or a ready executor.
 */
package com.renvavex.carboncore.metadata;

import com.renvavex.carbon.meta.DBConnectionInfo;
import com.renvavex.carboncore.jdbc.SqlExecutor;

public interface MetadataSink {
	/**
	 * Returns whether the save succeeded, as do the other methods.
	 */
	boolean saveDefault();

	boolean saveToFile(String metadataDirectory);
	
	boolean saveToDatabase(DBConnectionInfo connectionInfo);
	boolean saveTo(SqlExecutor executor);
}
