/*
 * Contract for preparing a development database: call init first, then read the results.
 */
package com.renvavex.hydrogenv2.config.datasource;

import com.renvavex.carbon.meta.DBConnectionInfo;

public interface DevDbSetup {
	void init();

	boolean isDbMissing();

	DBConnectionInfo getConnectionInfo();
}
