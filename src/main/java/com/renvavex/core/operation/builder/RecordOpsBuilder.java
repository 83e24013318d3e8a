/*
 * of wraps ops that already implement AttributeOps, so later additions change the caller's object.
 * Other ops are copied into a new AttributeRecord, and the original is not written. copyAttributes
 * adds attributes onto that target, and getTarget hands it back as FGRecordOps.
 */
package com.renvavex.core.operation.builder;

import com.renvavex.carbon.fg.ops.FGRecordOps;
import com.renvavex.carbon.record.FGAttribute;
import com.renvavex.core.query.serial.AttributeRecord;
import com.renvavex.core.query2.AttributeOps;

/**
 * Adds the attributes of other record ops onto the record ops of one record. Ops that cannot take
 * attributes are first copied into a new AttributeRecord of the same record.
 */
public final class RecordOpsBuilder {

	private final AttributeOps target;

	private RecordOpsBuilder(AttributeOps target) {
		this.target = target;
	}

	public static RecordOpsBuilder of(FGRecordOps ops) {
		if (ops instanceof AttributeOps) {
			return new RecordOpsBuilder((AttributeOps) ops);
		}
		AttributeRecord copy = new AttributeRecord(ops.getModelCode(), ops.getRecordCode());
		return new RecordOpsBuilder(copy).copyAttributes(ops);
	}

	/** Each attribute of the source is added; one with the same item code replaces the earlier. */
	public RecordOpsBuilder copyAttributes(FGRecordOps source) {
		// A null source or null attribute list adds nothing and still returns this, so calls can
		// be chained.
		if (source != null && source.getAttributes() != null) {
			for (FGAttribute attribute : source.getAttributes()) {
				target.addAttribute(attribute);
			}
		}
		return this;
	}

	public FGRecordOps getTarget() {
		return target;
	}
}
