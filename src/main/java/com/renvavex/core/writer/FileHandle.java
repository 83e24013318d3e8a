/*
 * Binds file content to the access mode it was written under. The name, file name, suffix, size
 * and content go to BinaryValue together with a key element derived from the content.
 */
package com.renvavex.core.writer;

import com.renvavex.carbon.util.MD5Util;
import com.renvavex.carboncore.column.ColumnNames;
import com.renvavex.carboncore.model.AccessMode;
import com.renvavex.core.attribute.BinaryValue;
import com.renvavex.core.attribute.SimpleValue;
import com.renvavex.core.query.result.HandleRecord;
import com.renvavex.core.source.Attribute2;

/**
 * A file item written to a store: its content with the mode it was written in, and the file name,
 * suffix and size elements written beside it. The content key is the content's MD5 (null for no
 * content).
 */
public class FileHandle extends BinaryValue implements HandleRecord {
	private final AccessMode handle;

	public FileHandle(String name, byte[] content, AccessMode handle, Attribute2 fileName, Attribute2 suffix,
			Attribute2 sizeKb) {
		// The key element is named by ColumnNames.fileKeyName(name). Null or zero-length content
		// gives it a null value, so MD5Util.encrypt only runs on content of at least one byte.
		super(name, fileName, new SimpleValue(ColumnNames.fileKeyName(name),
				content == null || content.length == 0 ? null : MD5Util.encrypt(content)), suffix, sizeKb, content);
		this.handle = handle;
	}

	@Override
	public AccessMode getHandle() {
		return handle;
	}

	@Override
	public String serialize() {
		return super.serialize();
	}

	@Override
	public void deserialize(com.alibaba.fastjson.JSONObject serialJson) {
		super.deserialize(serialJson);
	}
}
