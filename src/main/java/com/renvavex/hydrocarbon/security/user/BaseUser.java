/*
 * Holds the basic identity of a request user: program code, token, code, name, permission
 * collection and a devops flag. UserInfo extends it and builds on these fields through its
 * setters.
 */
package com.renvavex.hydrocarbon.security.user;

import java.util.Collection;

/**
 * 接口请求用户， 缓存授权信息
 */

public class BaseUser {
	private Long programCode;
	private String token;
	private String code;
	private String userName;
	/**
	 * Stored by reference, so the caller's collection and this user share changes.
	 */
	private Collection<String> auths;
	/**
	 * Defaults to false unless set explicitly.
	 */
	private boolean devops = false;

	public BaseUser(Long programCode, String code, String userName, Collection<String> auths) {
		// Goes through the setter, so a subclass override of setProgramCode runs during
		// construction.
		setProgramCode(programCode);
		this.code = code;
		this.userName = userName;
		// Assigned directly rather than through setAuths, so subclass overrides of setAuths are
		// not triggered here.
		this.auths = auths;
	}

	/**
	 * Leaves all fields unset; the UserInfo constructors call it implicitly and then fill the
	 * fields through setters.
	 */
	public BaseUser() {
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Collection<String> getAuths() {
		return auths;
	}

	public void setAuths(Collection<String> auths) {
		this.auths = auths;
	}

	@Override
	public String toString() {
		// A null code makes the StringBuilder constructor throw NullPointerException; otherwise
		// code "u1" with auths [a] prints "u1:; auth:[a]".
		StringBuilder b = new StringBuilder(code);
		b.append(":");
		b.append("; auth:");
		b.append(getAuths());
		return b.toString();
	}

	public String getToken() {
		return token;
	}

	public Long getProgramCode() {
		return programCode;
	}

	public void setProgramCode(Long programCode) {
		this.programCode = programCode;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public boolean isDevops() {
		return devops;
	}

	public void setDevops(boolean devops) {
		this.devops = devops;
	}
}
