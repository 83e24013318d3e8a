/*
 * Holds the connection settings for one server: base path, program code and login credentials. The
 * hash combines path, username and password, and equals also compares path and username, so two
 * configs are equal only when their hashes match and their path and username agree.
 */
package com.renvavex.hydrocarbon.rmi;

import java.util.Objects;

/**
 * 连接服务的基础信息对象
 * 
 * 
 */
public class ServerConfig {

	/**
	 * 路径
	 */
	private String path;

	/**
	 * 项目标记代码
	 */
	private Long programCode;

	/**
	 * 用户名
	 */
	private String username;

	/**
	 * 密码
	 */
	private String password;

	/**
	 * Leaves path, username and password null.
	 */
	public ServerConfig(Long programCode) {
		this.programCode = programCode;
	}

	public ServerConfig(String path, Long programCode, String username,
			String password) {
		super();
		this.path = path;
		this.programCode = programCode;
		this.username = username;
		this.password = password;
	}

	/**
	 * Leaves programCode null, but HydMStrucHttpClient needs it set before it sends its
	 * program-code header.
	 */
	public ServerConfig(String path, String username, String password) {
		super();
		this.path = path;
		this.username = username;
		this.password = password;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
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

	@Override
	public int hashCode() {
		// String concatenation turns a null field into the text "null", so this never throws; path
		// "p", user "u" and password "w" hash as the string "puw".
		return (path + username + password).hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof ServerConfig)) {
			return false;
		}
		if (this.hashCode() != obj.hashCode()) {
			return false;
		} else {
			ServerConfig other = (ServerConfig) obj;
			if (Objects.equals(this.getPath(), other.getPath())
					&& Objects.equals(this.getUsername(), other.getUsername())) {
				return true;
			}
		}
		return false;
	}

	public Long getProgramCode() {
		return programCode;
	}

	public void setProgramCode(Long programCode) {
		this.programCode = programCode;
	}

}
