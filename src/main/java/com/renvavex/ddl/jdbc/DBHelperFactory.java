/*
 * Creates DBHelper instances from a singleton and offers static helpers to open and close JDBC
 * connections. Connection details yield a DriverManagerDBHelper, an existing Connection yields a
 * DirectConnectionDBHelper, and null input yields null. buildConnection loads the driver class by
 * name and then asks DriverManager for a connection, returning null if either step fails. Both
 * static helpers log their elapsed time at debug level.
 */
package com.renvavex.ddl.jdbc;

import com.renvavex.carbon.meta.DBConnectionInfo;
import com.renvavex.ddl.util.ApiMarker;
import com.renvavex.ddl.util.ServiceComponent;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DBHelper工厂类，生成DBHelper实例需要通过 DBHelperFactory 的 getDBHelper的相关 方法
 */
@ServiceComponent
public class DBHelperFactory {
	private static final Logger logger = LoggerFactory.getLogger(DBHelperFactory.class);

	/**
	 * Created eagerly; the private constructor keeps this the only instance.
	 */
	private static DBHelperFactory instance = new DBHelperFactory();

	private DBHelperFactory() {
	}

	@ApiMarker
	public static DBHelperFactory getInstance() {
		return instance;
	}

	@ApiMarker
	public DBHelper getDBHelper(DBConnectionInfo connectInfo) {
		if (connectInfo == null) {
			return null;
		} else {
			return new DriverManagerDBHelper(connectInfo);
		}
	}

	@ApiMarker
	public DBHelper getDBHelper(Connection conn) {
		if (conn == null) {
			return null;
		} else {
			return new DirectConnectionDBHelper(conn);
		}
	}

	@ApiMarker
	public static Connection buildConnection(DBConnectionInfo connectInfo) {
		long t1 = System.currentTimeMillis();
		Connection connection = null;
		try {
			// Loading the driver class by name lets a driver that registers itself in its static
			// initialiser become visible to DriverManager.
			Class.forName(connectInfo.getDriverClass());
			connection = DriverManager.getConnection(connectInfo.getJdbcUrl(),
					connectInfo.getUsername(), connectInfo.getPassword());
		} catch (Exception e) {
			e.printStackTrace();
		}
		long t2 = System.currentTimeMillis();
		// The connection's toString is used as its label in the log; it is an empty string when no
		// connection was built.
		String connectionHashCode =  connection!=null?connection.toString():"";
		logger.debug("Time for build Connection {}: {} ms.", connectionHashCode, (t2 - t1));
		return connection;
	}

	@ApiMarker
	public static void closeConnection(Connection conn) {
		long t1 = System.currentTimeMillis();
		try {
			if (conn != null) {
				conn.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		long t2 = System.currentTimeMillis();
		String connectionHashCode =  conn!=null?conn.toString():"";
		logger.debug("Time for close Connection {} :{} ms.", connectionHashCode, (t2 - t1));
	}
}
