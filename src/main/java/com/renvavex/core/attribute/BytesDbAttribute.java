/*
 * Exposes a stored file as its binary cell plus four accessors for the file's name, suffix, size
 * and content key.
 */
package com.renvavex.core.attribute;

import com.renvavex.core.attribute2.BinaryAttribute;
import com.renvavex.core.query.result.ValueRecord;

/**
 * A stored file value: the binary cell with the file's name, suffix, size and key.
 */
public interface BytesDbAttribute extends ValueRecord {

	BinaryAttribute getRecord();

	/** The file name. */
	String getFirstValue();

	/** The file suffix (format). */
	String getSecondValue();

	/** The file size in KB. */
	Object getThirdValue();

	/** The content key (MD5 of the content). */
	String getFourthValue();
}
