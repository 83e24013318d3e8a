/*
 * Packs a file into JSON-ready form from either a loaded BytesInfoVO or an entity file's base
 * file, hex-encoding the bytes into body. The second route first loads the bytes through the
 * BytesInfoCache singleton, using three parts of the stored path. Each constructor sets
 * contentType to "file" only when it has a source, and sets body only when bytes were found. So a
 * name and suffix may be present while body stays null. toString gives the JSON form.
 */
package com.renvavex.hydrocarbon.bond.dto;

import com.alibaba.fastjson.JSON;
import com.renvavex.carbon.common.BytesInfoVO;
import com.renvavex.carbon.util.BaseTypeTransformUtil;
import com.renvavex.hydrocarbon.bond.sheetcopy.BytesInfoCache;

/**
 * A file carried inside JSON: its name, suffix, content type and its bytes as a hex string
 * (see {@link BaseTypeTransformUtil#conver2HexString(byte[])}).
 */
public class JsonEntityFile {

	public static final String CONTENT_TYPE_FILE = "file";

	private String fileName;
	private String suffix;
	private String contentType;
	private String body;

	public JsonEntityFile() {
	}

	/**
	 * Takes name, suffix and bytes of a loaded file; a null argument gives an empty file.
	 */
	public JsonEntityFile(BytesInfoVO bytesInfo) {
		// With a null argument every field stays null, contentType included.
		if (bytesInfo != null) {
			this.fileName = bytesInfo.getName();
			this.suffix = bytesInfo.getSuffix();
			this.contentType = CONTENT_TYPE_FILE;
			// A source without bytes keeps its name and suffix but leaves body null.
			if (bytesInfo.getBody() != null) {
				this.body = BaseTypeTransformUtil.conver2HexString(bytesInfo.getBody());
			}
		}
	}

	/**
	 * Takes the base file of the entity file. Its path is /modelCode/code/fileName, by which the
	 * bytes are loaded through {@link BytesInfoCache}.
	 */
	public JsonEntityFile(EntityFile entityFile) {
		// A null entity file and one without a base file are treated alike: every field stays
		// null.
		BaseEntityFile base = entityFile == null ? null : entityFile.getBaseEntityFile();
		if (base != null) {
			this.fileName = base.getFileName();
			this.suffix = base.getType();
			this.contentType = CONTENT_TYPE_FILE;
			String path = base.getPath();
			if (path != null) {
				// Example: "/m1/42/a.pdf" splits into "", "m1", "42", "a.pdf". The leading slash
				// makes the first part empty, and the limit of 4 keeps any further slashes inside
				// the file-name part.
				String[] parts = path.split("/", 4);
				// A path without the leading slash, such as "m1/42/a.pdf", gives only 3 parts.
				// Then nothing is loaded and body stays null.
				if (parts.length == 4) {
					BytesInfoVO bytesInfo = BytesInfoCache.getInstance().loadBytesInfo(parts[1], parts[2], parts[3]);
					if (bytesInfo != null && bytesInfo.getBody() != null) {
						this.body = BaseTypeTransformUtil.conver2HexString(bytesInfo.getBody());
					}
				}
			}
		}
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * Its JSON, as a detail with file bodies gives the file's value and readers parse it back.
	 */
	@Override
	public String toString() {
		// fastjson builds the JSON from the getters and by default leaves out null fields, so a
		// file without bytes has no body key.
		return JSON.toJSONString(this);
	}

}
