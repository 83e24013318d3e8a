/*
 * Collects the outcome of one fusion run for a host record: start and end times, the record codes
 * involved, the improve results and validator result, and the resulting record and relation ops.
 * Callers add data as fusion proceeds. isSuccessful and collectMessages then summarize the improve
 * results and the validator result together.
 */
package com.renvavex.core.m.context.fusion;

import com.renvavex.carbon.common.Message;
import com.renvavex.carbon.fg.ImproveResult;
import com.renvavex.carbon.fg.ValidatorResult;
import com.renvavex.carbon.fg.ops.FGRecordOps;
import com.renvavex.carbon.fg.ops.FGRelationOps;
import com.renvavex.carbon.util.SystemDateTimeManager;
import com.renvavex.core.result.DefaultMessageResult;
import com.renvavex.core.result.MessageResult;
import com.renvavex.core.lookup.RelationInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class FusionResultState {

	/**
	 * Because codes is a set, adding the same code twice keeps a single entry.
	 */
	private Set<String> codes = new HashSet<>();

	private Date startTime;// 融合开始时间

	private Date endTime;// 融合结束时间

	// 当前记录主ID
	private String hostCode;

	/*
	 * 融合完成之后的结果
	 */
	/** 校验融合结果信息体 */
	private List<ImproveResult> improveResults = new ArrayList<>();

	/* 记录的对照关系 */
	private RelationInfo recordHost;

	private ValidatorResult validatorResult;

	// 融合完成之后，返回的差异操作结果数据
	private FGRecordOps recordOps;
	private FGRelationOps relationOps;

	public final void addCode(String code) {
		codes.add(code);
	}
	
	public final Set<String> getCodes() {
		return codes;
	}

	public FusionResultState(String hostCode) {
		this.hostCode = hostCode;
	}

	public final Date getStartTime() {
		return startTime;
	}

	public final void markStart() {
		// Times come from SystemDateTimeManager; calling markStart or markEnd again overwrites the
		// earlier value.
		this.startTime = SystemDateTimeManager.currentDateTime();
	}

	public final Date getEndTime() {
		return endTime;
	}

	public final void markEnd() {
		this.endTime = SystemDateTimeManager.currentDateTime();
	}

	public final String getHostCode() {
		return hostCode;
	}

	public final void setHostCode(String hostCode) {
		this.hostCode = hostCode;
	}

	public final void addImproveResult(ImproveResult improveResult) {
		// Null results are dropped, and the list is recreated if it has been set to null.
		if (improveResult != null) {
			if (improveResults == null)
				improveResults = new ArrayList<>();
			improveResults.add(improveResult);
		}
	}

	public final RelationInfo getRecordHost() {
		return recordHost;
	}

	public final void setRecordHost(RelationInfo recordHost) {
		this.recordHost = recordHost;
	}
	
	public final FGRecordOps getRecordOps() {
		return recordOps;
	}

	public final void setRecordOps(FGRecordOps recordOps) {
		this.recordOps = recordOps;
	}

	public final FGRelationOps getRelationOps() {
		return relationOps;
	}

	public final void setRelationOps(FGRelationOps relationOps) {
		this.relationOps = relationOps;
	}

	public final ValidatorResult getValidatorResult() {
		return validatorResult;
	}

	public final void setValidatorResult(ValidatorResult validatorResult) {
		this.validatorResult = validatorResult;
	}

	public final boolean isSuccessful() {
		// Any failing improve result returns false at once. When all pass, or there are none, a
		// validator result decides if present; with no validator result, the answer is true. For
		// example, two passing improve results and a failed validator give false.
		boolean successful = true;
		if (improveResults != null) {
			for (ImproveResult res : improveResults) {
				successful = res.isSuccess();
				if (!successful)
					return successful;
			}
		}
		if (validatorResult != null) {
			successful = validatorResult.isPassed();
		}
		return successful;
	}

	/**
	 * 融合所有的提示消息
	 */
	public final MessageResult collectMessages() {
		// Messages come in the order the improve results were added, followed by the validator's
		// messages.
		List<Message> messages = new ArrayList<>();
		improveResults.forEach(e -> {
			addMessages(e, messages);
		});
		addMessages(this.validatorResult, messages);
		return new DefaultMessageResult(messages);
	}

	/**
	 * Null results and null message lists are skipped.
	 */
	private static void addMessages(ImproveResult res, List<Message> messages) {
		if (res != null) {
			List<Message> msgs = res.getMessages();
			if (msgs != null)
				messages.addAll(msgs);
		}
	}

	private static void addMessages(ValidatorResult res, List<Message> messages) {
		if (res != null) {
			List<Message> msgs = res.getMessages();
			if (msgs != null)
				messages.addAll(msgs);
		}
	}

	public final List<ImproveResult> getImproveResults() {
		return improveResults;
	}
}
