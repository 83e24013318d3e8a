/*
 * Keeps the state of one session: an id generated at construction, authentication and
 * authorization flags, a token, a growing list of messages, free-form attributes, request
 * parameters, permission ids, retry and error counters, and a start time taken from
 * SystemDateTimeManager. The getters hand out the live collections, so callers add messages or
 * parameters by changing them directly. sliceMessages reads the message list and returns its
 * newest entries in a MessagesSequence.
 */
package com.renvavex.hydrocarbon.security;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.util.SystemDateTimeManager;
import com.renvavex.hydrocarbon.bond.sheetcopy.ValueUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * <p>The context of the Security.</p>
 */
public class SecurityContext {
	private String sessionId;
	private boolean authenticated = false;
	private boolean authorized = false;
	private String token;
	private List<Message> messages = new ArrayList<>();
	private JSONObject attributes = new JSONObject();
	private Map<String, String> params = new HashMap<>();
	/**
	 * A TreeSet keeps the ids sorted and drops duplicates.
	 */
	private Set<Integer> permissionIds = new TreeSet<>();
	private int retryCount = 0;
	private int errorCount = 0;
	private long startTime = 0;

	public SecurityContext() {
		this(ValueUtils.generateId());
	}

	private SecurityContext(String sessionId) {
		this.startTime = SystemDateTimeManager.currentTimeMillis();
		this.sessionId = sessionId;
	}

	public final String getSessionId() {
		return this.sessionId;
	}

	private void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public final boolean isAuthenticated() {
		return this.authenticated;
	}

	public final void setAuthenticated(boolean authenticated) {
		this.authenticated = authenticated;
	}

	public final boolean isAuthorized() {
		return this.authorized;
	}

	public final void setAuthorized(boolean authorized) {
		this.authorized = authorized;
	}

	private String getToken() {
		return this.token;
	}

	public final void setToken(String token) {
		this.token = token;
	}

	public final List<Message> getMessages() {
		return this.messages;
	}

	private void setMessages(List<Message> messages) {
		this.messages = messages;
	}

	public final JSONObject getAttributes() {
		return this.attributes;
	}

	private void setAttributes(JSONObject attributes) {
		this.attributes = attributes;
	}

	public final Map<String, String> getParams() {
		return this.params;
	}

	private void setParams(Map<String, String> params) {
		this.params = params;
	}

	public final Set<Integer> getPermissionIds() {
		return this.permissionIds;
	}

	private void setPermissionIds(Set<Integer> permissionIds) {
		this.permissionIds = permissionIds;
	}

	public final int getRetryCount() {
		return this.retryCount;
	}

	public final void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public final int getErrorCount() {
		return this.errorCount;
	}

	public final void setErrorCount(int errorCount) {
		this.errorCount = errorCount;
	}

	public final long getStartTime() {
		return this.startTime;
	}

	public final void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public final String getLastMessageText() {
		// Returns an empty string when no message exists; otherwise the last message's text, which
		// may be null.
		return !this.messages.isEmpty() ? this.messages.get(this.messages.size() - 1).toString() : "";
	}

	public final MessagesSequence sliceMessages(Integer fromIndex, Integer maxCount) {
		MessagesSequence ret = new MessagesSequence();
		// When fromIndex is at or past the end, an empty sequence with both indexes 0 is returned;
		// a null fromIndex fails on unboxing.
		if(this.messages.size() > fromIndex) {
			int end = this.messages.size() - 1;
			int begin = fromIndex;
			// Keeps only the newest maxCount messages. With 10 messages, fromIndex 3 and maxCount
			// 4, end is 9 and 7 >= 4, so begin becomes 6 and messages 6 to 9 are returned. A null
			// maxCount keeps all messages from fromIndex on.
			if(maxCount != null && end - begin + 1 >= maxCount) {
				begin = end - maxCount + 1;
			}

			for(int i = begin; i <= end; ++i) {
				ret.getMessages().addLast(this.messages.get(i));
			}

			ret.setBeginIndex(begin);
			ret.setEndIndex(end);
		}

		return ret;
	}

	public final void setAttribute(String key, Object value) {
		this.attributes.put(key, value);
	}
}
