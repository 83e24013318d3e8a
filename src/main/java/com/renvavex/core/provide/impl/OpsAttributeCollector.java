/*
 * Turns one FGRecordOps into a flat list of OpsAttribute operations, built once in the constructor
 * and returned as-is by getAttributes. An IdListRecord attribute expands into one add operation
 * per pending id, then one remove operation per stored id, each tagged with the record code and
 * attribute name; any other attribute becomes one OpsAttributeWrapper. Output follows the input
 * attribute order.
 */
package com.renvavex.core.provide.impl;

import com.renvavex.carbon.fg.ops.FGRecordOps;
import com.renvavex.carbon.fg.ops.OpsAttribute;
import com.renvavex.carbon.record.FGAttribute;
import com.renvavex.core.query.result.IdListRecord;
import com.renvavex.core.provide.OpsAttributeProvider;
import com.renvavex.core.wrap.OpsAttributeWrapper;
import com.renvavex.core.wrap.me.AddMEAttributeAdapter;
import com.renvavex.core.wrap.me.RemoveMEAttributeAdapter;

import java.util.ArrayList;
import java.util.List;

public class OpsAttributeCollector implements OpsAttributeProvider {

	private FGRecordOps recordOps;

	private List<OpsAttribute> opsAttributes;

	private String recordCode;

	public OpsAttributeCollector(FGRecordOps recordOps) {
		this.recordOps = recordOps;
		// The record code must be read before collecting, because every operation built in
		// collectOpsAttributes is stamped with it.
		this.recordCode = this.recordOps.getRecordCode();
		this.opsAttributes = this.collectOpsAttributes();
	}

	private List<OpsAttribute> collectOpsAttributes() {
		final List<OpsAttribute> opsAttributes = new ArrayList<>();
		this.recordOps.getAttributes().forEach((operation) -> {
			final FGAttribute attribute;
			// Each element is cast to FGAttribute first, so an element of another type throws
			// ClassCastException here.
			if ((attribute = (FGAttribute) operation) instanceof IdListRecord) {
				// An attribute with two pending ids and one stored id yields three entries in this
				// order: add(id1), add(id2), then remove(stored).
				final IdListRecord idAttribute;
				(idAttribute = (IdListRecord) attribute).getPendingIds().forEach((id) -> {
					OpsAttribute mo = new AddMEAttributeAdapter(this.recordCode, idAttribute.getName(), id);
					opsAttributes.add(mo);
				});

				idAttribute.getStoredIds().forEach((itemId) -> {
					OpsAttribute mo = new RemoveMEAttributeAdapter(this.recordCode, idAttribute.getName(), itemId);
					opsAttributes.add(mo);
				});
			} else {
				opsAttributes.add(new OpsAttributeWrapper(this.recordCode, attribute));
			}
		});
		return opsAttributes;
	}

	@Override
	public final List<OpsAttribute> getAttributes() {
		return this.opsAttributes;
	}

	/**
	 * Leaves every field null, so getAttributes on such an instance returns null.
	 */
	public OpsAttributeCollector() {
	}

	private static String keyOne = "kkcmg14378";
	private static String keyTwo = "kkcm14379";
	private static String keyThree = "kkcm14381";
	private static String keyFour = "kkcm14382";
}
