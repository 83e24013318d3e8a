/*
 * Gathers the results of writing stat rows: each IntegrationMsg passed to addIntegrationMsg is
 * counted, and failed ones are kept and may downgrade the state. The state starts as SUCCESS, and
 * setState overwrites state and description together at any time.
 */
package com.renvavex.carbon.common;

import com.renvavex.carbon.enun.MessageState;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of generating the rows of a stat model: the overall state, a description of a
 * failure, and the integration results of the rows that were refused.
 */
public class StatGeneratorMsg {

	private MessageState state = MessageState.SUCCESS;
	private String describe;
	private final List<IntegrationMsg> refuse = new ArrayList<IntegrationMsg>();
	private int integratedCount;

	/**
	 * Sets the state and its description.
	 */
	public void setState(MessageState state, String describe) {
		this.state = state;
		this.describe = describe;
	}

	/**
	 * Counts one written row. A row that did not succeed is kept in the refuse list and turns a
	 * SUCCESS state into REFUSE.
	 */
	public void addIntegrationMsg(IntegrationMsg msg) {
		// A null result is ignored and not counted.
		if (msg == null) {
			return;
		}
		integratedCount++;
		if (!msg.success()) {
			refuse.add(msg);
			// Only SUCCESS is downgraded, so any other state set earlier through setState survives
			// later refusals; a description already set is kept as well.
			if (state == MessageState.SUCCESS) {
				state = MessageState.REFUSE;
				if (describe == null) {
					// Fallback description, set only when none exists yet.
					describe = "统计数据写入被拒绝";
				}
			}
		}
	}

	public boolean success() {
		return state == MessageState.SUCCESS;
	}

	public MessageState getState() {
		return state;
	}

	public String getDescribe() {
		return describe;
	}

	/**
	 * The integration results of the refused rows, in the order they were added.
	 */
	public List<IntegrationMsg> getRefuse() {
		return refuse;
	}

	/**
	 * The number of rows written, refused ones included.
	 */
	public int getIntegratedCount() {
		return integratedCount;
	}
}
