/*
 * Guards against endless fusion loops by tracking, for each record code, how often and with what
 * result it has been fused in each of five phases. Each phase has its own map, so counts in one
 * phase do not affect another. The same limiter must be kept across rounds for this history to
 * build up. fuse returns false to stop fusion when a tracker's count has reached maxFuseCount, or
 * when a result equals the last one stored; otherwise it records the call and returns true.
 */
package com.renvavex.core.m.context.fusion;

import com.valnoza.aftersale.rule.ImproveTracker;
import com.renvavex.carbon.fg.ImproveResult;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Automatic detection of loop fusion process
 *
 */
public class FusionLimiter {

	private static final Logger logger = LoggerFactory.getLogger(FusionLimiter.class);

	/**
	 * Maximum number of loops
	 */
	private int maxFuseCount = 6;

	/**
	 * Fuse share record IDs for the first operation
	 */
	private Map<String, ImproveTracker> firstPhaseFuses = new HashMap<>();

	/**
	 * Fuse share record IDs for the second operation
	 */
	private Map<String, ImproveTracker> secondPhaseFuses = new HashMap<>();

	/**
	 * Fuse share record IDs for the third operation
	 */
	private Map<String, ImproveTracker> thirdPhaseFuses = new HashMap<>();
	
	/**
	 * Fuse share record IDs for the fourth operation
	 */
	private Map<String, ImproveTracker> fourthPhaseFuses = new HashMap<>();
	
	/**
	 * Fuse share record IDs for the fifth operation
	 */
	private Map<String, ImproveTracker> fifthPhaseFuses = new HashMap<>();

	public final boolean fuseFirst(String recordCode, ImproveResult ir) {
		return fuse(firstPhaseFuses, recordCode, ir);
	}

	public final boolean fuseSecond(String recordCode, ImproveResult ir) {
		return fuse(secondPhaseFuses, recordCode, ir);
	}

	public final boolean fuseThird(String recordCode, ImproveResult ir) {
		return fuse(thirdPhaseFuses, recordCode, ir);
	}
	
	public final boolean fuseFourth(String recordCode, ImproveResult ir) {
		return fuse(fourthPhaseFuses, recordCode, ir);
	}
	
	public final boolean fuseFifth(String recordCode, ImproveResult ir) {
		return fuse(fifthPhaseFuses, recordCode, ir);
	}

	private boolean fuse(Map<String, ImproveTracker> set, String recordCode, ImproveResult ir) {
		ImproveTracker existed = set.get(recordCode);
		// With a null result, the first call stores a tracker holding null. Later calls increment
		// its count until the limit is reached, and the stored result is never changed on this
		// path.
		if (ir == null) {
			if (existed != null) {
				// The limit is maxFuseCount, which is 6; the warning reports one more than that,
				// 7.
				if (existed.getCount() >= maxFuseCount) {
					logger.warn("{} has been fused repeatedly for {} times."
							+ " Force end of fusion. Please optimize the rule logic.", recordCode,
							maxFuseCount + 1);
					return Boolean.FALSE;
				} else {
					existed.incrementCount();
				}
			} else {
				set.put(recordCode, new ImproveTracker(recordCode, ir));
			}
			return Boolean.TRUE;
		}
		// 存在融合记录
		if (existed != null) {
			// 融合次数过多
			if (existed.getCount() >= maxFuseCount) {
				// The count limit applies before the result comparison. This non-null path makes
				// no explicit incrementCount call of its own.
				logger.warn("{} has been fused repeatedly for {} times."
						+ " Force end of fusion. Please optimize the rule logic.", recordCode,
						maxFuseCount + 1);
				return Boolean.FALSE;
			}
			// 批次的融合结果相同，强制终止融合防止死循环
			if (ir.equals(existed.getImproveResult())) {
				// Two identical consecutive results end fusion. A different result replaces the
				// stored one and passes, as does the first non-null result for a new record code.
				logger.warn("The last two fusion results of {} are the same, and the fusion is forced to end. "
						+ "Please optimize the rule logic", recordCode);
				return Boolean.FALSE;
			}
			// 保存融合结果
			existed.setImproveResult(ir);
			return Boolean.TRUE;
		} else {
			// 更新融合结果
			set.put(recordCode, new ImproveTracker(recordCode, ir));
		}
		return Boolean.TRUE;
	}

}
