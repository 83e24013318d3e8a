/*
 * Wraps a file list cell so that its name, value and conversions come from that cell.
 */
package com.renvavex.core.attribute;

import com.renvavex.core.attribute2.FileListAttribute;

/**
 * The value of a multi-file item: the list of files held by a file list cell.
 */
public class FileValue extends ValueWrapper {

	public FileValue(FileListAttribute files) {
		super(files);
	}
}
