/*
 * Wraps a user's permissions in a set and derives an authKey from them, so users with the same
 * permissions share a key.
 */
package com.renvavex.hydrocarbon.security.user;

import com.renvavex.hydrocarbon.util.Md5Util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * 用户权限集合，authKey 由排序后的权限列表字符串得出，无权限时为用户编码。
 * 
 */
public class AuthsVO {
	private String userCode;
	private Set<String> auths = new HashSet<>();
	private String authKey;

	public AuthsVO(String userCode, Collection<String> auths) {
		this.userCode = userCode;
		// With null or empty auths the key is the user code itself, so each permissionless user
		// gets a distinct key.
		if ((auths == null) || auths.isEmpty()) {
			this.auths = new HashSet<>();
			authKey = userCode;
			return;
		}
		this.auths = new HashSet<>(auths);
		ArrayList<String> list = new ArrayList<>(auths);
		// Sorting makes the key independent of input order; ["b","a"] and ["a","b"] both become
		// "[a, b]" before hashing. A null element would make compareTo throw NullPointerException.
		list.sort((a, b) -> a.compareTo(b));
		authKey = Md5Util.md5Hex(list.toString());
	}

	public String getUserCode() {
		return userCode;
	}

	public Set<String> getAuths() {
		return auths;
	}

	public String getAuthKey() {
		return authKey;
	}
}
