/*
 * Ties each filter label to an ItemKind constant. getLabel reads that constant's code, and
 * fromLabel scans values() to map a stored label back.
 */
package com.renvavex.core.meta.type;

import com.renvavex.core.metadata.types.ItemKind;
import com.renvavex.core.metadata.types.MetadataType;

/**
 * Filter labels as read back from t_cc_metadata; the labels are those of ItemKind.
 */
public enum FilterType {
	CELL(ItemKind.CELL),
	GROUP(ItemKind.GROUP);

	private final ItemKind kind;

	FilterType(ItemKind kind) {
		this.kind = kind;
	}

	public int getLabel() {
		return kind.getCode();
	}

	public static FilterType fromLabel(int label) {
		for (FilterType type : values()) {
			if (type.getLabel() == label) {
				return type;
			}
		}
		// An unknown label gives null, e.g. 3 matches neither CELL (1) nor GROUP (2).
		return null;
	}

	public static MetadataType getMetadataType() {
		return ItemKind.getDefault();
	}
}
