/*
 * Turns a list of metadata records into the SQL requests that replace a program's stored metadata.
 * buildStatements emits, in order, a copy of the program's current rows into the history table, a
 * delete of those rows, and then one insert per record. The requests must run in that order for
 * the history table to receive the previous set before it is removed. The program code used
 * everywhere comes from the constructor, not from the records.
 */
package com.renvavex.ddl.metadata;

import com.valnoza.aftersale.OperationRequest;
import com.renvavex.carbon.util.LongUidManager;
import com.renvavex.carboncore.metadata.AbstractMetadataSaver;
import com.renvavex.ddl.util.ServiceComponent;
import com.renvavex.ddl.vo.DDMetadata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ServiceComponent
public class DDMetadataBuilder extends AbstractMetadataSaver<DDMetadata> {

	private static Logger logger = LoggerFactory.getLogger(DDMetadataBuilder.class);

	public DDMetadataBuilder(Long programCode) {
		setProgramCode(programCode);
	}

	@Override
	public final Collection<OperationRequest> buildStatements(List<DDMetadata> metadataList) {
		Collection<OperationRequest> statements = new ArrayList<OperationRequest>();
		// select * copies whole rows, so the history table must have the same column layout as
		// t_cc_ddmetadata.
		String sql = "insert into t_cc_ddmetadata_history select * from t_cc_ddmetadata where  program_code=?;";
		List<Object> params = new ArrayList<Object>();
		params.add(getProgramCode());
		statements.add(new OperationRequest(sql.toString(), params));
		
		// Shares the params list of the history copy, which holds only the program code.
		OperationRequest statement = new OperationRequest("delete from  t_cc_ddmetadata where  program_code=?", params);
		statements.add(statement);
		for (DDMetadata ddMetadata : metadataList) {
			OperationRequest s = buildInsertStatement(ddMetadata);
			statements.add(s);
		}
		return statements;
	}

	@Override
	public final String getFileName() {
		return "dd-metadata.carbon";
	}

	private OperationRequest buildInsertStatement(DDMetadata metadata) {
		String insertSQL = "INSERT INTO t_cc_ddmetadata(id,program_code,create_time,type,content,description) "
				+ "VALUES(?,?,?,?,?,?);";
		List<Object> params = new ArrayList<Object>();
		// Every insert gets a new id from LongUidManager; create time, type, content and
		// description come from the record.
		params.add(LongUidManager.getLongUID16());
		params.add(getProgramCode());
		params.add(metadata.getCreateTime());
		params.add(metadata.getType());
		params.add(metadata.getContent());
		params.add(metadata.getDescription());
		return new OperationRequest(insertSQL, params);
	}


}
