/*
 * Mutable bean carrying a program's numeric code, name, a list of init-data strings and an
 * auto-run flag; every field has a plain getter and setter.
 */
package com.renvavex.hydrocarbon.bond.dto;

import java.util.List;

public class CarbonProgramInitinfo {//对象编码

	private Long programCode;
	private String programName;
	/**
	 * Defaults to off when never set, while initdata stays null rather than empty until set.
	 */
	private boolean autoRunning = false;
	private List<String> initdata;

	public Long getProgramCode() {
		return programCode;
	}

	public void setProgramCode(Long programCode) {
		this.programCode = programCode;
	}

	public List<String> getInitdata() {
		return initdata;
	}

	public void setInitdata(List<String> initdata) {
		this.initdata = initdata;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public boolean isAutoRunning() {
		return autoRunning;
	}

	public void setAutoRunning(boolean autoRunning) {
		this.autoRunning = autoRunning;
	}

	

}
