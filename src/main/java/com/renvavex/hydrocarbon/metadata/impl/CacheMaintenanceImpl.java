package com.renvavex.hydrocarbon.metadata.impl;

import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.hydrocarbon.metadata.ProgramStateChecker;
import com.renvavex.hydrocarbon.security.auth.AuthorityManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Default implementation for {@link ProgramStateChecker}.
 */
public class CacheMaintenanceImpl implements ProgramStateChecker {
	
	private static Logger logger = LoggerFactory.getLogger(CacheMaintenanceImpl.class);

	@Override
	public final boolean reloadCurrent() {
		Long tmplId = MetadataFacade.getCurrentProgramId();
		return reload(tmplId);
	}

	/**
	 * Refreshes the authority service of the given program and always reports true. reloadCurrent
	 * applies this to the current program id.
	 */
	@Override
	public final boolean reload(Long tmplId) {
		AuthorityManager.forProgram(tmplId).getAuthorityService().refresh(tmplId);
		return true;
	}

}
