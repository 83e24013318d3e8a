/*
 * Prepares a MySQL development database whose name is built from a prefix and the program id. init
 * probes the database by opening and closing one connection through a throwaway data source. If
 * the probe fails, init connects to the server's sys schema and issues CREATE DATABASE. Callers
 * must run init before getConnectionInfo or isDbMissing, which only return what init stored.
 */
package com.renvavex.hydrogenv2.config.datasource;

import com.valnoza.aftersale.OperationRequest;
import com.renvavex.carbon.meta.DBConnectionInfo;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.carboncore.jdbc.ConnectionSqlExecutor;
import com.renvavex.hydrogenv2.config.Hydrogenv2Properties;

import java.io.Closeable;
import java.sql.Connection;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MysqlDevDbSetup implements DevDbSetup {

	private Long programId;

	private DBConnectionInfo ci;

	/**
	 * Default prefix. The database name is the prefix, a hyphen and the program id, e.g. "hg2-42"
	 * for program 42.
	 */
	private String dbPrefix = "hg2";

	private boolean dbMissing;

	private final static Logger logger = LoggerFactory.getLogger(MysqlDevDbSetup.class);

	public MysqlDevDbSetup(Long programId){
		this.programId = programId;
	}

	/**
	 * Lets a caller choose a different database name prefix.
	 */
	public MysqlDevDbSetup(Long programId, String dbPrefix){
		this.programId = programId;
		this.dbPrefix = dbPrefix;
	}

	@Override
	public final void init() {
		Hydrogenv2Properties hp = SpringContextUtil.getBean(Hydrogenv2Properties.class);
		String url = "jdbc:mysql://" +
				hp.getDevDBHost() +
				':' +
				hp.getDevDBPort() +
				"/" +
				dbPrefix +"-"+
				programId +
				"?useUnicode=true&characterEncoding=UTF-8&serverTimezone=Hongkong";

		String driverClassName = "com.mysql.cj.jdbc.Driver";
		ci = new DBConnectionInfo(
				url,
				driverClassName,
				hp.getDevDBUsername(),
				hp.getDevDBPassword());
		DataSource ds = HydrogenDataSourceRouter.buildDataSource(ci);
		Connection connection = null;
		// Any failure to connect marks the database missing, not only an unknown database.
		try {
			if((connection = ds.getConnection()) != null){
				dbMissing = false;
			}
		} catch (Exception e) {
			dbMissing = true;
		}finally {
			try {
				if (connection != null)
					connection.close();
				// The probe data source is closed when it implements Closeable, so its resources
				// are released after the check.
				if(ds instanceof Closeable)
					((Closeable) ds).close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Connects to the sys schema because the target database cannot be connected to before it
		// exists.
		if(dbMissing){
			String sysUrl =
					"jdbc:mysql://" +
					hp.getDevDBHost() +
							':' +
					hp.getDevDBPort() +
					"/sys?useUnicode=true&characterEncoding=UTF-8&serverTimezone=Hongkong";
			DataSource sysDs = HydrogenDataSourceRouter.buildDataSource(new DBConnectionInfo(
					sysUrl,
					driverClassName,
					hp.getDevDBUsername(),
					hp.getDevDBPassword()));
			try {
				connection = sysDs.getConnection();
				// Backticks quote the name because it contains a hyphen. The utf8mb4_bin collation
				// compares text as binary, so comparisons are case-sensitive.
				String sql = "CREATE DATABASE `" + dbPrefix +"-"+
						programId + "` CHARACTER SET 'utf8mb4' COLLATE 'utf8mb4_bin';";
				ConnectionSqlExecutor executor = new ConnectionSqlExecutor(connection);
				executor.update(new OperationRequest(sql));
			} catch (Exception e) {
				// The failure is only logged. dbMissing stays true, so the router still builds a
				// data source for the target URL and loads initial data.
				logger.error("The MySQL configured for the development environment lacks a sys database or insufficient user permissions");
			}finally {
				try {
					if (connection != null)
						connection.close();
					if(sysDs instanceof Closeable)
						((Closeable) sysDs).close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public final boolean isDbMissing() {
		return this.dbMissing;
	}

	@Override
	public final DBConnectionInfo getConnectionInfo() {
		return this.ci;
	}
}
