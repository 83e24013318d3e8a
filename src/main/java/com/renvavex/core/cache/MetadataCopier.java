/*
 * Replaces a program's t_cc_metadata rows in a target database with those read from a source
 * database. copy opens both connections and reads the source rows while building the batch. It
 * then runs the delete and the inserts as one batchUpdate on the target and closes both
 * connections. A null connection info on either side means the application's default read data
 * source.
 */
package com.renvavex.core.cache;

import com.valnoza.aftersale.OperationRequest;
import com.renvavex.carbon.jdbc.CarbonJdbcTemplateFactory;
import com.renvavex.carbon.meta.DBConnectionInfo;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.carboncore.jdbc.DbConnections;
import com.renvavex.carboncore.jdbc.SqlExecutor;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*************************************************************
 ** Copies the t_cc_metadata rows of a program from the source
 ** database into the target one.
 *************************************************************/
public class MetadataCopier {
	private static final Logger logger = LoggerFactory.getLogger(MetadataCopier.class);
	private DBConnectionInfo sourceConnInfo;
	private DBConnectionInfo targetConnInfo;
	private Long programCode;

	public MetadataCopier(Long programCode, DBConnectionInfo connectionInfo, DBConnectionInfo targetConnInfo) {
		this.programCode = programCode;
		this.targetConnInfo = targetConnInfo;
		this.sourceConnInfo = connectionInfo;
	}

	/**
	 * copy from sourceConnInfo to targetConnInfo
	 */
	public final boolean copy() {
		long t1 = System.currentTimeMillis();
		Connection targetConn = openConnection(this.targetConnInfo);
		Connection sourceConn = openConnection(this.sourceConnInfo);
		long t2 = System.currentTimeMillis();
		if(logger.isDebugEnabled()) {
			logger.debug("Time for build datasoure connection :{}ms.",(float) (t2-t1));
		}
		SqlExecutor dataAccess = DbConnections.getInstance().createExecutor(targetConn);
		SqlExecutor sourceAccess = DbConnections.getInstance().createExecutor(sourceConn);

		// buildSyncStatements queries the source here, so the source connection must stay open
		// until the batch is built; both are closed only after the target batch returns.
		boolean success = dataAccess.batchUpdate(buildSyncStatements(sourceAccess));

		DbConnections.closeConnection(targetConn);
		DbConnections.closeConnection(sourceConn);

		return success;
	}

	/**
	 * Non-null info opens a direct connection. Null info takes a connection from the Spring
	 * carbonJdbcTemplateFactory read template; if that throws SQLException or yields null, it
	 * falls back to the connection info held by DbConnections.
	 */
	private static Connection openConnection(DBConnectionInfo connectionInfo) {
		Connection conn = null;
		if (connectionInfo != null) {
			conn = DbConnections.openConnection(connectionInfo);
		} else {
			try {
				conn = SpringContextUtil.getBean("carbonJdbcTemplateFactory", CarbonJdbcTemplateFactory.class)
						.getReadJdbcTemplate().getJdbcTemplate().getDataSource().getConnection();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if (conn == null)
				conn = DbConnections.openConnection(DbConnections.getConnectionInfo());
		}
		return conn;
	}

	private Collection<OperationRequest> buildSyncStatements(SqlExecutor sourceDataAccess) {
		// The SELECT below lists the same eight columns in the same order as these placeholders,
		// so each fetched row binds directly as one insert's parameters.
		final String insertSql = "INSERT INTO t_cc_metadata(id,program_code,create_time,type,label,content,c_order,description)VALUES(?,?,?,?,?,?,?,?);";
		Collection<OperationRequest> result = new ArrayList<>();
		String sql = "delete from  t_cc_metadata where program_code=?";
		List<Object> param = new ArrayList<>();
		param.add(programCode);
		// The delete comes first in the batch so the target keeps only the rows copied after it;
		// if the query returns null, the batch holds only this delete.
		result.add(new OperationRequest(sql, param));
		String xsql = "SELECT id,program_code,create_time,type,label,content,c_order,description FROM t_cc_metadata where program_code=?  order by c_order";
		param = new ArrayList<>();
		param.add(programCode);
		// 8 is the number of columns per row, matching the select list; rows arrive in c_order
		// order, and the inserts keep that order.
		List<List<Object>> rows = sourceDataAccess.queryRows(new OperationRequest(xsql, param), 8);

		if (rows != null)
			rows.forEach(item -> {
				result.add(new OperationRequest(insertSql, item));
			});

		return result;
	}
}
