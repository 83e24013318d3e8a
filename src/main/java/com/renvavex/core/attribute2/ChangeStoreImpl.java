/*
 * Indexes change records by their record code and model code pair, and also keeps the model codes
 * seen under each record code. addRecord fills both maps. A later record with the same pair
 * replaces the earlier one in recordsByKey, while its model code is kept in the per-record-code
 * collection.
 */
package com.renvavex.core.attribute2;

import com.renvavex.carbon.util.MapUtil;
import com.renvavex.core.u.change.ChangeIndex;
import com.renvavex.core.u.change.ChangeRecord;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ChangeStoreImpl implements ChangeIndex {

	/**
	 * Keyed by record code and model code together.
	 */
	private Map<RecordKey, ChangeRecord> recordsByKey = new HashMap<>();

	/**
	 * Record code to the model codes added under it.
	 */
	private Map<String, Collection<String>> keysByRecord = new HashMap<>();

	@Override
	public final Collection<String> getKeysOf(final String modelCode) {
		// Looks its argument up among record codes; the result is null if nothing was added under
		// it.
		return keysByRecord.get(modelCode);
	}

	@Override
	public final ChangeRecord getRecord(String recordCode, String modelCode) {
		// Returning null here avoids the exception RecordKey throws on a null code.
		if (recordCode == null || modelCode == null) {
			return null;
		}
		return recordsByKey.get(new RecordKey(recordCode, modelCode));
	}

	public void addRecord(ChangeRecord record) {
		String modelCode = record.getModelCode();
		String recordCode = record.getRecordCode();
		// Adds the model code to the collection MapUtil.nullAddedHashSetGet returns for this
		// record code.
		MapUtil.nullAddedHashSetGet(keysByRecord, recordCode).add(modelCode);
		recordsByKey.put(new RecordKey(recordCode, modelCode), record);
	}

	@Override
	public final Collection<ChangeRecord> getAllRecords() {
		return Collections.unmodifiableCollection(recordsByKey.values());
	}

	/**
	 * rowCode holds the record code and columnCode holds the model code. Equality compares rowCode
	 * ignoring case and columnCode exactly.
	 */
	public class RecordKey {

		private String rowCode;

		private String columnCode;

		public RecordKey(final String rowCode, final String columnCode) {
			if (rowCode == null || columnCode == null) {
				throw new RuntimeException(new StringBuilder(RecordKey.class.getName()).append("初始化参数为NULL").toString());
			}
			this.rowCode = rowCode;
			this.columnCode = columnCode;
		}

		@Override
		public int hashCode() {
			if (rowCode == null) {
				return 0;
			}
			StringBuilder sb = new StringBuilder();
			sb.append(rowCode).append("_").append(columnCode);
			return sb.toString().hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			} else if (this == obj) {
				return true;
			} else if (this.rowCode == null) {
				return false;
			}
			if (obj instanceof RecordKey) {
				RecordKey t = (RecordKey) obj;
				if (rowCode.equalsIgnoreCase(t.rowCode) && columnCode.equals(t.columnCode)) {
					return true;
				}
			}
			return false;
		}
	}
}
