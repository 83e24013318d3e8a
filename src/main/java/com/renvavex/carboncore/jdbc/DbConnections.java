/*
 * Holds the process-wide default connection settings and builds SQL executors from them or from
 * settings or connections supplied by the caller. A static initializer loads the settings once,
 * when the class is first used. If the properties resource is missing or unreadable, the defaults
 * stay null and createDefault still builds an executor, with no settings. openConnection and
 * closeConnection are standalone helpers that open and close raw JDBC connections and log their
 * timing at debug level.
 */
package com.renvavex.carboncore.jdbc;

import com.renvavex.carbon.meta.DBConnectionInfo;
import com.renvavex.carboncore.config.CarbonConfig;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DbConnections {
    /**
     * Default settings filled by the static initializer; null when loading failed or the resource
     * was not found.
     */
    private static DBConnectionInfo connectionInfo;
    private static final Logger logger = LoggerFactory.getLogger(DbConnections.class);

    private static DbConnections instance;

    private DbConnections() {

    }


    static {
        DbConnections t = new DbConnections();
        final Properties props = new Properties();
        String propertiesFile = null;
        // The resource name comes from CarbonConfig, falling back to carbonjdbc.properties, and is
        // looked up at the classpath root through the leading slash; e.g. app.properties is read
        // from /app.properties.
        if ((propertiesFile = CarbonConfig.getMetadataJdbc()) == null) propertiesFile = "carbonjdbc.properties";
        final InputStream in = t.getClass().getResourceAsStream("/" + propertiesFile);
        try {
            if (in == null) {
                logger.info("Profile not found:{}", propertiesFile);
            } else {
                props.load(in);
                // The jdbcUrl, driverClass, username and password properties fill the settings; a
                // missing key leaves that field null.
                connectionInfo = new DBConnectionInfo(
                        props.getProperty("jdbcUrl"),
                        props.getProperty("driverClass"),
                        props.getProperty("username"),
                        props.getProperty("password")
                );
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        instance = new DbConnections();
    }

    public static DbConnections getInstance() {
        return instance;
    }

    public static SqlExecutor createDefault() {
        return new DriverSqlExecutor(connectionInfo);
    }

    public final SqlExecutor createExecutor(DBConnectionInfo jdbcInfo) {
        // A null argument falls back to the default settings instead of failing; the Connection
        // overload below does the same.
        if (jdbcInfo == null) return createDefault();
        return new DriverSqlExecutor(jdbcInfo);
    }

    public final SqlExecutor createExecutor(Connection connection) {
        if (connection == null) return createDefault();
        return new ConnectionSqlExecutor(connection);
    }

    /**
     * Loads the driver class by name before asking DriverManager for a connection; any failure,
     * including null settings, is printed and yields null.
     */
    public static Connection openConnection(DBConnectionInfo jdbcInfo) {
        long start = System.currentTimeMillis();
        Connection result = null;
        try {
            Class.forName(jdbcInfo.getDriverClass());
            result = DriverManager
                    .getConnection(jdbcInfo.getJdbcUrl(),
                            jdbcInfo.getUsername(),
                            jdbcInfo.getPassword());
        } catch (final Exception e) {
            e.printStackTrace();
        }
        long end = System.currentTimeMillis();
        if (logger.isDebugEnabled())
            logger.debug("Time for build Connection {} used {} ms.", result != null ? result.toString() : "", end - start);
        return result;
    }

    private static Connection openDefaultConnection() {
        return openConnection(connectionInfo);
    }

    public static DBConnectionInfo getConnectionInfo() {
        return connectionInfo;
    }

    public static void closeConnection(Connection connection) {
        final long start = System.currentTimeMillis();
        try {
            if (connection != null)
                connection.close();
        } catch (final SQLException e) {
            e.printStackTrace();
        }
        final long end = System.currentTimeMillis();
        String msg = "";
        if (connection != null) msg = connection.toString();
        if (logger.isDebugEnabled()) {
            logger.debug("Time for close Connection {} used {} ms.", msg, end - start);
        }
    }
}
