/*
 * Static entry points to LZ4 packing that both pass through one shared Lz4Compressor.instance. A
 * buffer from compress is therefore the input decompress expects, and the class has no state of
 * its own.
 */
package com.renvavex.carboncore.codec;

import java.nio.ByteBuffer;

/**
 * Static LZ4 packing of byte payloads in the tagged layout of {@link Lz4Compressor}: a 2-byte type
 * tag, the 4-byte original length, then the compressed bytes.
 */
public final class ByteBufferCodec {

	/**
	 * Private so that the class is used only through its static methods.
	 */
	private ByteBufferCodec() {
	}

	/**
	 * Compresses the raw bytes; read the result through array().
	 */
	public static ByteBuffer compress(byte[] rawData) {
		return Lz4Compressor.instance.compress(rawData);
	}

	/**
	 * Restores the original bytes from a buffer made by compress. Offsets are absolute, so the
	 * buffer's position does not matter.
	 */
	public static ByteBuffer decompress(ByteBuffer packed) {
		return Lz4Compressor.instance.decompress(packed);
	}
}
