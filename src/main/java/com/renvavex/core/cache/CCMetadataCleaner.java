/*
 * Removes a program's metadata of one app type from the t_cc_metadata table and from the local
 * cc-metadata.carbon file, and builds the batch that archives such rows to t_cc_metadata_history
 * before deleting them. The inherited programCode is fixed at construction and bound as the only
 * SQL parameter, while the label is appended to the SQL text. deleteMetadata opens, uses and
 * closes its own connection; buildStatements only returns requests and runs nothing itself.
 */
package com.renvavex.core.cache;

import com.alibaba.fastjson.JSONObject;
import com.valnoza.aftersale.OperationRequest;
import com.renvavex.carbon.meta.CCMetadata;
import com.renvavex.carbon.meta.DBConnectionInfo;
import com.renvavex.carboncore.jdbc.DbConnections;
import com.renvavex.carboncore.jdbc.MetadataStore;
import com.renvavex.carboncore.jdbc.SqlExecutor;
import com.renvavex.carboncore.metadata.MetadataInsertBase;
import com.renvavex.carboncore.metadata.parser.ModelMetadataParser;
import com.renvavex.core.metadata.types.AppType;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CCMetadataCleaner extends MetadataInsertBase {
	
	private final static Logger logger = LoggerFactory.getLogger(CCMetadataCleaner.class);
	/**
	 * Every delete here starts from this prefix: the row type is fixed in the text, program_code
	 * is the one placeholder, and a numeric label must be appended after 'label= '.
	 */
	private String deleteSql;
	
	public CCMetadataCleaner(Long servCode) {
		super();
		this.deleteSql = "delete from  t_cc_metadata where type=4 and program_code=? and label= ";
		// A null server code falls back to 1, so statements never bind a null program_code.
		this.programCode=servCode==null?1L:servCode;
	}
	
	/**
	 * Only the first element's label picks the key, so the list must be non-empty and share one
	 * label. Example: programCode 12 with an APPENUM label gives key '12appenum', any other label
	 * gives '12carboncoreprops'. The object is returned, not saved.
	 */
	private JSONObject putMetadataJson(String path, List<CCMetadata> metadatas) {
		JSONObject metadataJson = MetadataStore.loadJson(path, "cc-metadata.carbon");
		if (metadataJson == null) {
			metadataJson = new JSONObject();
		}
		String key=null;
		int label =metadatas.iterator().next().getLabel();
		if(AppType.APPENUM.getCode()==label) {
			key=this.programCode.toString()+"appenum";
		}else {
			key=this.programCode.toString()+"carboncoreprops";
		}
		metadataJson.put(key, JSONObject.toJSON(metadatas));
		return metadataJson;
	}
	
	public final boolean deleteMetadata(AppType appType,DBConnectionInfo connInfo) {
		
		Connection conn = ModelMetadataParser.openConnection(connInfo);
		SqlExecutor executor = DbConnections.getInstance().createExecutor(conn);
		boolean success = executor.batchUpdate(buildDeleteStatement(appType));
		DbConnections.closeConnection(conn);
		return success;
	}
	
	private Collection<OperationRequest> buildDeleteStatement(AppType appType) {
		Collection<OperationRequest> result = new ArrayList<>();
		String sql = this.deleteSql+appType.getCode();
		List<Object> param = new ArrayList<>();
		param.add(programCode);
		result.add(new OperationRequest(sql, param));
		return result;
	}
	
	public boolean cleanJsonMetadata(AppType appType, String path) {
		
		boolean success=true;
		long t1 = System.currentTimeMillis();
		JSONObject metadataJson = MetadataStore.loadJson(path, "cc-metadata.carbon");
		// No file means nothing to clear, so it returns without writing.
		if (metadataJson == null) {
			return success;
		}
	
		// Only this server's entry of the app type is cleared, under the key putMetadataJson gives it;
		// the other keys are written back unchanged.
		metadataJson.put(this.programCode.toString()+(appType == AppType.APPENUM ? "appenum" : "carboncoreprops"), null);
		MetadataStore.saveJson(path, "cc-metadata.carbon", metadataJson);
		
		long t2 = System.currentTimeMillis();
			if (logger.isDebugEnabled()) {
				logger.debug("Time for clean {} metadata: {} ms", appType.toString(), (t2 - t1));
			}
			success = false;
		return success;
	}

	

	@Override
	public final Collection<OperationRequest> buildStatements(List<CCMetadata> metadatas) {
		
		Collection<OperationRequest> result = new ArrayList<>();
		// The label comes from the first element only; an empty list makes next() throw
		// NoSuchElementException.
		CCMetadata metadata = metadatas.iterator().next();
		List<Object> cleanParams = new ArrayList<>();
		cleanParams.add(programCode);
		// Rows are copied to the history table with the same filter as the delete below, and this
		// request comes first so the old rows are kept before removal. Example: label 7 and
		// programCode 12 give '... label= 7' bound to 12.
		String pSql = "insert into t_cc_metadata_history select * from t_cc_metadata where type=4 and program_code=? and label= "+metadata.getLabel();
		result.add(new OperationRequest(pSql, cleanParams));
		
		String kSql = this.deleteSql+metadata.getLabel();
		result.add(new OperationRequest(kSql, cleanParams));
		
		result.addAll(buildDeleteStatement(metadata.getLabel()));
		return result;
		
	}
	
	private Collection<OperationRequest> buildDeleteStatement(int label) {
		Collection<OperationRequest> result = new ArrayList<>();
		String sql = this.deleteSql+label;
		List<Object> param = new ArrayList<>();
		param.add(programCode);
		result.add(new OperationRequest(sql, param));
		return result;
	}


	@Override
	public final String getFileName() {
		return "cc-metadata.carbon";
	}
}
