/*
 * Maps the VS tag of a relation correlation entry to the codec that reads it.
 */
package com.renvavex.core.codec;

/**
 * Versions of the relation correlation JSON format; each entry carries its version tag under "VS".
 */
public enum CodecVersion {
	V1("1"),
	V2("2");

	private final String tag;

	CodecVersion(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	/**
	 * The codec for the given version tag. Entries without a tag, or with an unknown one, are read
	 * as V1, the format that came before version 2.
	 */
	public static RelationCodec getCodec(String tag) {
		// Because the comparison starts from the constant, a null tag selects V1; a new codec is
		// built on every call.
		if (V2.tag.equals(tag)) {
			return new RelationCodecV2();
		}
		return new RelationCodecV1();
	}
}
