/*
 * Contract for compressing bytes into a ByteBuffer and back; the constants are header type tags.
 */
package com.renvavex.carboncore.codec;

import java.nio.ByteBuffer;

public interface Compressor {
	short TYPE_LZ4 = 4;
	short TYPE_ENCRYPTED = 5;

	public ByteBuffer compress(byte[] rowData);

	public ByteBuffer decompress(ByteBuffer compactData);

}
