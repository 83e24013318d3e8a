package com.renvavex.carboncore.service;

import com.renvavex.carbon.meta.DBConnectionInfo;
import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.core.cache.MetadataCopier;
import com.renvavex.core.service.FusionWebService;

public final class ModelServiceImpl implements FusionWebService {

	/**
	 * Calls are serialized across threads. The call reloads the account's metadata. It reports
	 * false only when that throws, and the exception is printed rather than rethrown.
	 */
	@Override
	public synchronized final boolean isEnabled(Long accountId) {
		try {

			MetadataFacade.reload(accountId);
			return true;
		}catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public final boolean updateConnection(Long accountId, DBConnectionInfo values) {

		// The boolean comes straight from the copier.
		return new MetadataCopier(accountId, values, null).copy(); 
	}

}
