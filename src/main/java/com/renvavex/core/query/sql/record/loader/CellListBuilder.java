/*
 * Converts a change record's items into a list of value records, picking a wrapper for each item
 * from the type the metadata facade reports for the item's code. The constructor does all the work
 * and getCells returns the result. With null input, getCells returns null. With a record whose
 * items are null, it returns an empty list.
 */
package com.renvavex.core.query.sql.record.loader;

import com.renvavex.carboncore.model.ModelType;
import com.renvavex.core.u.change.ChangeRecord;
import com.renvavex.core.convert.AttributeTrees;
import com.renvavex.core.query.result.ValueRecord;
import com.renvavex.core.attribute.RecognitionValue;
import com.renvavex.core.dao.model.Attribute2;
import com.renvavex.core.metadata.MetadataFacade;

import java.util.ArrayList;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CellListBuilder {
	private static final Logger logger = LoggerFactory
			.getLogger(CellListBuilder.class);

	private Collection<ValueRecord> cells = null;
	private MetadataFacade config = MetadataFacade.newFacade();

	public CellListBuilder(ChangeRecord attributeCells) {
		if (attributeCells == null) {
			return;
		}
		this.cells = new ArrayList<ValueRecord>();
		// The hint is looked up once per record code, and any item whose code equals it is
		// skipped. If the hint is null, no item matches it.
		String hint = this.config.getItemHint(attributeCells.getRecordCode());
		if (attributeCells.getItems() == null) {
			if (logger.isDebugEnabled()) {
				logger.debug("Why don't you have any cells");
			}
			return;
		}
		for (Attribute2 attribute : attributeCells.getItems()) {
			// Each item needs a non-null code, because equals is called on it.
			String code = attribute.getCode();
			// the id column and the hint item are not turned into cells
			if ((code.equals("id")) || (code.equals(hint))) {
				continue;
			}
			
			ValueRecord cell;
			// Cascade types are built from the item together with the whole record. Codes with no
			// registered type, or any other type, fall back to wrapAttribute.
			ModelType type = this.config.getItemType(code);
			if (type != null) {
				switch (type) {
				case CASCADE_ENUM_ITEM:
					cell = AttributeTrees.buildChildAttributes(attribute,
							attributeCells);
					break;
				case CASCADE_REFERENCE_ITEM:
					cell = AttributeTrees.buildChildren(attribute, attributeCells);
					break;
				case REFERENCE_ITEM:
					cell = new RecognitionValue(attribute);
					break;
				default:
					cell = AttributeTrees.wrapAttribute(attribute);
				}
			} else {
				cell = AttributeTrees.wrapAttribute(attribute);
			}
			this.cells.add(cell);
		}
	}

	public final Collection<ValueRecord> getCells() {
		return this.cells;
	}
}
