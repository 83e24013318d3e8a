/*
 * Saves CCMetadata for one program. The file path writes the list under the program code into
 * cc-metadata.carbon. The database path sends a batch that copies the program's current rows into
 * the history table, deletes them and then inserts one new row per record.
 */
package com.renvavex.carboncore.metadata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.alibaba.fastjson.JSONObject;
import com.valnoza.aftersale.OperationRequest;
import com.renvavex.carbon.meta.CCMetadata;
import com.renvavex.carboncore.jdbc.MetadataStore;

public class CCMetadataSaver extends MetadataInsertBase {
	private static Logger logger = LoggerFactory.getLogger(CCMetadataSaver.class);
	public CCMetadataSaver(Long programCode){
		this.programCode = programCode;
	}
	
	private JSONObject buildJsonFile(String metadataDirectory,List<CCMetadata> ccMetas){
		JSONObject allJson = MetadataStore.loadJson(metadataDirectory,getFileName());
    	if(allJson == null){
    		allJson = new JSONObject();
    	}
    	allJson.put(programCode.toString(), JSONObject.toJSON(ccMetas));
		return allJson;
	}
	
	
	@Override
	public final Collection<OperationRequest> buildStatements(List<CCMetadata> ccMetas) {
		Collection<OperationRequest> collection = new ArrayList<OperationRequest>();
		// Rows of type 4 are left out of both the history copy and the delete, so they survive a
		// save next to the newly inserted rows.
		String sql = "insert into t_cc_metadata_history select * from t_cc_metadata where type!=4 and program_code=?;";
		List<Object> ps = new ArrayList<Object>();
		ps.add(programCode);
		collection.add(new OperationRequest(sql, ps));
		
		// The copy must come before the delete, or the old rows would be gone before history is
		// written. Both statements bind only the program code, so they share one parameter list.
		sql = "delete from  t_cc_metadata where type!=4 and program_code=?";
		collection.add(new OperationRequest(sql,ps));
		
		// Each record becomes its own insert with a freshly generated id.
		for(CCMetadata ccMeta : ccMetas){
			collection.add(buildInsertStatement(ccMeta));
		}
		return collection;
	}

	@Override
	public final String getFileName() {
		return MetadataSource.METADATA_FILE;
	}
}
