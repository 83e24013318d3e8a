package com.renvavex.hydrocarbon.security.auth;

import com.renvavex.carboncore.crypto.KeyValue;
import com.renvavex.hydrocarbon.security.user.Token;

/**
 * <p>The interface for the authority services.</p>
 */
public interface AuthorityService {

	/**
	 * <p>Issues a token.</p>
	 */
	String issueToken(String clientType, String username, String password, String clientIp);

	/**
	 * <p>Generates a token.</p>
	 */
	String generateToken(String userCode, String clientType, String clientIp);

	/**
	 * <p>Finds a token for the input token code. </p>
	 */
	Token findToken(String tokenKey);

	/**
	 * <p>Removes the token; true if it was held.</p>
	 */
	boolean removeToken(String token);

	/**
	 * <p>Checks if the authority of the Program is enabled.</p>
	 */
	boolean isAuthorityEnabled(Long programId);

	/**
	 * <p>Checks if the authority of the Program is locked.</p>
	 */
	boolean isAuthorityLocked(Long programId);

	/**
	 * <p>Returns the session store manager.</p>
	 */
	KeyValue getStore();

	/**
	 * <p>Marks the user name as needing a captcha at the next login.</p>
	 */
	void requireKaptcha(String username);

	/**
	 * <p>Clears the mark that the user name needs a captcha.</p>
	 */
	void clearKaptchaRequired(String username);

	/**
	 * <p>Checks if the user name is marked as needing a captcha.</p>
	 */
	boolean isKaptchaRequired(String username);

	/**
	 * <p>Stores a value with a key.</p>
	 */
	void storeValue(String key, String value);

	/**
	 * <p>Gets the value corresponding to the key.</p>
	 */
	String getValue(String key);

	/**
	 * <p>Stores an object with a key.</p>
	 */
	void storeObject(String key, Object value);

	/**
	 * <p>Gets the object corresponding to the key.</p>
	 */
	<T> T getObject(String key, Class<T> type);

	/**
	 * <p>Gets the counter value for the counter key.</p>
	 */
	Integer getCounter(String key);

	/**
	 * <p>When the metadata of the Program was last marked as changed; null when it was never
	 * marked.</p>
	 */
	Long findRefreshTime(Long programId);

	/**
	 * <p>Marks the metadata of the Program as changed now, so cached configurations loaded before
	 * are reloaded.</p>
	 */
	Long refresh(Long programId);

	/**
	 * <p>When the metadata of the Program was last marked as changed (see {@link #refresh}); the
	 * implementations keep this time under findRefreshTime; 0 when it was never marked.</p>
	 */
	default Long getUpdateTime(Long programId) {
		Long updateTime = findRefreshTime(programId);
		return updateTime != null ? updateTime : 0L;
	}
}
