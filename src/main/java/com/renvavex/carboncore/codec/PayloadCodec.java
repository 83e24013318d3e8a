/*
 * Encodes payloads either by AES encryption, when a password is given, or by optional LZ4
 * compression controlled by CarbonConfig, and decodes them by reading the leading short tag. Tag 4
 * goes to the shared Lz4Compressor, tag 5 goes to AesCipher with the supplied or License password,
 * and any other tag returns the input unchanged. Overloads without a password use
 * License.getPassword() for decoding and the unencrypted path for encoding.
 */
package com.renvavex.carboncore.codec;

import com.valnoza.aftersale.rule.AesCipher;
import com.renvavex.carbon.util.StringHelper;
import com.renvavex.carboncore.config.CarbonConfig;
import com.renvavex.carboncore.config.License;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PayloadCodec {

	private static Logger logger = LoggerFactory.getLogger(PayloadCodec.class);

	public static byte[] encodeString(String input, String password) {
		if (StringHelper.isEmpty(password)) {
			// An empty password falls back to the unencrypted path, which may compress.
			return encodeString(input);
		} else {
			AesCipher encryptor = AesCipher.of(password);
			ByteBuffer encrypted = encryptor.encryptToBuffer(input);
			return encrypted.array();
		}
	}

	private static byte[] decodeString(String encryptedStr) {
		try {
			byte[] inputBytes = encryptedStr.getBytes("UTF-8");
			// The string's UTF-8 bytes are treated as the encoded form.
			return decodeBytes(inputBytes, License.getPassword());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static byte[] encodeBytes(byte[] rawContent, String password) {
		if (StringHelper.isEmpty(password)) {
			return encodeBytes(rawContent);
		} else {
			AesCipher encryptor = AesCipher.of(password);
			ByteBuffer encrypted = encryptor.encrypt(rawContent);
			return encrypted.array();
		}
	}

	public static byte[] decodeBytes(byte[] inputBytes, String password) {
		ByteBuffer input = ByteBuffer.wrap(inputBytes);
		// The first two bytes are the type tag; fewer than two can only be raw data.
		if (inputBytes.length < 2) {
			return inputBytes;
		}
		short type = input.getShort();

		ByteBuffer decoded;
		if (type == Compressor.TYPE_LZ4) {
			Compressor compressor = Lz4Compressor.instance;
			// The buffer's position is already past the tag, but LZ4 decompression reads by
			// absolute offset, so this does not matter.
			decoded = compressor.decompress(input);
			return decoded.array();
		} else if (type == Compressor.TYPE_ENCRYPTED) {
			AesCipher decryptor = AesCipher.of(password);
			decoded = decryptor.decrypt(input);
			return decoded.array();
		} else {
			// Uncompressed output carries no tag, so it is returned as is whenever its first two
			// bytes read as neither 4 nor 5.
			return inputBytes;
		}
	}

	public static byte[] encodeBytes(byte[] rawContent) {
		byte[] output = rawContent;

		// Only the value 1 enables compression; otherwise the same array is returned, not a copy.
		boolean CompressData = CarbonConfig.getCompressBytes() == 1;
		if (CompressData) {
			Compressor compressor = Lz4Compressor.instance;
			ByteBuffer compressed = compressor.compress(rawContent);
			output = compressed.array();
		}
		return output;
	}

	public static byte[] encodeString(String input) {
		try {
			byte[] rawContent = input.getBytes("UTF-8");
			return encodeBytes(rawContent);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static byte[] decodeBytes(byte[] inputBytes) {
		return decodeBytes(inputBytes, License.getPassword());
	}

	public static String decodeToString(byte[] inputBytes) {
		try {
			return new String(decodeBytes(inputBytes, License.getPassword()), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String decodeToString(byte[] inputBytes, String password) {
		try {
			return new String(decodeBytes(inputBytes, password), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}
}
