/*
 * Single entry point for encoding stored metadata content, delegating to PayloadCodec together
 * with the licence password.
 */
package com.renvavex.carboncore.codec;

import com.renvavex.carboncore.config.License;

/**
 * Encodes metadata content for storage in the form that {@link PayloadCodec#decodeBytes(byte[])}
 * and {@link PayloadCodec#decodeToString(byte[])} read back: encrypted with the licence password
 * when there is one, otherwise compressed or kept raw as configured.
 */
public final class ContentCodec {

	private ContentCodec() {
	}

	public static byte[] encode(byte[] rawContent) {
		// The password is fetched on every call rather than cached in this class.
		return PayloadCodec.encodeBytes(rawContent, License.getPassword());
	}
}
