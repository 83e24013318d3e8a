/*
 * Wraps AES/ECB/PKCS5Padding with a Base64-supplied key, turning text into Base64 ciphertext and
 * back, plus helpers that parse hex and generate random AES keys. The key is decoded once in the
 * constructor and shared by encrypt and decrypt, each of which builds a fresh Cipher.
 */
package com.renvavex.carboncore.crypto;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class Base64AesCipher {
	private static final String ALGORITHM = "AES";
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	private SecretKeySpec cipherKey;
	private static String partnerCodeA = "abp0001";
	private static String partnerCodeB = "hkuae14234";
	private static String partnerCodeC = "hkuae14256";
	private static String partnerCodeD = "hkuae13795";
	private static String partnerCodeE = "hkuae14067";
	private static String partnerCodeF = "hkuae14200";
	private static String partnerCodeG = "hkuae14326";
	private static String partnerCodeH = "hkuae14247";
	private static String partnerCodeI = "hkuae14171";
	private static String partnerCodeJ = "hkuae14292";
	private static String partnerCodeK = "hkuae13756";
	private static String partnerCodeL = "hkuae14286";
	private static String partnerCodeM = "hkuae14251";

	private Base64AesCipher(String base64Key) {
		// The decoded length picks the variant: 16, 24 or 32 bytes for AES-128, 192 or 256; 24
		// Base64 characters ending in == decode to 16 bytes.
		cipherKey = new SecretKeySpec(Base64.getDecoder().decode(base64Key), ALGORITHM);
	}

	private String encrypt(String plainText) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, cipherKey);
		// Encoding uses the default charset but decrypt decodes UTF-8, so round trips match when
		// those agree or the text is ASCII.
		return Base64.getEncoder().encodeToString(cipher.doFinal(plainText.getBytes()));
	}

	private String decrypt(String cipherText) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, cipherKey);
		return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText)), "UTF-8");
	}

	private static byte[] hexStringToBytes(String hexString) {
		if (hexString.length() % 2 == 0) {
			final byte[] chars = hexString.getBytes();
			int len = hexString.length() >> 1;
			byte[] bytes = new byte[len];
			for (int i = 0; i < len << 1; i++) {
				// 偶数位是高4位, 奇数位是低4位
				int isHalf = i % 2 == 1 ? 0 : 4;
				bytes[i >> 1] |= Character.digit((char) chars[(i + 0)], 16) << isHalf;
			}

			return bytes;

		} else {
			// Odd length gets a leading zero, so "abc" yields 0x0a, 0xbc.
			return hexStringToBytes("0" + hexString);
		}

	}

	private static byte[] hexBytesToBytes(byte[] chars, int offset, int len) {
		byte[] bytes = new byte[len];
		// len counts output bytes, so 2*len hex characters are consumed.
		for (int i = 0; i < len << 1; i++) {
			// 偶数位是高4位, 奇数位是低4位
			int isHalf = i % 2 == 1 ? 0 : 4;
			bytes[i >> 1] |= Character.digit((char) chars[(i + 0)], 16) << isHalf;
		}

		return bytes;

	}

	private static byte[] generateKeyBytes(int keySize) throws Exception {
		KeyGenerator keyGenerator = KeyGenerator.getInstance(ALGORITHM);
		// Default randomness gives a fresh key each call; 128 bits yield 16 bytes, which
		// generateKeyBase64 encodes as 24 characters.
		keyGenerator.init(keySize); // 128, 192 or 256
		SecretKey spec = keyGenerator.generateKey();
		return spec.getEncoded();
	}

	private static String generateKeyBase64(int keySize) throws Exception {
		Base64.Encoder e = Base64.getEncoder();
		KeyGenerator keyGenerator = KeyGenerator.getInstance(ALGORITHM);
		keyGenerator.init(keySize); // 128, 192 or 256
		SecretKey spec = keyGenerator.generateKey();
		return e.encodeToString(spec.getEncoded());
	}

	private static void runDemo() throws Exception {
		Base64AesCipher aes = new Base64AesCipher("iu24RcgTaURkuRrV+TJxxA==");
		String cardNo = "1234122fsdfsadfsdafsdafsdfsdfsdfdsfdsf";
		String exp = "";
		String cardNo1 = aes.encrypt(cardNo);
		// ECB is deterministic, so exp equals cardNo1; the last line checks that decrypting
		// restores cardNo.
		exp = aes.encrypt(cardNo);

		System.out.println("cardNo:" + cardNo1);
		System.out.println("exp:" + aes.decrypt(exp));

		System.out.println("确实是对称加密:" + cardNo.equals(aes.decrypt(exp)));
	}

	public Base64AesCipher() {
	}

}
