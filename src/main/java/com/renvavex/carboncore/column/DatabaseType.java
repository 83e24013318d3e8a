/*
 * Fixed list of supported database kinds, each paired with its product display name.
 */
package com.renvavex.carboncore.column;

/**
 * Kind of relational database a connection talks to; decides the SQL dialect.
 */
public enum DatabaseType {
	MYSQL("MySQL"),
	POSTGRESQL("PostgreSQL"),
	SQLITE("SQLite"),
	SQLSERVER("SQL Server");

	/**
	 * Enum's own name() still returns the identifier, such as SQLSERVER, while getName returns
	 * "SQL Server".
	 */
	private final String name;

	DatabaseType(String name) {
		this.name = name;
	}

	/**
	 * Display name of the database product.
	 */
	public String getName() {
		return name;
	}
}
