/*
 * Lets the AbstractSqlExecutor base run statements on a connection the caller already opened.
 * Closing a statement leaves that connection open, so its lifetime stays with whoever passed it
 * in.
 */
package com.renvavex.ddl.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Map;

public final class DirectConnectionDBHelper extends AbstractSqlExecutor {

	private Connection connection = null;

	public DirectConnectionDBHelper(Connection connection) {
		this.connection = connection;
	}

	@Override
	protected final Connection getConnection() {
		return connection;
	}

	@Override
	protected final void closeStatement(PreparedStatement statement) {
		try {
			if (statement != null) {
				statement.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final Map<String, Collection<String>> queryGrouped(String sql, int... types) {
		return null;
	}

}
