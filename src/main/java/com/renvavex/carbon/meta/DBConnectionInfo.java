/*
 * Holds the four JDBC connection settings as an immutable value set once in the constructor.
 * Nothing is validated, so nulls pass through unchanged.
 */
package com.renvavex.carbon.meta;

import java.io.Serializable;

/**
 * How to connect to a database over JDBC: the URL, the driver class and the credentials.
 */
public class DBConnectionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String jdbcUrl;
	private final String driverClass;
	private final String username;
	/**
	 * No field is transient, so the password is part of the serialized form whenever the object is
	 * serialized.
	 */
	private final String password;

	public DBConnectionInfo(String jdbcUrl, String driverClass, String username, String password) {
		this.jdbcUrl = jdbcUrl;
		this.driverClass = driverClass;
		this.username = username;
		this.password = password;
	}

	public String getJdbcUrl() {
		return jdbcUrl;
	}

	public String getDriverClass() {
		return driverClass;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}
}
