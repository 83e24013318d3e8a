/*
 * Rebuilds a program's metadata from DBDDMetadataCreater and writes it to the database or to a
 * JSON file. Each constructor sets programId, and all but the list-taking one fill metadatas
 * through loadMetadata, which throws when the creator yields null. A database write replaces the
 * program's rows in one batch: archive to history, delete, then insert each record. A file write
 * merges the program's entry into the shared metadata JSON and keeps other programs' entries.
 */
package com.renvavex.ddl.metadata;

import com.alibaba.fastjson.JSONObject;
import com.valnoza.aftersale.OperationRequest;
import com.renvavex.carbon.meta.DBConnectionInfo;
import com.renvavex.carbon.util.LongUidManager;
import com.renvavex.carboncore.jdbc.MetadataStore;
import com.renvavex.ddl.jdbc.DBHelper;
import com.renvavex.ddl.jdbc.DBHelperFactory;
import com.renvavex.ddl.vo.DDMetadata;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class LegacyDDMetadataSaver extends DDMetadataSaverBase{

	private static final Logger logger = LoggerFactory
			.getLogger(LegacyDDMetadataSaver.class);
	/**
	 * These are the records to persist. Every save method returns false without writing when this
	 * is null or empty.
	 */
	private List<DDMetadata> metadatas = null;
	
	private LegacyDDMetadataSaver(Long programId) {
		this(programId, (DBConnectionInfo)null);
	}

	private LegacyDDMetadataSaver(Long programId, List<DDMetadata> metadatas) {
		this.programId = programId;
		this.metadatas = metadatas;
	}
	
	private LegacyDDMetadataSaver(Long programId, DBConnectionInfo cci) {
		this.programId = programId;
		
		Connection conn = null;
		try {
			// Passing null takes the connection from the Spring read-write DataSource. The finally
			// block closes it even if loadMetadata throws.
			conn = openConnection(null);
			DBHelper helper = DBHelperFactory.getInstance()
					.getDBHelper(conn);
			loadMetadata();
		} finally {
			DBHelperFactory.closeConnection(conn);
		}
		if (metadatas == null) {
			throw new RuntimeException("Invalid CCMetadata source.");
		}
	}
	
	private LegacyDDMetadataSaver(Long programId, DBHelper dbHelper){
		this.programId = programId;
		loadMetadata();
	}
	
	private void loadMetadata(){
		metadatas = (new DBDDMetadataCreater()).create(programId);
		if (metadatas == null) {
			throw new RuntimeException("Invalid DDMetadata source.");
		}
	}
	
	private boolean saveDefault() {
		return saveToDatabase(null);
	}

	/**
	 * Uses the caller's helper and its connection; nothing is opened or closed here.
	 */
	private boolean saveWithHelper(DBHelper dbHelper){
		if (metadatas == null || metadatas.isEmpty()) {
			return false;
		}
		
		long t1 = System.currentTimeMillis();
		
		boolean saved = dbHelper.batchUpdate(this.buildStatements());
		
		long t2 = System.currentTimeMillis();
		logger.debug("Time for build and save metadata: {} ms", t2-t1);
		
		return saved;
		
	}
	
	private boolean saveToDatabase(DBConnectionInfo cci) {
		if (metadatas == null || metadatas.isEmpty()) {
			return false;
		}
		
		long t1 = System.currentTimeMillis();
		
		Connection conn = null;
		boolean saved = false;
		try {
			// Opens a connection for each call and closes it in finally, even when batchUpdate
			// throws.
			conn = openConnection(null);
			DBHelper helper = DBHelperFactory.getInstance()
					.getDBHelper(conn);
			saved = helper.batchUpdate(this.buildStatements());
		} finally {
			DBHelperFactory.closeConnection(conn);
		}
		
		long t2 = System.currentTimeMillis();
		logger.debug("Time for build and save metadata: {} ms", t2-t1);
		
		return saved;
	}

	private boolean saveToFile(String basePath) {
		if (basePath == null || metadatas == null || metadatas.isEmpty()) {
			return false;
		}
		
		long t1 = System.currentTimeMillis();
		
		// Reads the existing file so that other programs' entries survive. A null result starts
		// from an empty object.
		JSONObject obj = MetadataStore.loadJson(basePath, "dd-metadata.carbon");
		if (obj == null) {
			obj = new JSONObject();
		}
		// The program id string is the key, e.g. 42L gives "42"; any earlier list under that key
		// is replaced.
		obj.put(this.programId.toString(), JSONObject.toJSON(metadatas));
		
		boolean saved = MetadataStore.saveJson(basePath, "dd-metadata.carbon", obj);
		
		long t2 = System.currentTimeMillis();
		logger.debug("Time for build and save metadata: {} ms", t2-t1);
		
		return saved;
	}

	// Archives the current rows of the program, deletes them, then inserts the new ones.
	private Collection<OperationRequest> buildStatements() {
		// The order matters. The copy to history must come before the delete or the old rows are
		// lost, and the inserts follow the delete so they are not removed. For three records the
		// batch holds five statements.
		Collection<OperationRequest> statements = new ArrayList<OperationRequest>();
		
		String sql = "insert into t_cc_ddmetadata_history select * from t_cc_ddmetadata where  program_code=?;";
		ArrayList<Object> paras = new ArrayList<Object>();
		paras.add(this.programId);
		statements.add(new OperationRequest(sql, paras));

		sql = "delete from  t_cc_ddmetadata where  program_code=?";
		// Reuses the same parameter list, since both statements bind only programId.
		statements.add(new OperationRequest(sql, paras));
		
		for (DDMetadata data : metadatas) {
			statements.add(toInsertStatement(data));
		}
		return statements;
	}

	@Override
	protected final OperationRequest toInsertStatement(DDMetadata data) {
		String sql = "INSERT INTO t_cc_ddmetadata(id,program_code,create_time,type,content,description) VALUES(?,?,?,?,?,?);";
		List<Object> paras = new ArrayList<Object>();
		
		// Each row gets a freshly generated id, and the parameters follow the six column
		// placeholders in order.
		paras.add(LongUidManager.getLongUID16());
		paras.add(programId);
		paras.add(data.getCreateTime());
		paras.add(data.getType());
		paras.add(data.getContent());
		paras.add(data.getDescription());
		return new OperationRequest(sql, paras);
	}

}
