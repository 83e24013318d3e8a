/*
 * A plain bean filled from the server's reply, with no checks; each field stays null when the
 * reply leaves it out.
 */
package com.renvavex.hydrocarbon.rmi.dto;

/**
 * The user a hydrocarbon server answers with from /v3/auth/hcuser: the issued token, the user's
 * code and nickname and the program the user logged into.
 */
public class RespUserInfo {

	private String token;

	private String userCode;

	private String userNickName;

	/**
	 * A Long, so it carries the program code in the same form in which ClientUserInfo sends it.
	 */
	private Long programCode;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public Long getProgramCode() {
		return programCode;
	}

	public void setProgramCode(Long programCode) {
		this.programCode = programCode;
	}
}
