/*
 * A plain bean with no checks of its own; the age limit and the default-account handling are
 * applied by the server, not here.
 */
package com.renvavex.hydrocarbon.rmi.dto;

import java.util.Date;

/**
 * The login a client sends, RSA-encrypted, to /v3/auth/hctoken and /v3/auth/hcuser. The date is
 * when the client built it; the server refuses it once older than ten minutes. With isDefault the
 * server keeps the login as its default account.
 */
public class ClientUserInfo {

	/**
	 * Must be set by the client to the time the login is built; nothing here fills it, so it stays
	 * null otherwise.
	 */
	private Date date;

	private Long programCode;

	private String username;

	private String password;

	/**
	 * Because the field is named isDefault, the bean accessors are isDefault and setDefault, and
	 * the property reads as default.
	 */
	private boolean isDefault;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Long getProgramCode() {
		return programCode;
	}

	public void setProgramCode(Long programCode) {
		this.programCode = programCode;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
}
