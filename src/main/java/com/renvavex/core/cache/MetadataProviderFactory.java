/*
 * Picks, per program, between two sets of schema providers for model, filter and structure
 * metadata. The constructor resolves the program code and asks ProgramInfoDao whether metadata
 * exists. That flag then decides which class each factory method instantiates.
 */
package com.renvavex.core.cache;

import com.renvavex.carboncore.jdbc.SqlExecutor;
import com.renvavex.carboncore.schema.FilterSchema;
import com.renvavex.carboncore.schema.ModelSchema;
import com.renvavex.carboncore.schema.StructureSchema;
import com.renvavex.core.metadata2.CellGroupQuery;
import com.renvavex.core.metadata2.EnumQuery;
import com.renvavex.core.metadata2.FilterLoader;
import com.renvavex.core.metadata2.MetadataCache;
import com.renvavex.core.metadata2.ModuleQuery;
import com.renvavex.core.metadata2.ProgramInfoDao;
import com.renvavex.core.metadata2.StrucLookupCache;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*************************************************************
 ** Creates metadata providers for the specified program
 ** (program_code), choosing the implementation according to
 ** whether the program has metadata.
 *************************************************************/
public class MetadataProviderFactory {
	private final static Logger logger = LoggerFactory.getLogger(MetadataProviderFactory.class);
	private boolean useAlternate = false;
	private SqlExecutor dataAccess;
	private Long programCode = null;

	private MetadataProviderFactory(Long programCode, SqlExecutor dataAccess) {
		this.dataAccess = dataAccess;
		long t1 = System.currentTimeMillis();
		ProgramInfoDao ciDao = new ProgramInfoDao(dataAccess);
		if (programCode != null) {
			this.programCode = programCode;
		} else {
			// A null code is replaced by whatever findActiveProgramCode returns, and that value is
			// what hasMetadata and every provider receive.
			this.programCode = ciDao.findActiveProgramCode();
		}
		// True selects EnumQuery, CellGroupQuery and ModuleQuery. False selects MetadataCache,
		// FilterLoader and StrucLookupCache, the classes MetadataGenerator uses to build metadata
		// from the database.
		this.useAlternate = ciDao.hasMetadata(this.programCode);
		long t2 = System.currentTimeMillis();
		if (logger.isDebugEnabled()) {
			logger.debug("Time for create DataSourceFactory used {}ms", (float) (t2 - t1));
		}
	}

	private static MetadataProviderFactory create(Long programCode, SqlExecutor dataAccess) {
		return new MetadataProviderFactory(programCode, dataAccess);
	}

	/**
	 * Get ModelSchema object
	 */
	private ModelSchema newItemProvider() {
		// Each call builds a new provider sharing this factory's SqlExecutor and program code.
		return useAlternate?new EnumQuery(this.getProgramCode(), dataAccess):new MetadataCache(this.getProgramCode(), dataAccess);
	}

	/**
	 * Get FilterSchema object
	 */
	private FilterSchema newCellProvider() {
		return useAlternate?new CellGroupQuery(this.getProgramCode(), dataAccess):new FilterLoader(this.getProgramCode(), dataAccess);
	}

	/**
	 * Get StructureSchema object
	 */
	private StructureSchema newDetailProvider() {
		return useAlternate?new ModuleQuery(this.getProgramCode(), dataAccess):new StrucLookupCache(this.getProgramCode(), dataAccess);
	}

	private Long getProgramCode() {
		return programCode;
	}
}
