/*
 * Runs the authenticator registered for a fixed program id while the thread's program code is
 * temporarily set to that id. The previous code is then restored in a finally block, so the
 * caller's program context survives a failed authentication.
 */
package com.renvavex.hydrocarbon.security.auth;

import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.hydrocarbon.security.user.BaseUser;

/**
 * <p>Authenticates with the authenticator registered for a given Program.</p>
 */
public final class ProgramUserAuthenticator implements UserAuthenticator {
	private Long programId;

	public ProgramUserAuthenticator(Long programId) {
		this.programId = programId;
	}

	@Override
	public final BaseUser authenticate(String userCode, String password) {
		Long oldProgramId = MetadataFacade.getProgramCode();
		MetadataFacade.setProgramCode(this.programId);
		BaseUser ret;
		try {
			UserAuthenticator authenticator = AuthenticatorRegistry.getInstance().getAuthenticator(this.programId);
			ret = authenticator.authenticate(userCode, password);
		} finally {
			MetadataFacade.setProgramCode(oldProgramId);
		}

		return ret;
	}
}
