/*
 * Keeps one record's last fusion result and a counter. Every setResult call adds one, including
 * the call in the constructor, so a new instance starts at 1. incrementFuseCount adds one without
 * changing the result.
 */
package com.renvavex.core.m.context.fusion;

import com.renvavex.carbon.fg.ImproveResult;

/**
 * 融合记录
 *
 */
public final class FusionRecord {

	/** 最后一次融合结果 */
	private ImproveResult result;

	/** 融合次数 */
	private int fuseCount = 0;
	
	private String recordCode;

	public FusionRecord(String recordCode, ImproveResult result) {
		this.recordCode = recordCode;
		this.setResult(result);
	}
	
	public final ImproveResult getResult() {
		return result;
	}

	public final void setResult(ImproveResult result) {
		this.result = result;
		fuseCount++;
	}

	public final int getFuseCount() {
		return fuseCount;
	}

	public final String getRecordCode() {
		return recordCode;
	}

	public final void setRecordCode(String recordCode) {
		this.recordCode = recordCode;
	}
	
	public final void incrementFuseCount(){
		fuseCount++;
	}

}
