/*
 * Binds a token code to a TokenUser with an expiry time in milliseconds. Either constructor sets
 * deadline to the current time plus timeout. isExpired compares the clock against it, and
 * refreshDeadline pushes it forward again.
 */
package com.renvavex.hydrocarbon.security.user;

import com.renvavex.carbon.uid.model.UidManager;

import org.springframework.util.Assert;

/**
 * 登录后生成的Token，缓存用户等授权信息及到期时间
 *
 */
public class Token {
	private final String code;
	/**
	 * 用户信息
	 */
	private TokenUser user;
	/**
	 * 到期时间
	 */
	private long deadline;
	/**
	 * 有效期
	 */
	private long timeout;

	public Token(SharedToken sharedToken, TokenUser user, long timeout) {
		this.code = sharedToken.getCode();
		this.user = user;
		this.timeout = timeout;
		// For example, timeout 1800000 at clock 1000 gives deadline 1801000.
		this.deadline = System.currentTimeMillis() + timeout;
	}

	public Token(String tokenCode, UserInfo user, String clientType, long timeout) {
		// Spring's Assert.notNull throws IllegalArgumentException for a null user, before any
		// field is set.
		Assert.notNull(user);
		// Takes the explicit code first. Failing that, it uses the user's own token if UidManager
		// accepts it, and otherwise a fresh UID. The chosen code is also handed to the TokenUser,
		// so both report the same token.
		this.code = (tokenCode != null) ? tokenCode
				: (UidManager.isGood(user.getToken())) ? user.getToken() : UidManager.getStringUID();
		this.user = new TokenUser(code, clientType, user);
		this.deadline = System.currentTimeMillis() + timeout;
		this.timeout = timeout;
	}

	public boolean isExpired() {
		// The comparison is inclusive, so a timeout of 0 counts as expired at once.
		if (System.currentTimeMillis() >= deadline) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Sets the deadline to now plus duration, so repeated calls do not accumulate.
	 */
	public void refreshDeadline(long duration) {
		this.deadline = System.currentTimeMillis() + duration;
	}

	public void refreshDeadline() {
		// Uses the timeout given at construction.
		refreshDeadline(timeout);
	}

	public String getCode() {
		return code;
	}

	public Long getDeadline() {
		return deadline;
	}

	public void setDeadline(Long deadline) {
		this.deadline = deadline;
	}

	public TokenUser getUser() {
		return user;
	}

}
