/*
 * Gathers the fetch output for one record. getRecordOpsBuilder lazily creates a RecordOpsBuilder
 * for the record's model and code, and putRecordBean lazily creates a BeanRecordCollector rooted
 * at the record's code. getFetchFGResult puts whichever of the two exists into a BaseFetchResult,
 * and returns null if neither was ever requested.
 */
package com.renvavex.core.funcgroup;

import com.renvavex.carbon.fg.FetchResult;
import com.renvavex.carbon.fg.FetchResultFactory;
import com.renvavex.carbon.fg.ops.ProRecordOps;
import com.renvavex.carbon.fg.ops.ProRecordOpsBuilder;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.Updatable;
import com.renvavex.core.record.complexus.impl.RecordComplexusImpl;

public final class RecordFetchFactory implements FetchResultFactory {

	private ProRecordOpsBuilder recordOpsBuilder;

	private FGRecord record;
	private BeanRecordCollector beanRecordCollector;

	public RecordFetchFactory(FGRecord record) {
		this.record = record;
	}

	/**
	 * 获取组装结果
	 */
	@Override
	public FetchResult getFetchFGResult() {
		if (recordOpsBuilder != null || beanRecordCollector != null) {
			BaseFetchResult baseFetchResult = new BaseFetchResult();

			if (recordOpsBuilder != null) {
				ProRecordOps ops = recordOpsBuilder.getProRecordOps();
				baseFetchResult.setRecordOps(ops);
			}

			if (beanRecordCollector != null) {
				// Only the root record goes into the result; records collected for other codes are
				// left out.
				FGRecord feedbackRecord = beanRecordCollector.getRecord();
				baseFetchResult.setUpdateRecord(feedbackRecord);
			}

			return baseFetchResult;
		} else {
			return null;
		}
	}

	@Override
	public ProRecordOpsBuilder getRecordOpsBuilder() {
		if (recordOpsBuilder == null) {
			recordOpsBuilder = new RecordOpsBuilder(record.getModelCode(), record.getRecordCode());
		}
		return recordOpsBuilder;
	}

	public <T extends Updatable> FetchResultFactory putRecordBean(T bean) {
		if (beanRecordCollector == null) {
			// Attaching the record lets addBean find its current relations and remove them before
			// it adds the bean's values.
			RecordComplexusImpl recordCombs = new RecordComplexusImpl();
			recordCombs.attach(record);
			beanRecordCollector = BeanRecordCollector.of(recordCombs, record.getRecordCode());
		}
		// A null bean still creates the collector, so getFetchFGResult then returns a result whose
		// update record is null.
		if (bean != null) {
			beanRecordCollector.addBean(bean);
		}
		return this;
	}
}
