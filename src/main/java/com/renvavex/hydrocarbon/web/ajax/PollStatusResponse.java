/*
 * Builds the JSON answer to one poll of a background task on the object inherited from
 * JSONObjectResponse. Each setter writes one key, so a caller sets only the keys that apply, and a
 * later call for the same key replaces the earlier value.
 */
package com.renvavex.hydrocarbon.web.ajax;

import com.alibaba.fastjson.JSONObject;

/**
 * The answer to polling a background task: how far it got (current of totalCount), whether it
 * completed or was broken off, its latest status message and the data it produced so far.
 */
public class PollStatusResponse extends JSONObjectResponse {

	public PollStatusResponse() {
		super();
		// Both flags start false, so every answer carries them even when the task is still
		// running; a client that sees neither flag set keeps polling.
		getJsonObject().put("completed", false);
		getJsonObject().put("breaked", false);
	}

	public void setCurrent(int current) {
		getJsonObject().put("current", current);
	}

	public void setTotalCount(int totalCount) {
		getJsonObject().put("totalCount", totalCount);
	}

	/**
	 * The task finished; polling can stop.
	 */
	public void setCompleted() {
		getJsonObject().put("completed", true);
	}

	/**
	 * The task was broken off before it finished; polling can stop.
	 */
	public void setBreaked() {
		getJsonObject().put("breaked", true);
	}

	public void setStatusMessage(String statusMessage) {
		getJsonObject().put("statusMessage", statusMessage);
	}

	/**
	 * The data the task produced so far, sent as "data".
	 */
	public void putData(JSONObject data) {
		getJsonObject().put("data", data);
	}

	/**
	 * The poll itself succeeded, whatever the state of the task.
	 */
	public void setSuccessStatus() {
		getJsonObject().put("status", RESPONSEJSON_STATUS_SUCCESS);
	}
}
