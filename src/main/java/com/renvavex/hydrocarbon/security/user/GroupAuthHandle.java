/*
 * Holds an operation type, add or remove, and the key of the permission set it applies to.
 */
package com.renvavex.hydrocarbon.security.user;

public class GroupAuthHandle {

	/**
	 * 加入或移除权限集合
	 */
	private String type;
	/**
	 * 权限集合key
	 */
	private String authKey;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAuthKey() {
		return authKey;
	}

	public void setAuthKey(String authKey) {
		this.authKey = authKey;
	}
}
