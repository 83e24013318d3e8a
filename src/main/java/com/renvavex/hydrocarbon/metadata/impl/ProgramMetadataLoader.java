/*
 * Reloads all metadata of one program: the model's enabled state, the database-side metadata, the
 * cached relation metadata and the template configuration. reload switches MetadataFacade to the
 * target program and runs loadMetadata with the database step. If the registry then holds metadata
 * for the program, reload applies and caches it and runs loadMetadata again without the database
 * step. The previous program code is restored afterwards, and any failure becomes a false result
 * instead of an exception.
 */
package com.renvavex.hydrocarbon.metadata.impl;

import com.renvavex.carbon.meta.DBConnectionInfo;
import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.carboncore.model.MetadataRegistry;
import com.renvavex.carboncore.service.ModelServiceImpl;
import com.renvavex.ddl.metadata.DDMetadataExecutor;
import com.renvavex.hydrocarbon.bond.meta.MetaCache;
import com.renvavex.hydrocarbon.metadata.CAMetadataRegistry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 管理程序元数据信息的读取 <br>
 * 
 */
public class ProgramMetadataLoader implements com.renvavex.hydrocarbon.metadata.ProgramStateChecker {
	private static Logger LOG = LoggerFactory.getLogger(ProgramMetadataLoader.class);

	@Override
	public final boolean reloadCurrent() {
		return reload(MetadataFacade.getCurrentProgramId());
	}

	private static boolean loadMetadata(Long programId, DBConnectionInfo programDbInfo, boolean loadDB) {
		MetadataFacade.setProgramCode(programId);
		// If the model is not enabled, the database step is skipped and false is returned, but the
		// template metadata below is still reloaded.
		boolean loaded = new ModelServiceImpl().isEnabled(programId);

		if (loadDB && loaded) {
			loaded = new DDMetadataExecutor().execute(programId);
		}
		
		MetaCache.removeInstance(programId);

		try {
			MetadataManager.INSTANCE
					.reloadCAMetadata(programId, CAMetadataRegistry.getInstance().readCAMetadata(programId));
		} catch (Exception e) {
			LOG.warn("Metadata loading failed for program {}.",programId);
			e.printStackTrace();
			loaded = false;
		}
		
		return loaded;
	}

	@Override
	public final boolean reload(Long programId) {
		LOG.info("[BEGIN] Start loading metadata of program {}.",programId);
		final long startMillis = System.currentTimeMillis();
		final Long originalProgramId = MetadataFacade.getProgramCode();
		boolean loaded = true;
		try {
			MetadataFacade.setProgramCode(programId);
			loaded = loadMetadata(programId, null, true);

			// The second pass skips the database step and runs only when the first pass succeeded
			// and the registry holds metadata. Without registry metadata, applyMetadata is still
			// called, but nothing is reloaded.
			if (loaded) {
				if (MetadataRegistry.hasMetadata(programId)) {
					MetadataRegistry.applyMetadata(programId);
					MetadataRegistry.cacheMetadata(programId);
					loaded = loadMetadata(programId, null, false);
				} else {
					MetadataRegistry.applyMetadata(programId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			loaded = false;
		} finally {
			// Restored even on failure, so the caller's program code is unchanged after reload
			// returns.
			MetadataFacade.setProgramCode(originalProgramId);
		}

		final long endMillis = System.currentTimeMillis();
		LOG.info("[END] loading metadata of program {} completed. Used {} ms",programId,endMillis - startMillis);
		return loaded;
	}

}
