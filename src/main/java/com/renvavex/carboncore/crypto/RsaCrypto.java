/*
 * Wraps one RSA KeyFactory, Cipher and Signature, created once per instance, to encrypt and
 * decrypt strings and to sign and verify them with SHA256withRSA. Keys arrive as Base64 text,
 * X.509 for public keys and PKCS#8 for private ones. Map signing sorts the entries by key, joins
 * the kept ones into a key=value&... string and hands it to the plain string methods. Each call
 * re-initialises the shared Cipher or Signature before using it, so one instance serves one call
 * at a time. Text passes through UTF-8, and ciphertext and signatures travel as Base64.
 */
package com.renvavex.carboncore.crypto;

import com.renvavex.carbon.util.StringHelper;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RsaCrypto {

	private Logger logger = LoggerFactory.getLogger(RsaCrypto.class);

	private String charset = "utf-8";

	private KeyFactory keyFactory;

	private Cipher cipher;

	private Signature signature;

	
	/**
	 * Any failure here is logged and not rethrown, so construction completes even when an engine
	 * could not be created.
	 */
	public RsaCrypto() {
		try {
			keyFactory = KeyFactory.getInstance("RSA");

			// PKCS#1 v1.5 padding limits one plaintext to the key size in bytes minus 11, for
			// example 245 bytes for a 2048-bit key. encrypt does a single doFinal with no
			// chunking.
			cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

			signature = Signature.getInstance("SHA256WithRSA");
		} catch (Exception e) {
			logger.error("Error message:",e.getMessage());
			e.printStackTrace();
		}

	}
	private RsaCrypto(String keyFactoryAlgorithm, String cipherAlgorithm,String signatureAlgorithm) throws NoSuchAlgorithmException, NoSuchPaddingException {
		keyFactory = KeyFactory.getInstance(keyFactoryAlgorithm);

		cipher = Cipher.getInstance(cipherAlgorithm);

		signature = Signature.getInstance(signatureAlgorithm);
	}

	// 加密解密自测
	private static void selfTest() throws Exception {

		RsaCrypto rsa = new RsaCrypto();

		String privateKey = "YOUR_PRIVATE_KEY";
		System.out.println(privateKey);

		String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkAkkl3fRkpTyKmHtP2BOZ/1mPC8UayOpakVmW1poXWtOgWwplasKLi/GT9cGxJjW1LGSzSqjbq4d5RuEJceGPWzymerVjxX9kOkJUSBXHzamWI4kWoUg1T6Z68ZqIYkpncg94gwbio2QSo03dn0Y8uHoYnQug7L34bd9+hymDrtyvfmncCqc8gYHXWmRYwhm8BSFZibh2nMy6SeDh5qUMI94BPBwmZm6QW/KD8qL2okqIBuPJIiK/yaJWCMgiPV4ZV70sRSACMkP6F7MmTRZYYemqC7YhcURF7KZk+bdv7WEY7iP+hlDI9lbiM5E3p9Xi3iERbLYBP9joyIT7SNgKQIDAQAB";

		String pureTxt = "timestamp=1234&channelId=jsjr&versionId=1.0.0";
		System.out.println("content=" + pureTxt);
		String encryptedTxt = rsa.encrypt(pureTxt, publicKey);
		System.out.println("encrypted=" + encryptedTxt);
		
		String decrypted = rsa.decrypt(encryptedTxt, privateKey);
		System.out.println("decrypted=" + decrypted);
	}



	/**
	 * Copying into a TreeMap makes the signed text independent of the caller's map order, so
	 * signMap and verifyMap build the same string for the same entries. A map that is already a
	 * TreeMap is used as given, so its sign entry is removed in place.
	 */
	public final String signMap(Map<String, Object> map, String privateKey) {
		if(!(map instanceof TreeMap)){
			map = new TreeMap<String, Object>(map);
		}

		String data = buildSignContent(map);
		
		return sign(data, privateKey);
	}
	
	/**
	 * 签名
	 *
	 * @param data
	 *            要签名的数据（自然内容）
	 */
	public final String sign(String data, String privateKey) {
		try {
			PrivateKey priKey = parsePrivateKey(privateKey);
			signature.initSign(priKey);

			// 签名之前指定charset
			signature.update(data.getBytes(charset));

			byte[] raw = signature.sign();

			// The raw signature bytes are returned as Base64 text, which is the form verify
			// decodes.
			return new String(Base64.getEncoder().encode(raw),charset);
		} catch (Exception e) {
			logger.error("sign error", e.getMessage());

			throw new RuntimeException("sign error", e);
		}
	}

	public final boolean verifyMap(Map<String, Object> map,String sign ,String publicKey) {
		if(!(map instanceof TreeMap)){
			map = new TreeMap<String, Object>(map);
		}
		
		String data = buildSignContent(map);
		
		return verify(data, sign, publicKey);
	}


	/**
	 * 验签
	 *
	 * @param data
	 *            要签名的数据（自然内容）
	 * @param sign
	 *            签名
	 * @param publicKey
	 *            公钥
	 */
	public final boolean verify(String data, String sign,String publicKey) {
		
		try {
			// The key is decoded the same way parsePublicKey does it: Base64 text of an X.509
			// encoding.
			byte[] publicKeystr = Base64.getDecoder().decode(publicKey.getBytes(charset));//用上java8的编码工具Base64.getDecoder().decode
			PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(publicKeystr));

			signature.initVerify(pubKey);
			// 验证签名之前指定charset
			signature.update(data.getBytes(charset));
			// 应该用Base64.getDecoder()解可回原始码              
			return signature.verify(Base64.getDecoder().decode(sign.getBytes(charset)));
		} catch (Exception e) {
			logger.error("sign error",e.getMessage());
			
			throw new RuntimeException("sign error", e);
		}
		
	}

	/**
	 * 加密
	 *
	 * @param data
	 *            自然内容
	 */
	public final String encrypt(String data,String publickey){
		try {
			PublicKey pubKey = parsePublicKey(publickey);
			cipher.init(Cipher.ENCRYPT_MODE, pubKey);
			byte[] ret = cipher.doFinal(data.getBytes(charset));
			return Base64.getEncoder().encodeToString(ret);
		} catch (Exception e) {
			logger.error("encrypt error",e.getMessage());
			
			throw new RuntimeException("encrypt error", e);
		}
	}


	/**
	 * 解密
	 *
	 * @param data
	 *            BASE64密文
	 */
	public final String decrypt(String data,String privatekey) {

		try {
			
			PrivateKey priKey = parsePrivateKey(privatekey);

			// The private key must pair with the public key used in encrypt. A wrong key or
			// altered ciphertext makes doFinal throw, and that is rethrown as a RuntimeException.
			cipher.init(Cipher.DECRYPT_MODE, priKey);

			byte[] encryptedBytes = Base64.getDecoder().decode(data.getBytes(charset));
			byte[] raw = cipher.doFinal(encryptedBytes);

			return new String(raw, charset);
		} catch (Exception e) {
			logger.error("sign error",e.getMessage());
			
			throw new RuntimeException("sign error", e);
		}
	}

	/**
	 * 公钥解密
	 *
	 * @param text
	 * @param publicKeyText
	 * @throws Exception
	 */
	public final String decryptWithPublicKey(String text, String publicKeyText) throws Exception {
		String result;
		try {
			PublicKey publicKey = parsePublicKey(publicKeyText);
			// Decrypting with the public key recovers data produced by a private-key RSA operation
			// under the same padding. Unlike the other methods, checked exceptions reach the
			// caller unwrapped.
			cipher.init(Cipher.DECRYPT_MODE, publicKey);
			byte[] decrypt = cipher.doFinal(Base64.getDecoder().decode(text));
			result = new String(decrypt);

		} catch (Exception e) {
			throw e;
		}
		return result;
	}

	/**
	 * 得到私钥
	 *
	 * @param key
	 *            密钥字符串（经过base64编码）
	 * @throws InvalidKeySpecException
	 */
	private PrivateKey parsePrivateKey(String key) throws InvalidKeySpecException {
		// Expects Base64 of a PKCS#8 encoding, the form RsaHelper.generateKeys produces for the
		// private half. Invalid Base64 throws IllegalArgumentException.
		byte[] keyBytes = Base64.getDecoder().decode(key);//用上java8的编码工具Base64.getDecoder().decode
		PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);

		PrivateKey privateKey = null;
		privateKey = keyFactory.generatePrivate(pkcs8KeySpec);

		return privateKey;
	}


	/**
	 * 得到公钥
	 *
	 * @param key
	 *            密钥字符串（经过base64编码）
	 * @throws InvalidKeySpecException
	 */
	private PublicKey parsePublicKey( String key) throws InvalidKeySpecException {
		byte[] keyBytes = Base64.getDecoder().decode(key);//用上java8的编码工具Base64.getDecoder().decode

		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);

		PublicKey publicKey = null;
		publicKey = keyFactory.generatePublic(x509KeySpec);


		return publicKey;
	}

	/**
	 * 构造待签名原始串
	 *
	 * @param map
	 */
	private static String buildSignContent(Map<String, Object> map) {
		// Drops the signature entry so the signed text never includes it. The entry is removed
		// from the map passed in.
		map.remove("sign");// 除去sign本身

		// 取出所有参数
		StringBuilder content = new StringBuilder();

		// Keys follow the map's iteration order, which is sorted when called from signMap or
		// verifyMap. Null values and strings that StringHelper.isEmpty accepts are skipped, and
		// other values are appended through toString. For example, {sign=x, b=2, a=1, d=null} with
		// Integer values gives a=1&b=2.
		for (String key : map.keySet()) {
			Object value = map.get(key);
			if (value instanceof String) {
				String value_ = (String)value;
				if (StringHelper.isEmpty(value_)) {
					continue;
				}
			}else if(value == null){
				continue;
			}
			// The separator goes only between kept entries, so the result never starts with &.
			if (content.length() > 0) {
				content.append("&");
			}
			content.append(key).append("=").append(value);
		}

		return content.toString();
	}

	private static String buildQueryString(Map<String, String> params) {

		// 取出所有参数
		StringBuilder content = new StringBuilder();

		// Unlike buildSignContent, this keeps null and empty values and does not sort, joining
		// entries in the map's own order.
		for (Iterator<String> it = params.keySet().iterator(); it.hasNext();) {
			String key = it.next();
			String value = params.get(key);

			content.append(key).append("=").append(value);
			if (it.hasNext()) {
				content.append("&");
			}
		}

		return content.toString();
	}
}
