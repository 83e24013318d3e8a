/*
 * Mutable state that callers fill through setters before handing the context to fusion or query
 * work; it stores values and runs no logic. The function-group map is replaced whole by its
 * setter, while parameter records are added one key at a time to a map the context owns.
 */
package com.renvavex.carbon.common;

import com.renvavex.carbon.fg.FunctionGroup;
import com.renvavex.carbon.record.ProRecord;

import java.util.HashMap;
import java.util.Map;

/**
 * What every fusion or query context carries: the user code, whether the work is a backup, the
 * function groups to use per model code, and the records given as parameters to function
 * actions.
 */
public class BaseContext {

	private String userCode;
	private boolean backup;
	private Map<String, FunctionGroup> functionGroupMap;
	/**
	 * Created with the object so putFuncActionParam and the getter never meet a null map; a second
	 * put under the same key replaces the earlier record.
	 */
	private Map<String, ProRecord> funcActionParamMap = new HashMap<String, ProRecord>();

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public boolean isBackup() {
		return backup;
	}

	public void setBackup(boolean backup) {
		this.backup = backup;
	}

	/**
	 * The function groups by model code; null when none were given.
	 */
	public Map<String, FunctionGroup> getFunctionGroupMap() {
		return functionGroupMap;
	}

	public void setFunctionGroupMap(Map<String, FunctionGroup> functionGroupMap) {
		this.functionGroupMap = functionGroupMap;
	}

	/**
	 * The function-action parameter records by key; never null.
	 */
	public Map<String, ProRecord> getFuncActionParamMap() {
		return funcActionParamMap;
	}

	public void putFuncActionParam(String key, ProRecord param) {
		funcActionParamMap.put(key, param);
	}
}
