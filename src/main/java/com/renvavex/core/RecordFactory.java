/*
 * Static entry points for reading records: single and batch loads, parameter queries and counts,
 * locked reads, code lists and existence checks, all routed through RecordQueryRouter. The
 * protected helpers are for subclasses. prepareQueryParam lowercases a parameter's host model code
 * in place, and processRecord runs the model's fetch function group on a record that has already
 * been read and applies the ops it returns.
 */
package com.renvavex.core;

import com.renvavex.carbon.fg.FetchFuncGroup;
import com.renvavex.carbon.fg.FetchResult;
import com.renvavex.carbon.fg.LockFuncGroup;
import com.valnoza.aftersale.rule.SelectionAdapter;
import com.renvavex.carbon.record.FGRecord;
import com.renvavex.carbon.record.RecordQueryParam;
import com.renvavex.carbon.record.criteria.ProConJunction;
import com.renvavex.carbon.uid.model.UidManager;
import com.renvavex.core.query.result.AttributeRecord;
import com.renvavex.core.query.result.DatedRecordHolder;
import com.renvavex.core.criteria4.BinaryCriteriaImpl;
import com.renvavex.core.funcgroup.RecordFetchFactory;
import com.renvavex.core.query.transform.RecordTransformUtil;
import com.renvavex.core.query3.RecordQueryRouter;
import com.renvavex.core.record.RecordSettingsImpl;
import com.renvavex.core.source.complexus.ComplexusFactory;
import com.renvavex.core.source.RecordNode;

import java.util.Collection;
import java.util.List;

/**
 * Static entry points for loading records of the persisted models; the repository is chosen by
 * RecordQueryRouter from the model's type.
 */
public class RecordFactory {

	/**
	 * The constructor is protected, so only subclasses and the same package can create instances,
	 * which lets subclasses use the protected helpers.
	 */
	protected RecordFactory() {
	}

	public static FGRecord loadRecord(String modelCode, String recordCode) {
		return RecordQueryRouter.queryRecord(modelCode, recordCode);
	}

	public static Collection<FGRecord> loadRecords(String modelCode, Collection<String> recordCodes) {
		return RecordQueryRouter.queryRecords(modelCode, recordCodes);
	}

	public static List<FGRecord> createRecords(String modelCode, Collection<String> recordCodes) {
		// Reads existing records through the same router call as loadRecords; no new records are
		// built here.
		return RecordQueryRouter.queryRecords(modelCode, recordCodes);
	}

	public static List<FGRecord> queryByParam(RecordQueryParam recordQueryParam) {
		return RecordQueryRouter.queryRecordsByParam(recordQueryParam);
	}

	public static Integer countByParam(RecordQueryParam recordQueryParam) {
		return RecordQueryRouter.countRecords(recordQueryParam);
	}

	/**
	 * Reads the record after taking the lock of the given type; a null type reads without lock.
	 */
	public static DatedRecordHolder getLockedRecord(String modelCode, String recordCode, LockFuncGroup.LockType lockType) {
		return RecordQueryRouter.queryLocked(modelCode, recordCode, lockType);
	}

	/**
	 * True when the code is a usable record code of the model that the link name names and that
	 * record exists.
	 */
	public static boolean isMatch(String linkModelCode, String recordCode) {
		// Null arguments, or a code that UidManager.isBad rejects, return false without any
		// repository lookup.
		if (linkModelCode == null || recordCode == null || UidManager.isBad(recordCode)) {
			return false;
		}
		return RecordQueryRouter.exists(linkModelCode, recordCode);
	}

	/** The record as a record node; null stays null. */
	public static RecordNode create(AttributeRecord record) {
		return ComplexusFactory.wrapRecord(record);
	}

	/** The codes of the records that the conjunction matches. */
	public static List<String> queryRecordCodes(ProConJunction junction) {
		return RecordQueryRouter.queryByJunction(junction);
	}

	/** The codes of every record of the model. */
	public static List<String> queryRecordCodes(String modelCode) {
		return RecordQueryRouter.queryCodesByModel(modelCode);
	}

	public static FGRecord queryRecord(String modelCode, String recordCode) {
		return RecordQueryRouter.queryRecord(modelCode, recordCode);
	}

	public static List<FGRecord> queryRecordsByCodes(String modelCode, List<String> recordCodes) {
		return RecordQueryRouter.queryRecords(modelCode, recordCodes);
	}

	/**
	 * Runs the fetch function group of the record's model on a queried record and applies the
	 * record ops it gives to the record itself.
	 */
	protected static void processRecord(AttributeRecord record) {
		// A null record is a no-op.
		if (record == null) {
			return;
		}
		// The settings come from the record's model code. They are used both to pick the fetch
		// group and to create the context that fetchImprove receives.
		RecordSettingsImpl settings = new RecordSettingsImpl(record.getModelCode());
		FetchFuncGroup fetchGroup = BinaryCriteriaImpl.getFetchFuncGroup(settings, record.getModelCode());
		// The factory wraps the record and collects what fetchImprove produces, so its result is
		// read only after fetchImprove has run.
		RecordFetchFactory factory = new RecordFetchFactory(record);
		fetchGroup.fetchImprove(settings.newFuncGroupContext(), record, factory);
		FetchResult result = factory.getFetchFGResult();
		// Nothing is applied when there is no result or no ops. Otherwise the ops change the
		// record in place through a SelectionAdapter.
		if (result != null && result.getRecordOps() != null) {
			RecordTransformUtil.transformRecord(result.getRecordOps(), new SelectionAdapter(record));
		}
	}

	/** Model codes are kept in lower case in the metadata, so the host model code is lowered. */
	protected static void prepareQueryParam(RecordQueryParam recordQueryParam) {
		if (recordQueryParam != null && recordQueryParam.getHostModelCode() != null) {
			// Changes the parameter in place; for example, "Order" becomes "order". A null
			// parameter or a null host code is left as it is.
			recordQueryParam.setHostModelCode(recordQueryParam.getHostModelCode().toLowerCase());
		}
	}
}
