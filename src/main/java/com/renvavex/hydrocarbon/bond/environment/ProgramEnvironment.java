/*
 * Process-wide singleton that registers ProgramConfig instances by program code, along with shared
 * settings: charset, working directory, session key, the default program code and per-program init
 * info. getCurrentEnvironment asks MetadataFacade for the active program code and looks it up; a
 * null code falls back to the default program. getDefaultEnvironment only finds a config after
 * setProgramCode has been called and a config with that code has been added. The maps are plain
 * HashMaps without locking.
 */
package com.renvavex.hydrocarbon.bond.environment;

import com.renvavex.carboncore.facade.MetadataFacade;
import com.renvavex.hydrocarbon.bond.dto.CarbonProgramInitinfo;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// 环境配置,区分multi-program
public class ProgramEnvironment {
	
	private static Logger logger=LoggerFactory.getLogger(ProgramEnvironment.class);


	//constructor
	private ProgramEnvironment(){}

	/**
	 * Eagerly created; the private constructor makes this the only instance.
	 */
	public static final ProgramEnvironment INSTANCE=new ProgramEnvironment();

	public final void setSessionKey(String sessionKey) {this.sessionKey = sessionKey;}

	//Environment、Charset、WorkingDirectory
	private String sessionKey;
	
	private String getSessionKey() {return sessionKey;}
	//Application Environments
	private Map<Long, ProgramConfig> environments =new HashMap<>();
	
	/**
	 * Returns the live map, so callers can change the registry directly.
	 */
	public final Map<Long, ProgramConfig> getEnvironments() {return environments;}
	
	//Get Environment by programCode
	public final ProgramConfig getEnvironment(Long programCode){
		// A null code means the default program; an unknown code gives null rather than the
		// default.
		if(programCode ==null) {
			return getDefaultEnvironment();
		}else{
			if (environments.containsKey(programCode)) {
				return environments.get(programCode);
			} else {
				return null;
			}
		}
	}

	//获得当前Program的环境参数
	public final ProgramConfig getCurrentEnvironment(){
		Long programCode= MetadataFacade.getProgramCode();
		return this.getEnvironment(programCode);
	}
	
	public final void addEnvironment(ProgramConfig environment) {
		// The key is read once here. A later merge that changes hydrocarbon.programCode does not
		// re-key the entry.
		environments.put(environment.getProgramCode(), environment);
	}
	
	//===============================================
	
	private String charset="UTF-8";
	
	public final String getCharset() {return this.charset;}
	
	public final void setCharset(String charset) {this.charset=charset;}
	
	//===============================================
	
	private String workingDirectory;
	
	/**
	 * Falls back to user.home on first read and caches it; setWorkingDirectory overrides it at any
	 * time.
	 */
	public final String getWorkingDirectory() {
		if(workingDirectory==null) {
			workingDirectory=System.getProperty("user.home");
		}
		if(logger.isDebugEnabled()) {
			logger.debug("The workingDirectory is {}",workingDirectory);
		}
		return this.workingDirectory;
	}
	
	public final void setWorkingDirectory(String workingDirectory) {
		this.workingDirectory=workingDirectory;
	}

	//===============================================
	
	//code of the default (main) program
	private Long programCode;

	/**
	 * When no default code is set, logs an error and looks up the null key, which yields null
	 * unless a config was added under a null code.
	 */
	public final ProgramConfig getDefaultEnvironment() {
		if((programCode==null)){
			logger.error("ProgramEnvironment init failed.");
		}
		return environments.get(programCode);
	}

	//===============================================

	private Map<Long, CarbonProgramInitinfo> initInfos=new HashMap<>();

	/**
	 * Kept apart from environments, so init info can exist for a code with no registered config.
	 */
	public final void putInitInfo(Long programCode, CarbonProgramInitinfo initInfo) {
		this.initInfos.put(programCode,initInfo);
	}

	public final CarbonProgramInitinfo getInitInfo(Long programCode) {
		return this.initInfos.get(programCode);
	}
	
	//===============================================

	//sets the default program and registers it with the metadata facade
	public final void setProgramCode(Long programCode) {
		// The facade is told first, then the local default code is updated.
		MetadataFacade.setProgram(programCode);
		this.programCode = programCode;
	}

	public final Long getProgramCode() {
		return programCode;
	}
	
	//===============================================

	public final boolean hasEnvironment(Long programCode) {
		return this.environments.containsKey(programCode);
	}
	
}
