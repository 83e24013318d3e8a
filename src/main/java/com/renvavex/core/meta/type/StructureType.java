/*
 * Ties each structure label to the StructType constant of the same name, and getLabel returns that
 * constant's code, so BASE gives 1 and STRUCREFSTRUC gives 4.
 */
package com.renvavex.core.meta.type;

import com.renvavex.core.metadata.types.MetadataType;
import com.renvavex.core.metadata.types.StructType;

/**
 * Structure labels as read back from t_cc_metadata; the labels are those of StructType.
 */
public enum StructureType {
	BASE(StructType.BASE),
	RELATIONTYPE(StructType.RELATIONTYPE),
	MODULE(StructType.MODULE),
	STRUCREFSTRUC(StructType.STRUCREFSTRUC);

	private final StructType type;

	StructureType(StructType type) {
		this.type = type;
	}

	public int getLabel() {
		return type.getCode();
	}

	public static MetadataType getMetadataType() {
		return StructType.getDefault();
	}
}
