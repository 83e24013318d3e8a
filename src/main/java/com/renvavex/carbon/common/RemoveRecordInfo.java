/*
 * Contract for the removal record of one model that can be both Java-serialized and written to
 * JSON through FGSerializable; only its record codes can be set.
 */
package com.renvavex.carbon.common;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

/**
 * The removal of records of one model: which records, by whom, why and when.
 */
public interface RemoveRecordInfo extends FGSerializable, Serializable {

	String getUserCode();

	String getModelCode();

	Collection<String> getRecordCodes();

	void setRecordCode(Collection<String> recordCodes);

	String getDescripation();

	Date getRemoveTime();
}
