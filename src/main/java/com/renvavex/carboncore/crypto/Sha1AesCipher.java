/*
 * Compresses bytes or UTF-8 text with Lz4Compressor, encrypts them with an AES key derived from
 * the key string, and frames the result as a 2-byte marker 5, a 4-byte length and the ciphertext;
 * decrypt reverses this. encryptToHex and decryptToText add hex and text conversion at either end,
 * and both sides must be built by of with the same key string.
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

public final class Sha1AesCipher {
	private String key = null;

	private Sha1AesCipher(String key) {
		this.key = key;
	}

	public final String encryptToHex(String content) {
		// array() exposes the whole frame, 6 header bytes plus ciphertext, which is the form
		// decryptToText expects.
		return BaseTypeTransformUtil.conver2HexString(this.encryptText(content).array());
	}

	/**
	 * 数据内容的加密.不使用文本加密.
	 * @param content the byte array that will be compressed,encrypted then transform.
	 * @return binary data.
	 */
	public final ByteBuffer encrypt(byte[] content) {
		byte[] result = null;
		try {
			ByteBuffer input = com.renvavex.carboncore.codec.Lz4Compressor.instance.compress(content);
			byte[] content_bytes = input.array();

			KeyGenerator kgen = KeyGenerator.getInstance("AES");
			// 以key为种子的SHA1PRNG, 相同的key生成相同的密钥
			SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
			// Seed bytes use the platform default charset, so the derived key depends on it as
			// well as on the key string.
			secureRandom.setSeed(key.getBytes());
			kgen.init(128, secureRandom);
			SecretKey secretKey = kgen.generateKey();
			byte[] encodeFormat = secretKey.getEncoded();
			// Shadows the key field, which was needed only as the seed above.
			SecretKeySpec key = new SecretKeySpec(encodeFormat, "AES");
			// 创建密码器
			Cipher cipher = Cipher.getInstance("AES");
			// 初始化
			cipher.init(Cipher.ENCRYPT_MODE, key);
			result = cipher.doFinal(content_bytes);
			int len = result.length;

			// 6 + len covers the short marker and int length; a 16-byte ciphertext gives a 22-byte
			// frame.
			ByteBuffer buffer = ByteBuffer.allocate(6 + len);
			buffer.putShort((short) 5);
			buffer.putInt(len);
			buffer.put(result, 0, len);
			return buffer;
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 文本内容的加密.
	 * @param content the content that will be compressed,encrypted then transform.
	 * @return binary data.
	 */
	public final ByteBuffer encryptText(String content) {
		ByteBuffer result = null;
		try {
			// utf-8 is a charset every Java platform must support, so the catch below is not
			// expected to run.
			return encrypt(content.getBytes("utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 解密16进制的String, 输出UTF-8文本.
	 * @param content the encrypted hex string.
	 * @return a decompressed String.
	 */
	public final String decryptToText(String content) {
		// Hex is turned into bytes, decrypted and decompressed, and the backing array is decoded
		// as UTF-8.
		return BaseTypeTransformUtil.conver2UTF8String(this.decrypt(ByteBuffer.wrap(BaseTypeTransformUtil.converToBytes(content))).array());
	}

	/**
	 * 解密并解压数据. <br>
	 * @param content 内容
	 * @return decompressed content.
	 */
	public final ByteBuffer decrypt(ByteBuffer content) {
		byte[] result = null;
		// Reads from index 0 regardless of position; the marker short is skipped unchecked and the
		// int gives the ciphertext length.
		content.position(0);
		content.getShort();
		byte[] encrypted = new byte[content.getInt()];
		content.get(encrypted, 0, encrypted.length);

		try {
			KeyGenerator kgen = KeyGenerator.getInstance("AES");
			// 以key为种子的SHA1PRNG, 相同的key生成相同的密钥
			SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
			secureRandom.setSeed(key.getBytes());
			kgen.init(128, secureRandom);
			SecretKey secretKey = kgen.generateKey();
			byte[] encodeFormat = secretKey.getEncoded();
			SecretKeySpec key = new SecretKeySpec(encodeFormat, "AES");
			// 创建密码器
			Cipher cipher = Cipher.getInstance("AES");
			// 初始化
			cipher.init(Cipher.DECRYPT_MODE, key);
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
		// Reached after a caught crypto exception is printed; the caller gets null.
		return null;
	}

	/**
	 * 构造Sha1AesCipher
	 * @param key to enctypt and decrypt the data.
	 * @return the AES encryption.
	 */
	public static Sha1AesCipher of(String key) {
		return new Sha1AesCipher(key);
	}
}
