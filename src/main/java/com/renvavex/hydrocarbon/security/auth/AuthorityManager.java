/*
 * Chooses the AuthorityService a program uses from its configured running mode. Three shared
 * managers are built when the class is initialized, one per mode, so the Spring lookup for the
 * redis service runs then. forProgram resolves a program id, maps it to one of them and caches
 * that choice per program. getCurrent does the same for the thread's program code.
 */
package com.renvavex.hydrocarbon.security.auth;

import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.hydrocarbon.bond.environment.ProgramConfig;
import com.renvavex.hydrocarbon.bond.environment.ProgramEnvironment;
import com.renvavex.hydrocarbon.security.NotStartedException;
import com.renvavex.hydrocarbon.security.auth.impl.NonAuthSessionStore;
import com.renvavex.hydrocarbon.security.auth.impl.PerUserSessionStore;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>The manager for authority services.</p>
 */
public class AuthorityManager {
	private static Logger log = LoggerFactory.getLogger(AuthorityManager.class);
	private static AuthorityManager noneInstance = new AuthorityManager("none");
	private static AuthorityManager redisInstance = new AuthorityManager("redis");
	private static AuthorityManager localInstance = new AuthorityManager("local");

	/**
	 * <p>Gets the AuthorityManager for the Program.</p>
	 */
	public static AuthorityManager forProgram(Long programId) {

		Long resolvedId = programId;
		if (programId == null) {
			resolvedId = ProgramEnvironment.INSTANCE.getProgramCode();
		}

		// A manager is cached only once the program's config exists and is initialized; until then
		// each call looks again and ends in NotStartedException. Once cached, a later change of
		// running mode is not picked up.
		if (resolvedId != null && !managersByProgram.containsKey(resolvedId)) {

			ProgramConfig config = ProgramEnvironment.INSTANCE.getEnvironment(resolvedId);
			if (config != null && config.isInitialized()) {
				managersByProgram.put(resolvedId, forMode(config.getRunningMode()));
			}
		}

		AuthorityManager ret = managersByProgram.get(resolvedId);
		if (ret == null) {
			// The log shows the id as passed, which is null when it was resolved from the
			// environment.
			log.error("The Program {} is not start in this hydrocarbon.", programId);
			throw new NotStartedException(null);
		} else {
			return ret;
		}
	}


	private static Map<Long, AuthorityManager> managersByProgram = new HashMap<>();
	private AuthorityService authorityService;

	private static AuthorityManager forMode(String runningMode) {

		if ("none".equals(runningMode)) {
			return noneInstance;
		} else {
			// Any value other than none or redis, including null, selects the local manager with
			// its PerUserSessionStore.
			return "redis".equals(runningMode) ? redisInstance : localInstance;
		}
	}

	/**
	 * <p>Gets the AuthorityManager for current thread.</p>
	 */
	public static AuthorityManager getCurrent() {
		Long programId = MetadataFacade.getProgramCode();
		return forProgram(programId);
	}

	private AuthorityManager(String mode) {
		if ("none".equals(mode)) {
			this.authorityService = NonAuthSessionStore.getInstance();
		} else if ("redis".equals(mode)) {
			this.authorityService = (AuthorityService) SpringContextUtil.getBean("redisAuthorityService");
		} else {
			this.authorityService = new PerUserSessionStore();
		}

	}

	/**
	 * <p>Gets the {@link AuthorityService} for the manager.</p>
	 */
	public final AuthorityService getAuthorityService() {
		return this.authorityService;
	}
}
