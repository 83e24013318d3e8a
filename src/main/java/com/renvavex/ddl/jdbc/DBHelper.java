/*
 * Declares the database operations the ddl code needs on top of SqlExecutor: listing object names
 * in a schema, reading query rows into objects of a given class, reporting the database name, and
 * running several requests together.
 */
package com.renvavex.ddl.jdbc;

import com.valnoza.aftersale.OperationRequest;
import com.renvavex.carboncore.jdbc.SqlExecutor;
import com.renvavex.ddl.util.NameMapping;

import java.util.Collection;
import java.util.List;

public interface DBHelper extends SqlExecutor {


	/**
	 * 从指定数据库中,获取指定模式下所有符合指定模式名的对象
	 */
	List<String> listNamesMatching(String schema, String... likes);

	/**
	 * 从指定数据库中,获取指定模式下的所有对象
	 */
	List<String> listNames(String schema);
	
	<T> List<T> queryObjects(OperationRequest request, Class<T> resultClz, NameMapping mapping);

	String getDatabaseName();

	boolean executeBatch(Collection<OperationRequest> statements);
	
	boolean executeUpdates(Collection<OperationRequest> requests);
	
}
