/*
 * Saves a program's metadata records either as a JSON entry in a file or as one batch of database
 * statements. The records come from a fixed list or from a MetadataCreator, whichever of the two
 * was set most recently. Subclasses supply the file name and the conversion from records to
 * OperationRequests. saveToDatabase opens a connection, wraps it in a SqlExecutor, hands it to
 * saveTo and closes it afterwards. saveDefault is saveToDatabase with null connection info.
 */
package com.renvavex.carboncore.metadata;

import java.sql.Connection;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.alibaba.fastjson.JSONObject;
import com.valnoza.aftersale.OperationRequest;
import com.renvavex.carbon.meta.DBConnectionInfo;
import com.renvavex.carboncore.jdbc.DbConnections;
import com.renvavex.carboncore.jdbc.MetadataStore;
import com.renvavex.carboncore.jdbc.SqlExecutor;
import com.renvavex.carboncore.metadata.parser.ModelMetadataParser;

public abstract class AbstractMetadataSaver<Metadata> implements
		MetadataSink {

	private static final Logger logger = LoggerFactory
			.getLogger(AbstractMetadataSaver.class);
	/**
	 * The with-methods keep at most one of creator and metadatas non-null, since each one clears
	 * the other; both start out null.
	 */
	private MetadataCreator<Metadata> creator;
	private List<Metadata> metadatas;
	/**
	 * Defaults to 1. It is both the key of this program's entry in the JSON file and the argument
	 * passed to the creator.
	 */
	protected Long programCode = 1L;

	public final Long getProgramCode() {
		return programCode;
	}

	public final void setProgramCode(Long programCode) {
		this.programCode = programCode;
	}

	public final MetadataSink withCreator(
			MetadataCreator<Metadata> creator) {
		// A null creator is ignored, so the current source of records stays as it was.
		if (creator != null) {
			this.creator = creator;
			metadatas = null;

		}
		return this;
	}

	public final MetadataSink withMetadatas(List<Metadata> metadatas) {
		if (metadatas != null) {
			creator = null;
			this.metadatas = metadatas;
		}
		return this;
	}
	
	/**
	 * Reads the whole JSON object from the file and puts the list under key, replacing any earlier
	 * entry for that key while keeping all other keys. For example, a file holding keys "1" and
	 * "2" with key "2" yields "1" unchanged plus the new "2". Nothing is written here; the caller
	 * saves the result.
	 */
	public final JSONObject appendJsonEntry(String metadataDirectory,
			String key, List<Metadata> metaList) {

		JSONObject allJson = MetadataStore.loadJson(metadataDirectory,
				getFileName());
		if (allJson == null) {
			allJson = new JSONObject();
		}
		allJson.put(key, JSONObject.toJSON(metaList));
		return allJson;
	}

	/**
	 * A fixed list wins over the creator. The creator is called again on every invocation, so each
	 * save method calls this only once. Returns null when neither source is set or when the
	 * creator yields null.
	 */
	public final List<Metadata> getMetadatas() {
		List<Metadata> ccMetas = null;
		if (metadatas != null) {
			ccMetas = metadatas;
		} else {
			if (creator != null) {
				ccMetas = creator.create(programCode);
				if (ccMetas == null) {
					logger.warn("Program {} Metadata creation failed.",programCode);
				}
			} else {
				logger.error("creater or metadatas is null.Please call method setCreater to set creater or metadatas ");
			}
		}
		return ccMetas;
	}

	@Override
	public final boolean saveDefault() {
		// The choice of database for null connection info is left to
		// ModelMetadataParser.openConnection.
		return saveToDatabase((DBConnectionInfo) null);

	}

	public abstract Collection<OperationRequest> buildStatements(
			List<Metadata> ccMetas);

	public abstract String getFileName();

	@Override
	public boolean saveToFile(String metadataDirectory) {
		List<Metadata> ccMetas = getMetadatas();
		// With a null directory or no records, the file is not touched and the method returns
		// false.
		if (metadataDirectory != null && ccMetas != null && !ccMetas.isEmpty()) {
			long startTime = System.currentTimeMillis();

			// Keying by the program code lets several programs share one file, each under its own
			// entry.
			JSONObject result = appendJsonEntry(metadataDirectory, programCode
					.toString(), ccMetas);
			boolean flag = MetadataStore.saveJson(metadataDirectory,getFileName(),result);
			long endTime = System.currentTimeMillis();
			if (logger.isDebugEnabled()) {
				logger.debug("Time for build and save metadata: {} ms",
						(endTime - startTime));
			}
			return flag;
		}
		return false;
	}

	@Override
	public final boolean saveTo(SqlExecutor executor) {
		List<Metadata> ccMetas = getMetadatas();
		// Null or empty records return false before any statement is built or executed.
		if (ccMetas == null || ccMetas.isEmpty()) {
			return false;
		}

		long startTime = System.currentTimeMillis();

		// The measured time covers building the statements as well as running the batch.
		boolean flag = executor.batchUpdate(buildStatements(ccMetas));

		long endTime = System.currentTimeMillis();
		if (logger.isDebugEnabled()) {
			logger.debug("Time for build and save metadata: {} ms",
					(endTime - startTime));
		}
		return flag;
	}

	@Override
	public final boolean saveToDatabase(
			DBConnectionInfo metadataDBConnectionInfo) {
		long startTime = System.currentTimeMillis();

		Connection conn = null;
		boolean flag = false;
		try {
			conn = ModelMetadataParser.openConnection(metadataDBConnectionInfo);
			SqlExecutor executor = DbConnections
					.getInstance().createExecutor(conn);
			flag = saveTo(executor);

		} finally {
			// This runs even when openConnection throws, in which case conn is still null.
			DbConnections.closeConnection(conn);
		}
		// This timing covers opening and closing the connection, on top of the time that saveTo
		// logs itself.
		long endTime = System.currentTimeMillis();
		if (logger.isDebugEnabled()) {
			logger.debug("Time for build and save metadata: {} ms",
					(endTime - startTime));
		}
		return flag;

	}

}
