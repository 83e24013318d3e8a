/*
 * Opens its own JDBC connection from stored connection details and gives it to the
 * AbstractSqlExecutor base. getConnection reuses the cached connection until it is null or closed,
 * then loads the driver class and connects again. closeStatement closes that connection along with
 * the statement, so each statement run makes the next getConnection open a fresh connection.
 */
package com.renvavex.ddl.jdbc;

import com.renvavex.carbon.meta.DBConnectionInfo;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DriverManagerDBHelper extends AbstractSqlExecutor {

	private final static Logger LOGGER = LoggerFactory.getLogger(DriverManagerDBHelper.class);

	private DBConnectionInfo dbConnectionInfo;

	/**
	 * Cached between calls and replaced by getConnection once closeStatement has closed it.
	 */
	private Connection connection = null;

	public DriverManagerDBHelper(DBConnectionInfo dbConnectionInfo) {
		this.dbConnectionInfo = dbConnectionInfo;
	}

	@Override
	protected final Connection getConnection() {
		long startTime = System.currentTimeMillis();
		try {
			// On any failure the stack trace is printed and whatever is cached, which may still be
			// null, is returned.
			if (this.connection == null || this.connection.isClosed()) {
				// Loading the driver class lets DriverManager find drivers that register
				// themselves when their class is loaded.
				Class.forName(dbConnectionInfo.getDriverClass());
				this.connection = DriverManager.getConnection(dbConnectionInfo.getJdbcUrl(),
						dbConnectionInfo.getUsername(), dbConnectionInfo.getPassword());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		long endTime = System.currentTimeMillis();
		LOGGER.debug("Time for create a connection:{} ms", endTime - startTime);
		return this.connection;
	}

	@Override
	protected final void closeStatement(PreparedStatement statement) {
		long startTime = System.currentTimeMillis();
		try {
			// The shared connection is closed on every statement close, not just the statement.
			if (connection != null) {
				connection.close();
			}
			if (statement != null) {
				statement.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		long endTime = System.currentTimeMillis();
		LOGGER.debug("Time for create a connection:{} ms", endTime - startTime);
	}

	@Override
	public final Map<String, Collection<String>> queryGrouped(String sql, int... types) {
		return null;
	}

}
