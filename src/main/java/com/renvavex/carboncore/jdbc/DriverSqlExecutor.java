/*
 * Runs the shared SQL logic on connections it opens itself from stored settings. getConnection
 * reopens the connection whenever it is null or closed, and closeStatement closes that connection
 * as well as the statement, so each public call normally runs on a freshly opened connection.
 * batchUpdate closes intermediate statements directly, which keeps one connection for the whole
 * batch.
 */
package com.renvavex.carboncore.jdbc;

import com.renvavex.carbon.meta.DBConnectionInfo;
import com.renvavex.carboncore.column.DatabaseType;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DriverSqlExecutor extends AbstractSqlExecutor {
	private static final Logger logger = LoggerFactory.getLogger(DriverSqlExecutor.class);
	private DBConnectionInfo connectionInfo;
	private Connection connection = null;

	@Override
	protected final Connection getConnection() {
		final long start = System.currentTimeMillis();
		try {
			// A failed open keeps the previous value, so a null or closed connection can be
			// returned, and prepareStatement then yields null.
			if (connection == null || connection.isClosed()) {
				Class.forName(connectionInfo.getDriverClass());
				connection = DriverManager
						.getConnection(connectionInfo.getJdbcUrl(), 
								connectionInfo.getUsername(), 
								connectionInfo.getPassword());
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		final long end = System.currentTimeMillis();
		if (logger.isDebugEnabled())
			logger.debug("Time for create a connection:{} ms", end - start);
		return connection;
	}

	@Override
	protected final void closeStatement(final PreparedStatement ps) {
		final long start = System.currentTimeMillis();
		try {
			if (connection != null)
				connection.close();
			if (ps != null)
				ps.close();
		} catch (final SQLException e) {
			e.printStackTrace();
		}

		final long end = System.currentTimeMillis();
		if (logger.isDebugEnabled())
			logger.debug("Time for create a connection:{} ms", end - start);

	}

	public DriverSqlExecutor(DBConnectionInfo connectionInfo) {
		this.connectionInfo = connectionInfo;
	}


	@Override
	public final DatabaseType getDatabaseType() {
		// Only a driver class name containing postgresql, such as org.postgresql.Driver, selects
		// POSTGRESQL; every other driver gives MYSQL.
		if (connectionInfo == null) return DatabaseType.MYSQL;
		if (connectionInfo.getDriverClass().contains("postgresql"))
			return DatabaseType.POSTGRESQL;
		else
			return DatabaseType.MYSQL;
	}
}
