/*
 * Holds a SQL string and its parameter list unchanged for later execution; the single-argument
 * constructor leaves params null.
 */
package com.renvavex.carboncore.jdbc;

import java.util.Arrays;
import java.util.List;

/**
 * 对Sql语句进行包装.
 */
public final class SqlStatement {

	private String statement;
	private List<Object> params = null;

	/**
	 * 创建一个包装的Sql语句对象.
	 * 
	 * @param statement
	 * Sql语句.
	 */
	public SqlStatement(String statement) {
		this.statement = statement;
		this.params = null;
	}

	/**
	 * 创建一个包装的Sql语句对象.
	 * 
	 * @param statement
	 * Sql语句.
	 * @param params
	 * Sql语句的参数.
	 */
	public SqlStatement(String statement, List<Object> params) {
		this.statement = statement;
		this.params = params;
	}

	/**
	 * 创建一个包装的Sql语句对象.
	 * 
	 * @param statement
	 * Sql语句.
	 * @param params
	 * Sql语句的参数.
	 */
	public SqlStatement(String statement, Object[] params) {
		this.statement = statement;
		// Arrays.asList returns a fixed-size list backed by the array, so later writes to the
		// array show in params and add or remove throw.
		this.params = Arrays.asList(params);
	}

	/**
	 * 获取SQL语句.
	 */
	public final String getStatement() {
		return statement;
	}

	/**
	 * 获取SQL的参数列表.
	 */
	public final List<Object> getParams() {
		return params;
	}
}
