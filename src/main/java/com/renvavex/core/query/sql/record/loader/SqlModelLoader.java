/*
 * Loads one model record for a model name and code. It reads from the record cache when the model
 * needs it; otherwise it runs each of the model's SQL mappings with the code and collects the rows
 * into a ModelUpdater. getModel and getSchema follow the same path: reject codes already known
 * missing, reuse a decoded CodecHolder, or else load under a static lock. A code whose first
 * mapping returns no rows is kept in static per-model sets, so later lookups for it return null
 * without any query.
 */
package com.renvavex.core.query.sql.record.loader;

import com.renvavex.carbon.enun.AttributeValueType;
import com.renvavex.carbon.util.MapUtil;
import com.renvavex.carbon.util.SpringContextUtil;
import com.renvavex.carboncore.convert.TypeConverter;
import com.renvavex.carboncore.metadata.DataType;
import com.renvavex.core.codec.CodecHolder;
import com.renvavex.core.dao.EntryStore;
import com.renvavex.core.dao.SqlRunner;
import com.renvavex.core.dao.model.RootRecord;
import com.renvavex.core.query.result.ColumnRecord;
import com.renvavex.core.query.result.CompositeHandle;
import com.renvavex.core.exception.CoreDetailedException;
import com.renvavex.core.metadata.MetadataFacade;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads one model record by name and code. It reads from the record cache for cached models and
 * otherwise runs the SQL mappings, and it remembers codes that came back empty.
 */
public class SqlModelLoader {
	private static final Logger logger = LoggerFactory
			.getLogger(SqlModelLoader.class);
	/**
	 * Metadata decides whether a model uses the record cache, which mappings it has, their SQL and
	 * the data type of the code.
	 */
	private MetadataFacade config = MetadataFacade.newFacade();
	private String modelName;
	private String code;
	/**
	 * Both data sources are fetched from the Spring context by bean name each time an instance is
	 * created.
	 */
	private SqlRunner sqlRecordSource = (SqlRunner) SpringContextUtil
			.getBean("SQLRecordDSImpl");
	private EntryStore recordCache = (EntryStore) SpringContextUtil
			.getBean("AsynRecordCacheDS");
	/**
	 * Set by the second constructor or by a cache hit; once it is non-null, getModel and getSchema
	 * read it without taking the lock.
	 */
	private CodecHolder recordSet;
	/**
	 * Stays null until a SQL load succeeds, so a failed load is tried again on the next call
	 * unless the code was marked missing.
	 */
	private ModelUpdater dataSet;
	// codes per model that returned no rows, so they are not queried again
	private static Map<String, Collection<String>> missingCodes = new HashMap();
	/**
	 * When a model's missing set reaches maxMissingCodes it is moved here, so those codes still
	 * count as missing.
	 */
	private static Map<String, Collection<String>> invalidCodes = new HashMap();
	/**
	 * Counted per model, so each model can hold up to this many codes in missingCodes plus one
	 * full set in invalidCodes.
	 */
	private static int maxMissingCodes = 1000;
	/**
	 * This lock is shared by all instances, so only one cache lookup or SQL load runs at a time.
	 */
	private static ReentrantLock lock = new ReentrantLock();

	private SqlModelLoader(String recordCode, String code) {
		this.modelName = recordCode;
		this.code = code;
		if (recordCode == null) {
			throw new CoreDetailedException();
		}
	}

	private boolean loadFromCache() {
		RootRecord record = null;
		// Models without record caching never query the cache, so this returns false and the
		// caller goes on to SQL.
		if (this.config.needsRecordCache(this.modelName)) {
			record = this.recordCache.query(this.modelName, this.code);
		}
		if (record != null) {
			this.recordSet = new CodecHolder(record.getContentHex());
			return true;
		}
		return false;
	}

	private SqlModelLoader(String recordCode, CodecHolder recordSet) {
		// Built from a decoded record set, so getModel and getSchema answer from it after the
		// missing-code check, without touching the cache or SQL.
		if ((recordCode == null) || (recordSet == null)) {
			throw new CoreDetailedException();
		}
		this.modelName = recordCode;
		this.recordSet = recordSet;
	}

