/*
 * Prepares a SQLite development database file per program under the working directory. It records
 * whether the file existed before init and creates the file when it did not.
 */
package com.renvavex.hydrogenv2.config.datasource;

import com.renvavex.carbon.meta.DBConnectionInfo;
import com.renvavex.carboncore.jdbc.MetadataStore;
import com.renvavex.hydrocarbon.bond.environment.ProgramEnvironment;
import com.renvavex.hydrogenv2.service.MetadataManager;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps each program's file at "<workingDir>/renvavex/<id>/hg2-<id>.db", e.g.
 * "renvavex/42/hg2-42.db".
 */
public class SqliteDevDbSetup implements DevDbSetup {
	private static final String baseDir = "renvavex/";
	private static final Logger logger = LoggerFactory.getLogger(SqliteDevDbSetup.class);

	private boolean dbMissing;
	private Long programId;
	private DBConnectionInfo ci;

	/**
	 * Package-private; the router in this package builds it.
	 */
	SqliteDevDbSetup(Long programId) {
		this.programId = programId;
	}

	@Override
	public final void init() {
		// The missing flag is read before createDbFile runs, so it reports the state before init.
		// The router relies on this flag to decide whether to load initial data.
		File dir = new File(ProgramEnvironment.INSTANCE.getWorkingDirectory(), baseDir + this.programId + "/hg2-" + this.programId + ".db");
		String dbPath = dir.getPath();
		this.ci = MetadataManager.sqliteConnection(dbPath);
		this.dbMissing = !dir.exists();
		if(this.dbMissing) {
			createDbFile(dbPath);
		}
	}

	private static void createDbFile(String path) {
		MetadataStore.resolveFile(path, null);
	}

	@Override
	public final boolean isDbMissing() {
		return dbMissing;
	}

	@Override
	public final DBConnectionInfo getConnectionInfo() {
		return ci;
	}
}
