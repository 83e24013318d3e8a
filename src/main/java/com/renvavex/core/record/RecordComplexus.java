/*
 * Extends the record complexus contract with a method that adds a record node directly.
 */
package com.renvavex.core.record;

import com.renvavex.carbon.record.FGRecordComplexus;
import com.renvavex.core.source.RecordNode;

/**
 * A record complexus that record nodes can be added to.
 */
public interface RecordComplexus extends FGRecordComplexus {

	void addRecordNode(RecordNode recordNode);
}
