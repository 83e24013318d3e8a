/*
 * Fluent wrapper around one ImproveResultImpl created in the constructor. Each with-method
 * forwards to a setter or put method on that instance and returns the builder, and build returns
 * the instance itself. withRemoveRecord and withRelatedRelationOps add entries keyed by record
 * code inside ImproveResultImpl, while the other with-methods replace the stored value.
 */
package com.renvavex.core.funcgroup;

import com.renvavex.carbon.common.Message;
import com.renvavex.carbon.fg.ImproveResult;
import com.renvavex.carbon.fg.ops.FGRecordOps;
import com.renvavex.carbon.fg.ops.RelationOps;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.RecordRemoveDTO;

import java.util.Collection;
import java.util.List;

/**
 * <p>
 * 改善结果构造器
 * </p>
 *
 */
public final class ImproveResultBuilder {

	private ImproveResult result;

	private ImproveResultBuilder() {
		this.result = new ImproveResultImpl();
	}

	private static ImproveResultBuilder create() {
		return new ImproveResultBuilder();
	}

	private ImproveResultBuilder withRecordOps(FGRecordOps recordOps) {
		this.result.setRecordOps(recordOps);
		return this;
	}

	private ImproveResultBuilder withUpdateRecord(FGRecord record) {
		this.result.setUpdateRecord(record);
		return this;
	}

	private ImproveResult build() {
		return this.result;
	}

	private ImproveResultBuilder withRelatedRecords(Collection<FGRecord> records) {
		this.result.setRelatedRecords(records);
		return this;
	}

	private ImproveResultBuilder withRelationOps(RelationOps ops) {
		this.result.setRelationOps(ops);
		return this;
	}

	private ImproveResultBuilder withMessages(List<Message> messages){
		this.result.setMessages(messages);
		return this;
	}

	/**
	 * Repeated calls accumulate entries; a second record with the same first record code replaces
	 * the earlier entry.
	 */
	private ImproveResultBuilder withRemoveRecord(RecordRemoveDTO recordRemoveInfo){
		this.result.putRemoveRecord(recordRemoveInfo);
		return this;
	}

	private ImproveResultBuilder withRelatedRelationOps(RelationOps ops) {
		this.result.putRelatedRelationOps(ops);
		return this;
	}
}
