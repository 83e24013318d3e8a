/*
 * Extends BaseUser with profile fields, roles, a context selector map and an AuthsVO derived from
 * the permission collection. setAuths is overridden to rebuild the AuthsVO each time the
 * permissions change. Both constructors set the code before any AuthsVO is built, so its key uses
 * the right code.
 */
package com.renvavex.hydrocarbon.security.user;

import com.renvavex.carbon.common.BytesInfoVO;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * 扩展了自定义权限逻辑，包含Roles, Auths
 * 
 * 
 */
public class UserInfo extends BaseUser {

	private String nickname;
	private String password;
	private String resume;
	private String telephone;
	private BytesInfoVO photo;
	private Collection<String> roles;
	private AuthsVO authsVO;

	// 上下文选择器，按名称索引
	private Map<String, ContextSourceValue> contextSourceMap = null;

	/**
	 * getAuths() stays null here while getAuthsVO() holds an empty set whose key is the code
	 * itself, e.g. "u1".
	 */
	public UserInfo(String code) {
		setCode(code);
		authsVO = new AuthsVO(getCode(), null);
	}

	public UserInfo(BaseUser baseUser) {
		// The code must be set before setAuths, because setAuths builds the AuthsVO from
		// getCode(). The auths collection is shared by reference, and the nickname starts out as
		// the user name.
		setCode(baseUser.getCode());
		setUserName(baseUser.getUserName());
		setAuths(baseUser.getAuths());
		setNickname(baseUser.getUserName());
		setToken(baseUser.getToken());
		setProgramCode(baseUser.getProgramCode());
		setDevops(baseUser.isDevops());
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Collection<String> getRoles() {
		return roles;
	}

	public void setRoles(Collection<String> roles) {
		this.roles = roles;
	}

	public AuthsVO getAuthsVO() {
		return authsVO;
	}

	@Override
	public void setAuths(Collection<String> auths) {
		super.setAuths(auths);
		// Runs after the parent update and uses the current code. Changing the code later leaves
		// the AuthsVO's user code and key unchanged until setAuths is called again.
		this.authsVO = new AuthsVO(getCode(), auths);
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getResume() {
		return resume;
	}

	public void setResume(String resume) {
		this.resume = resume;
	}

	public BytesInfoVO getPhoto() {
		return photo;
	}

	public void setPhoto(BytesInfoVO photo) {
		this.photo = photo;
	}

	@Override
	public String toString() {
		// Prints the AuthsVO's deduplicated set, not the raw collection, e.g. "u1:role:[admin];
		// auth:[x]". A null code throws NullPointerException.
		StringBuilder b = new StringBuilder(getCode());
		b.append(":");
		b.append("role:");
		b.append(getRoles());
		b.append("; auth:");
		b.append(getAuthsVO().getAuths());
		return b.toString();
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public Set<String> getContextSource(String modelCode) {
		// Returns null when the map is unset, when the key is absent, or when the entry's values
		// are null, and these cases can't be told apart. Otherwise it returns the live set.
		if ((contextSourceMap == null) || !contextSourceMap.containsKey(modelCode)) {
			return null;
		} else {
			return contextSourceMap.get(modelCode).getValues();
		}

	}

	public Collection<ContextSourceValue> getContextSource() {
		if (contextSourceMap == null)
			return null;
		// Returns the map's live values view, not a copy.
		return contextSourceMap.values();
	}

	public void setContextSourceMap(Map<String, ContextSourceValue> contextSource) {
		// Stores the caller's map by reference, so later changes to it are visible here.
		this.contextSourceMap = contextSource;
	}

}
