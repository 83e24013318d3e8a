/*
 * Reads a program's rows from t_cc_ddmetadata through the read-side JDBC template and converts
 * them to a DDMetadataVO. readMetadata borrows one connection, hands it to a DBHelper for
 * queryMetadatas, and closes it on every path. It returns null when there are no rows or a
 * SQLException occurs.
 */
package com.renvavex.ddl.metadata;

import com.valnoza.aftersale.OperationRequest;
import com.renvavex.carbon.jdbc.CarbonJdbcTemplateFactory;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.ddl.jdbc.DBHelper;
import com.renvavex.ddl.jdbc.DBHelperFactory;
import com.renvavex.ddl.util.MetadataTransfer;
import com.renvavex.ddl.util.NameMapping;
import com.renvavex.ddl.vo.DDMetadata;
import com.renvavex.ddl.vo.DDMetadataVO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

public class DatabaseDDMetadataReader implements DDMetadataReader {
	
	private static final Logger logger = LoggerFactory.getLogger(DatabaseDDMetadataReader.class);
	
	@Override
	public final DDMetadataVO readMetadata(Long programId) {
		NamedParameterJdbcTemplate jdbcTemplate = null;
		// The bean is looked up by name, and only the template's underlying DataSource is used, to
		// open a raw connection.
		jdbcTemplate = SpringContextUtil.getBean("carbonJdbcTemplateFactory", CarbonJdbcTemplateFactory.class).getReadJdbcTemplate();
		
		Connection conn = null;
		try {
			conn = jdbcTemplate.getJdbcTemplate().getDataSource().getConnection();
			DBHelper dbHelper = DBHelperFactory.getInstance().getDBHelper(conn);
			List<DDMetadata> metadatas = queryMetadatas(programId.toString(), dbHelper);
			
			// queryMetadatas returns null rather than an empty list, so both checks are needed.
			if(metadatas!=null && metadatas.size()>0){
				logger.info("[SUCCESS]Read DDMetadata for program {} from samedb completed.", programId);
				
				return MetadataTransfer.transfer2vo(metadatas);
			}
			logger.info("[FAIL]Read DDMetadata for program {} from samedb completed.", programId);
			
		} catch (SQLException e) {
			e.printStackTrace();
			logger.info("[FAIL]Read DDMetadata for program {} from samedb completed.", programId);
		}finally{
			// This also runs after the early return, so the connection is released on success, on
			// an empty result and on failure alike.
			if(conn!=null){
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		
		return null;
	}
	
	private static List<DDMetadata> queryMetadatas(String programCode, DBHelper dbHelper) {
		String sql = "SELECT h.* FROM t_cc_ddmetadata h  WHERE h.program_code=?";
		List<Object> paras = new ArrayList<Object>();
		// program_code is bound as the string form of the id, e.g. 42L becomes "42".
		paras.add(programCode);
		OperationRequest request = new OperationRequest(sql, paras);
		
		// Renames the columns program_code and create_time to the DDMetadata properties
		// programCode and createTime.
		NameMapping mapping = new NameMapping();
		mapping.put("program_code", "programCode");
		mapping.put("create_time", "createTime");
		List<DDMetadata> queryobj = dbHelper.queryObjects(request, DDMetadata.class, mapping);
		if(queryobj!=null && queryobj.size()>0){
			logger.debug("Loading Data From Local database succeed");
			return queryobj;
		}else{
			logger.warn("Loading Data From Local database failed");
			return null;
		}
	}
}
