/*
 * Fluent wrapper around one BaseFetchResult created in the constructor. Each with-method sets a
 * field on that same object and returns the builder. build hands back that instance, so later
 * with-calls still change a result that was already built.
 */
package com.renvavex.core.funcgroup;

import com.renvavex.carbon.fg.FetchResult;
import com.renvavex.carbon.fg.ops.FGRecordOps;
import com.renvavex.carbon.record.FGRecord;

/**
 * <p>
 * 查询结果创建器
 * </p>
 *
 */
public final class FetchResultBuilder {
	private FetchResult fetchResult = null;
	private FetchResultBuilder() {
		this.fetchResult = new BaseFetchResult();
	}
	private static FetchResultBuilder create() {
		return new FetchResultBuilder();
	}
	private FetchResultBuilder withRecordOps(FGRecordOps recordOps) {
		this.fetchResult.setRecordOps(recordOps);
		return this;
	}
	private FetchResultBuilder withUpdateRecord(FGRecord observedLockRecord) {
		this.fetchResult.setUpdateRecord(observedLockRecord);
		return this;
	}
	private FetchResult build() {
		return this.fetchResult;
	}
}
