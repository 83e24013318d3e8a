/*
 * Implements AuthorityService by delegating each call to a LocalTokenStore picked per program id
 * and created lazily in sessionFor. Calls that take no program id, which covers tokens, captcha,
 * values, objects and the counter, go to the store of the current program given by
 * MetadataFacade.getProgramCode. A program whose environment reports an identify id is mapped to
 * the store kept under that id, so several programs can read and write one store. sessionFor is
 * synchronized, while the store it returns is used outside that lock.
 */
package com.renvavex.hydrocarbon.security.auth.impl;

import com.renvavex.carboncore.crypto.KeyValue;
import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.hydrocarbon.bond.environment.ProgramEnvironment;
import com.renvavex.hydrocarbon.security.auth.AuthorityService;
import com.renvavex.hydrocarbon.security.user.Token;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PerUserSessionStore implements AuthorityService {

	private static Logger log  = LoggerFactory.getLogger(PerUserSessionStore.class);
	/**
	 * Stores per program id; a parent's store is also entered under each child's id, so several
	 * keys can map to one LocalTokenStore.
	 */
	private Map<Long, LocalTokenStore> sessionsByUserId= new HashMap<>();
	
	private LocalTokenStore defaultSession(){
		return sessionFor((Long)null);
	}
	
	@Override
	public final String issueToken(String clientType, String username, String password, String clientIp) {
		return defaultSession().issueToken(clientType, username, password, clientIp);
	}

	@Override
	public final String generateToken(String userCode, String clientType, String clientIp) {
		return defaultSession().generateToken(userCode, clientType, clientIp);
	}

	@Override
	public final Token findToken(String token) {
		return defaultSession().findToken(token);
	}

	@Override
	public final boolean removeToken(String token) {
		return defaultSession().removeToken(token);
	}

	@Override
	public final boolean isAuthorityEnabled(Long programId) {
		LocalTokenStore localSession = sessionFor(programId);
		if(localSession!=null) {
			return localSession.isAuthorityEnabled(programId);
		}
		return true;
	}
	
	// a program with a parent shares the parent's store
	private synchronized LocalTokenStore sessionFor(Long programId) {
		// Resolving null first means the current program is cached under its own code, never under
		// null.
		if(programId==null) {
			programId = MetadataFacade.getProgramCode();
		}
		if (!sessionsByUserId.containsKey(programId)) {
			LocalTokenStore localTokenStore;
			// Example: program 5 with identify id 2 and no entries yet creates one store, puts it
			// under 2 and then under 5; a later program 6 with identify id 2 reuses that store.
			// The entry under the parent id is made without looking up the parent's own identify
			// id.
			Long parentId = ProgramEnvironment.INSTANCE.getEnvironment(programId).getIdentifyId();
			if (parentId != null) {
				if (!sessionsByUserId.containsKey(parentId)) {
					sessionsByUserId.put(parentId, new LocalTokenStore());
				}
				localTokenStore = sessionsByUserId.get(parentId);
			} else {
				localTokenStore = new LocalTokenStore();
			}
			// Entries are never removed, so the store chosen on first use stays with that id for
			// the life of this object.
			sessionsByUserId.put(programId, localTokenStore);
		}
		return sessionsByUserId.get(programId);
	}

	@Override
	public final boolean isAuthorityLocked(Long programId) {
		LocalTokenStore localSession = sessionFor(programId);
		if(localSession!=null) {
			return localSession.isAuthorityLocked(programId);
		}
		return true;
	}

	@Override
	public final KeyValue getStore() {
		return defaultSession().getStore();
	}

	@Override
	public final void requireKaptcha(String username) {
		defaultSession().requireKaptcha(username);
	}

	@Override
	public final void clearKaptchaRequired(String username) {
		defaultSession().clearKaptchaRequired(username);		
	}

	@Override
	public final boolean isKaptchaRequired(String username) {
		return defaultSession().isKaptchaRequired(username);
	}

	@Override
	public final void storeValue(String id, String key) {
		defaultSession().storeValue(id, key);
	}

	@Override
	public final String getValue(String id) {
		return defaultSession().getValue(id);
	}

	@Override
	public final void storeObject(String key, Object obj) {
		defaultSession().storeObject(key, obj);
	}
	
	@Override
	public final <T> T getObject(String clientIpAddr, Class<T> clazz) {
		return defaultSession().getObject(clientIpAddr, clazz);
	}	

	@Override
	public final Integer getCounter(String clientIp) {		
		return defaultSession().getCounter(clientIp);
	}

	@Override
	public final Long findRefreshTime(Long programId){
		// A null programId falls back to the current program's store.
		return sessionFor(programId).findRefreshTime(programId);
	}
	
	@Override
	public final Long refresh(Long programId){
		// Refreshes the resolved store, which any other program ids mapped to the same store
		// share.
		return sessionFor(programId).refresh(programId);
	}
	
}
