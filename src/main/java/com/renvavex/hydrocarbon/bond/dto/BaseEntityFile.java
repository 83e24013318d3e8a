/*
 * Describes one stored file by name, suffix type, size and a derived path, and serializes itself
 * to JSON with fastjson; fields are fixed at construction.
 */
package com.renvavex.hydrocarbon.bond.dto;

import com.alibaba.fastjson.JSONObject;
import com.renvavex.carbon.common.BytesInfoVO;

public class BaseEntityFile {

	private String path;
	private String fileName;
	private String type;
	private Double size;

	public BaseEntityFile(String fileName, String type, Double size, String path) {
		super();
		this.fileName = fileName;
		this.type = type;
		this.size = size;
		this.path = path;

	}

	public BaseEntityFile(BytesInfoVO bytesInfo) {
		super();
		this.fileName = bytesInfo.getName();
		this.type = bytesInfo.getSuffix();
		this.size = bytesInfo.getSize_k();
		// A null name becomes "noNameFile" so the path never ends in the text "null"; e.g. model
		// M, code 7, name a.png gives /M/7/a.png.
		String fileNameTemp = this.fileName != null ? this.fileName : "noNameFile";
		this.path = "/" + bytesInfo.getModelCode() + "/" + bytesInfo.getCode() + "/" + fileNameTemp;

	}

	public String getPath() {
		return path;
	}

	public String getFileName() {
		return fileName;
	}

	public String getType() {
		return type;
	}

	public Double getSize() {
		return size;
	}

	@Override
	public String toString() {
		return JSONObject.toJSONString(this);
	}

}
