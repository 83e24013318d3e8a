/*
 * Wraps a FileInfo's three optional byte descriptors (base, icon, thn) as BaseEntityFile parts,
 * built once in the constructor, and renders them as one JSON object via JsonObjectBuilder.
 */
package com.renvavex.hydrocarbon.bond.dto;

import com.renvavex.carbon.common.BytesInfoVO;
import com.renvavex.carbon.common.FileInfo;
import com.renvavex.carboncore.convert.JsonObjectBuilder;

public class EntityFile {

	private BaseEntityFile baseEntityFile = null;

	private BaseEntityFile iconEntityFile = null;

	private BaseEntityFile thnEntityFile = null;

	/**
	 * A null FileInfo leaves all three parts null; otherwise each part is built only when its
	 * descriptor is present, so a FileInfo with only a base gives null icon and thn.
	 */
	public EntityFile(FileInfo bytesFileVO) {
		BytesInfoVO bytesInfo = null;
		if (bytesFileVO == null) {
			return;
		}
		// One local is reused for each descriptor, and assigning inside the test avoids calling
		// each getter twice.
		if ((bytesInfo = bytesFileVO.getBaseBytesInfo()) != null) {
			this.baseEntityFile = new BaseEntityFile(bytesInfo);
		}
		if ((bytesInfo = bytesFileVO.getIconBytesInfo()) != null) {
			this.iconEntityFile = new BaseEntityFile(bytesInfo);
		}
		if ((bytesInfo = bytesFileVO.getThnBytesInfo()) != null) {
			this.thnEntityFile = new BaseEntityFile(bytesInfo);
		}
	}

	public BaseEntityFile getBaseEntityFile() {
		return baseEntityFile;
	}

	public BaseEntityFile getIconEntityFile() {
		return iconEntityFile;
	}

	public BaseEntityFile getThnEntityFile() {
		return thnEntityFile;
	}

	@Override
	public String toString() {
		// Calls toString on each part that is set; a missing part is written as null;
		// "valid" is always true.
		JsonObjectBuilder builder = new JsonObjectBuilder();
		builder.putValue("valid", Boolean.TRUE);
		builder.putJsonObject("base", baseEntityFile == null ? null : baseEntityFile.toString());
		builder.putJsonObject("icon", iconEntityFile == null ? null : iconEntityFile.toString());
		builder.putJsonObject("thn", thnEntityFile == null ? null : thnEntityFile.toString());
		return builder.toJsonString();
	}

}
