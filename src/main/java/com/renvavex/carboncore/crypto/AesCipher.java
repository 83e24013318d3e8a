/*
 * Turns a string into an AES-encrypted, length-framed binary record and back, deriving the AES key
 * from a secret string. encrypt compresses the UTF-8 bytes with Lz4Compressor, encrypts them and
 * puts a six-byte header in front. encryptToHex renders that record as hex. decrypt reads the
 * header, decrypts the payload and decompresses it. Both directions rebuild the key from the same
 * string, so a record is meant to be read back with the string it was built with.
 */
package com.renvavex.carboncore.crypto;

import com.renvavex.carbon.util.BaseTypeTransformUtil;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {

	/**
	 * Secret string that seeds SecureRandom on every call; of sets it once and nothing changes it
	 * afterwards.
	 */
	private String key = null;

	private AesCipher(String key) {
		this.key = key;
	}

	/**
	 * 文本的AES加密, 输出就是16进制的String.
	 * @param content the content will be compressed,encrypted then transform to Hex String.
	 * @return the encrypted hex string.
	 */
	public final String encryptToHex(String content) {
		// array() returns the whole backing array, header included, whatever the buffer's position
		// is after writing.
		return BaseTypeTransformUtil.conver2HexString(this.encrypt(content).array());
	}

	/**
	 * 通过AES方式加密, 输出为二进制.
	 * @param content the content will be compressed,encrypted then transform.
	 * @return the binary type(ByteBuffer) data.
	 */
	public final ByteBuffer encrypt(String content) {
		byte[] result = null;
		try {
			// Compression comes before encryption, so decrypt must decompress after it decrypts.
			ByteBuffer input = com.renvavex.carboncore.codec.Lz4Compressor.instance.compress(content.getBytes("utf-8"));
			byte[] content_bytes = input.array();

			// Derives a 128-bit key by seeding SHA1PRNG with the bytes of the key string; decrypt
			// repeats these exact steps.
			KeyGenerator kgen = KeyGenerator.getInstance("AES");
			SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
			secureRandom.setSeed(key.getBytes());
			kgen.init(128, secureRandom);
			SecretKey secretKey = kgen.generateKey();
			byte[] encodeFormat = secretKey.getEncoded();
			SecretKeySpec key = new SecretKeySpec(encodeFormat, "AES");

			Cipher cipher = Cipher.getInstance("AES");// 创建密码器
			cipher.init(Cipher.ENCRYPT_MODE, key);// 初始化
			result = cipher.doFinal(content_bytes);
			int len = result.length;
			// The header is a 2-byte marker (5) plus a 4-byte length, so a 32-byte ciphertext
			// gives a 38-byte buffer.
			ByteBuffer buffer = ByteBuffer.allocate(6 + len);
			buffer.putShort((short) 5);
			buffer.putInt(len);
			buffer.put(result, 0, len);
			return buffer;
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		// Reached only after one of the caught exceptions has been printed.
		return null;
	}

	/**
	 * 通过AES方式解密.
	 * @param content the content binary will be decrypt, decompressed.
	 * @return the decompressed data.
	 */
	public final ByteBuffer decrypt(ByteBuffer content) {
		byte[] result = null;
		// Reads from the start whatever the caller's position is; the marker is read and discarded
		// without being checked.
		content.position(0);
		content.getShort();
		// The stored length sizes the array, so a buffer shorter than 6 plus that length throws
		// BufferUnderflowException.
		byte[] encrypted = new byte[content.getInt()];
		content.get(encrypted, 0, encrypted.length);

		try {
			KeyGenerator kgen = KeyGenerator.getInstance("AES");
			SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
			secureRandom.setSeed(key.getBytes());
			kgen.init(128, secureRandom);
			SecretKey secretKey = kgen.generateKey();
			byte[] encodeFormat = secretKey.getEncoded();
			SecretKeySpec key = new SecretKeySpec(encodeFormat, "AES");

			Cipher cipher = Cipher.getInstance("AES");// 创建密码器
			cipher.init(Cipher.DECRYPT_MODE, key);// 初始化
			result = cipher.doFinal(encrypted);
			ByteBuffer resultBuffer = ByteBuffer.wrap(result);
			ByteBuffer input = com.renvavex.carboncore.codec.Lz4Compressor.instance.decompress(resultBuffer);
			return input;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}

		// Null signals any caught exception, including BadPaddingException.
		return null;
	}

	public static AesCipher of(String key) {
		return new AesCipher(key);
	}

}
