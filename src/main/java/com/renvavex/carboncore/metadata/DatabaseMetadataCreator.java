/*
 * Builds a program's CCMetadata from a database. It opens a connection from the stored connection
 * info, wraps it in a SqlExecutor and lets MetadataGenerator produce the records. The connection
 * is closed whether or not generation succeeds. The public constructor leaves the info null, which
 * leaves the choice of database to ModelMetadataParser.openConnection.
 */
package com.renvavex.carboncore.metadata;

import java.sql.Connection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.renvavex.carbon.meta.CCMetadata;
import com.renvavex.carbon.meta.DBConnectionInfo;
import com.renvavex.carboncore.jdbc.DbConnections;
import com.renvavex.carboncore.jdbc.SqlExecutor;
import com.renvavex.carboncore.metadata.parser.ModelMetadataParser;
import com.renvavex.core.cache.MetadataGenerator;

public class DatabaseMetadataCreator implements MetadataCreator<CCMetadata> {
	private static final Logger logger = LoggerFactory
			.getLogger(DatabaseMetadataCreator.class);

	private DBConnectionInfo connectionInfo = null;

	private DatabaseMetadataCreator(DBConnectionInfo metadataDBConnectionInfo) {
		this.connectionInfo = metadataDBConnectionInfo;
	}

	public DatabaseMetadataCreator() {

		this.connectionInfo = null;
	}

	public List<CCMetadata> create(Long programCode) {

		long startTime = System.currentTimeMillis();

		Connection conn = null;
		List<CCMetadata> ccMetas;
		try {
			conn = ModelMetadataParser.openConnection(connectionInfo);
			SqlExecutor executor = DbConnections.getInstance().createExecutor(
					conn);
			MetadataGenerator generator = new MetadataGenerator(executor);
			// Whatever the generator returns is passed on as is, null included, and
			// AbstractMetadataSaver logs a null result as a failed creation.
			ccMetas = generator.create(programCode);
		} finally {
			// This runs even when opening fails, in which case conn is still null.
			DbConnections.closeConnection(conn);
		}
		long endTime = System.currentTimeMillis();
		if (logger.isDebugEnabled()) {
			logger.debug("Time for build and save metadata: {} ms",
					(endTime - startTime));
		}
		return ccMetas;
	}

};
