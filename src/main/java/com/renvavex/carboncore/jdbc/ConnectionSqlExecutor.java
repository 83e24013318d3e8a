/*
 * Runs the shared SQL logic on one connection supplied by the caller and never closes that
 * connection itself: closeStatement releases only the statement, so the connection stays usable
 * across calls and its lifecycle stays with the caller.
 */
package com.renvavex.carboncore.jdbc;

import com.renvavex.carboncore.column.DatabaseType;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public final class ConnectionSqlExecutor extends AbstractSqlExecutor {
	private Connection connection = null;
	
	public ConnectionSqlExecutor(Connection connection) {
		this.connection = connection;
	}
	
	@Override
	protected final Connection getConnection() {
		return connection;
	}

	@Override
	protected final void closeStatement(final PreparedStatement ps) {
		try {
			if (ps == null) {
				return;
			}
			ps.close();
		} catch (final SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final DatabaseType getDatabaseType() {
		return detectDatabaseType(connection);
	}

	/**
	 * Picks the dialect from the lowercased product name by substring, checked in order; e.g.
	 * "PostgreSQL" gives POSTGRESQL and "Microsoft SQL Server" gives SQLSERVER, while a null
	 * connection, an unknown name or a metadata failure fall back to MYSQL.
	 */
	public static DatabaseType detectDatabaseType(Connection connection) {
		if (connection == null) return DatabaseType.MYSQL;
		try {
			DatabaseMetaData metaData = connection.getMetaData();
			String lowerCase = metaData.getDatabaseProductName().toLowerCase();
			if (lowerCase.contains("mysql"))
				return DatabaseType.MYSQL;
			if (lowerCase.contains("sqlite"))
				return DatabaseType.SQLITE;
			if (lowerCase.contains("postgresql"))
				return DatabaseType.POSTGRESQL;
			if (lowerCase.contains("microsoft"))
				return DatabaseType.SQLSERVER;
			else
				return DatabaseType.MYSQL;
		} catch (SQLException e) {
			e.printStackTrace();
			return DatabaseType.MYSQL;
		}
	}
}
