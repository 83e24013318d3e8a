/*
 * Builds a program's database tables from its loaded metadata. Each public execute overload only
 * obtains a JDBC connection, either from the Spring read-write data source, from copied connection
 * details, or from a given data source. It then passes that connection to the private overload,
 * which wraps it in a DBHelper and a DDLHelper, loads the metadata through DDMetadataLoadFactory
 * and calls buildDBTable. The private overload returns false when there is no connection or on
 * IllegalStateException, and it closes the connection in every case.
 */
package com.renvavex.ddl.metadata;

import com.renvavex.carbon.jdbc.CarbonJdbcTemplateFactory;
import com.renvavex.carbon.meta.DBConnectionInfo;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.carboncore.LeaseToken;
import com.renvavex.ddl.helper.DDLHelper;
import com.renvavex.ddl.helper.DDLHelperFactory;
import com.renvavex.ddl.jdbc.DBHelper;
import com.renvavex.ddl.jdbc.DBHelperFactory;
import com.renvavex.ddl.util.ApiMarker;
import com.renvavex.ddl.vo.DDMetadataVO;

import java.sql.Connection;

import javax.sql.DataSource;

@ApiMarker
public class DDMetadataExecutor {

	public boolean execute(Long programCode) {
		// The token is held for the whole run and released in finally, even if execution throws.
		LeaseToken leaseToken = new LeaseToken();

		try {
			CarbonJdbcTemplateFactory instance = SpringContextUtil.getBean(CarbonJdbcTemplateFactory.class);
			return execute(programCode, instance.getReadWriteDataSource());
		} finally {
			leaseToken.release();
		}

	}

	public boolean execute(Long programCode, DBConnectionInfo dbConnectionInfo) {
		Connection connection = null;

		if (dbConnectionInfo != null) {
			// The details are copied into a new DBConnectionInfo before connecting; a null
			// argument leaves the connection null, so the call returns false.
			DBConnectionInfo connectionInfo = new DBConnectionInfo(dbConnectionInfo.getJdbcUrl(),
					dbConnectionInfo.getDriverClass(), dbConnectionInfo.getUsername(),
					dbConnectionInfo.getPassword());
			connection = DBHelperFactory.buildConnection(connectionInfo);
		}
		return execute(programCode, connection);
	}
	
	public boolean execute(Long programCode, DataSource dataSource) {
		Connection connection = null;
		try {
			// A failure is printed and leaves the connection null, which the private overload
			// turns into false.
			connection = dataSource.getConnection();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return execute(programCode, connection);
	}
	
	private boolean execute(Long programCode, Connection connection) {
		if (connection == null) {
			return false;
		}

		try {
			DBHelper dbHelper = DBHelperFactory.getInstance().getDBHelper(connection);
			DDLHelper ddlHelper = DDLHelperFactory.instance(dbHelper);

			DDMetadataLoadFactory ddMetadataLoadFactory = DDMetadataLoadFactory.getInstance();
			DDMetadataVO ddMetadatas = ddMetadataLoadFactory.load(programCode);
			// 执行
			ddlHelper.buildDBTable(ddMetadatas);
			return true;
		} catch (IllegalStateException e) {
			// The build stopped part way; buildDBTable has printed why.
			return false;
		} finally {
			// 释放连接
			DBHelperFactory.closeConnection(connection);
			// The connection is closed in finally, even when loading or building throws.
		}
	}
}
