/*
 * Keeps one process-wide map from program id to the authenticator used for it. Entries come from
 * register, from registerProgramId (which wraps a tenant id in the carbonmodel adapter
 * authenticator), or from getAuthenticator, which falls back to a DbAuthenticator.
 * getCurrentAuthenticator looks up the program code set for the current thread.
 */
package com.renvavex.hydrocarbon.security.auth;

import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.hydrocarbon.security.auth.impl.AnonymousAuthenticator;
import com.renvavex.hydrocarbon.security.auth.impl.DbAuthenticator;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Registry of the {@link UserAuthenticator}s per Program.</p>
 */
public final class AuthenticatorRegistry {
	private static AuthenticatorRegistry instance = new AuthenticatorRegistry();
	private Map<Long, UserAuthenticator> authenticators = new HashMap<>();

	public static AuthenticatorRegistry getInstance() {
		return instance;
	}

	private AuthenticatorRegistry() {

	}

	public final void register(Long programId, UserAuthenticator authenticator) {
		// A null id is ignored, but a null authenticator is stored and later replaced by a
		// DbAuthenticator on lookup.
		if (programId != null) {
			this.authenticators.put(programId, authenticator);
		}

	}

	public final void registerProgramId(Long programId, Long tenantId) {
		// Both ids are required, and an existing entry for the program is overwritten.
		if (programId != null && tenantId != null) {
			this.authenticators.put(programId, new com.renvavex.carbonmodel.adapter.UserAuthenticator(tenantId));
		}
	}

	public final UserAuthenticator getCurrentAuthenticator() {
		return this.getAuthenticator(MetadataFacade.getProgramCode());
	}

	/**
	 * On the first miss a DbAuthenticator is stored and kept, so this never returns null.
	 * A null programId is stored under the null key.
	 */
	public final UserAuthenticator getAuthenticator(Long programId) {
		UserAuthenticator authenticator = this.authenticators.get(programId);
		if (authenticator == null) {
			this.authenticators.put(programId, new DbAuthenticator());
		}

		return this.authenticators.get(programId);
	}

	private boolean isNoneMode() {
		return this.getCurrentAuthenticator() instanceof AnonymousAuthenticator;
	}
}