	private CompositeHandle getModel() {
		// Codes already known to be missing return null at once, without touching the cache or the
		// database.
		if (isMissingCodeRepeated()) {
			return null;
		}
		if (this.recordSet != null) {
			return this.recordSet.getRecordSource();
		}
		try {
			// The lock is a ReentrantLock, so isMissingCodeRepeated and recordMissingCode can take
			// it again while it is held here.
			lock.lock();
			// A cache hit sets recordSet, so later calls take the path above without loading again.
			if (loadFromCache()) {
				return this.recordSet.getRecordSource();
			}
			// The data set is loaded at most once per instance and is shared with getSchema.
			if (this.dataSet == null) {
				this.dataSet = loadDataSet();
			}
			ModelUpdater set = this.dataSet;
			if (set == null) {
				return null;
			}
			return set.getModel();
		} finally {
			lock.unlock();
		}
	}

	private ColumnRecord getSchema() {
		// Follows the same steps as getModel but returns the view of the cached record set or the
		// schema of the loaded data set.
		if (isMissingCodeRepeated()) {
			return null;
		}
		if (this.recordSet != null) {
			return this.recordSet.getRecordView();
		}
		try {
			lock.lock();
			if (loadFromCache()) {
				return this.recordSet.getRecordView();
			}
			if (this.dataSet == null) {
				this.dataSet = loadDataSet();
			}
			ModelUpdater set = this.dataSet;
			if (set == null) {
				return null;
			}
			return set.getSchema();
		} finally {
			lock.unlock();
		}
	}

	private ModelUpdater loadDataSet() {
		if (this.modelName == null) {
			logger.warn("No data of {} found", this.code);
			return null;
		}
		if (isMissingCodeRepeated()) {
			return null;
		}
		List<String> modelNames = this.config
				.getSelectedValues(this.modelName);
		// A model without selected values returns null without marking the code missing, so it is
		// tried again on the next call.
		if (modelNames == null) {
			return null;
		}
		ModelUpdater dataSet = new ModelUpdater(this.modelName, this.code);
		for (int index = 0; index < modelNames.size(); index++) {
			String recordCode = modelNames.get(index);
			String sql = this.config.getItemMapping(recordCode);
			// Each mapping starts its conversion again from the original string code.
			Object code = this.code;
			// For a LONG data type the code is converted before it is bound to the query.
			if (this.config.getDataType(this.modelName) == DataType.LONG) {
				code = TypeConverter.convert(code, AttributeValueType.LONG);
			}
			List<Map<String, String>> rows = this.sqlRecordSource
					.runningQuerySql(sql, code);
			// Only an empty first mapping marks the code missing. Empty results from later
			// mappings still go to updateRecords.
			if ((index == 0) && ((rows == null) || (rows.isEmpty()))) {
				// The partly filled ModelUpdater is dropped, and nothing is saved to the cache for
				// a missing code.
				recordMissingCode();
				return null;
			}
			dataSet.updateRecords(recordCode, rows);
		}
		// Record-cached models save the result so that loadFromCache finds it next time.
		if (this.config.needsRecordCache(this.modelName)) {
			RootRecord record = new RootRecord(this.modelName, this.code,
					dataSet.getModelName());
			this.recordCache.save(record);
		}
		return dataSet;
	}

	private void recordMissingCode() {
		Collection<String> modelSet;
		// At 1000 codes the full set replaces any earlier invalid set for the model, and a new
		// empty set starts. So the 1001st missing code begins a fresh set.
		if ((modelSet = MapUtil.nullAddedHashSetGet(missingCodes, this.modelName))
				.size() >= maxMissingCodes) {
			// Example: the 2001st missing code of a model moves the second full set here,
			// replacing the first, so the first 1000 codes no longer count as missing.
			invalidCodes.put(this.modelName, modelSet);
			if (logger.isDebugEnabled()) {
				logger.debug("Remove invalid codes that have not been requested for a long time.code list:",
						Integer.valueOf(maxMissingCodes));
			}
			modelSet = new HashSet();
			missingCodes.put(this.modelName, modelSet);
		}
		modelSet.add(this.code);
		logger.warn("The missing code {} in model {}.", this.code,
				this.modelName);
	}

	private boolean isMissingCodeRepeated() {
		lock.lock();
		// Both sets are read under the shared lock, because recordMissingCode swaps them while
		// holding the same lock.
		try {
		if ((MapUtil.nullAddedHashSetGet(missingCodes, this.modelName).contains(this.code))
				|| (MapUtil.nullAddedHashSetGet(invalidCodes, this.modelName).contains(this.code))) {
			logger.warn("The missing code {} in model {} is repeatedly queried.",
					this.code, this.modelName);
			return true;
		}
		return false;
		} finally {
			lock.unlock();
		}
	}
}
