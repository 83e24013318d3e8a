/*
 * Shared base for metadata savers. It supplies a JDBC connection and turns one DDMetadata record
 * into a parameterised insert into t_cc_ddmetadata, tagged with the protected programId.
 */
package com.renvavex.ddl.metadata;

import com.valnoza.aftersale.OperationRequest;
import com.renvavex.carbon.jdbc.CarbonJdbcTemplateFactory;
import com.renvavex.carbon.meta.DBConnectionInfo;
import com.renvavex.carbon.util.LongUidManager;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.ddl.jdbc.DBHelperFactory;
import com.renvavex.ddl.vo.DDMetadata;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DDMetadataSaverBase {
	private static Logger logger = LoggerFactory.getLogger(DDMetadataSaverBase.class);
	protected Long programId;

	{
		// The instance initializer runs before any subclass constructor body, so programId is 1
		// unless a constructor overwrites it.
		programId = 1L;
	}

	protected static Connection openConnection(DBConnectionInfo cci) {
		Connection conn = null;
		// With null info the Spring read-write DataSource is used. A SQLException there is printed
		// and null is returned, so callers must cope with a null connection.
		if (cci != null)
			conn = DBHelperFactory.buildConnection(cci);
		else {
			DataSource mds = SpringContextUtil
					.getBean(CarbonJdbcTemplateFactory.class).getReadWriteDataSource();
			try {
				conn = mds.getConnection();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return conn;
	}

	protected OperationRequest toInsertStatement(DDMetadata data) {
		String sql = "INSERT INTO t_cc_ddmetadata(id,program_code,create_time,type,content,description) VALUES(?,?,?,?,?,?);";
		List<Object> paras = new ArrayList<Object>();
		
		paras.add(LongUidManager.getLongUID16());
		paras.add(programId);
		paras.add(data.getCreateTime());
		paras.add(data.getType());
		paras.add(data.getContent());
		paras.add(data.getDescription());
		return new OperationRequest(sql, paras);
	}
	
}
