/*
 * Exposes one shared RsaCrypto through static methods, each synchronized on the class so the
 * shared Cipher and Signature serve one call at a time. Only encrypt, decrypt and generateKeys are
 * public. generateKeys makes a fresh 2048-bit pair and returns it as Base64 strings in the forms
 * RsaCrypto parses, so it feeds straight into encrypt and decrypt.
 */
package com.renvavex.carboncore.crypto;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Base64;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RsaHelper {
	private static Logger logger = LoggerFactory.getLogger(RsaHelper.class);
	
	/**
	 * Created once when the class loads and shared by every caller, which is why each wrapper
	 * holds the class lock.
	 */
	private static RsaCrypto rsa = new RsaCrypto();

	private static synchronized String signMap(Map<String, Object> map, String privateKey) {
		return rsa.signMap(map, privateKey);
	}

	private static synchronized String sign(String data, String privateKey) {
		return rsa.sign(data, privateKey);
	}

	private static synchronized boolean verifyMap(Map<String, Object> map,String sign ,String publicKey) {
		return rsa.verifyMap(map, sign, publicKey);
	}

	private static synchronized boolean verify(String data, String sign,String publicKey) {
		return rsa.verify(data, sign, publicKey);
	}

	/**
	 * 加密
	 *
	 * @param data
	 *            自然内容
	 */
	public static synchronized String encrypt(String data,String publickey){
		return rsa.encrypt(data, publickey);
	}

	/**
	 * 解密
	 *
	 * @param data
	 *            BASE64密文
	 */
	public static synchronized String decrypt(String data,String privatekey) {
		return rsa.decrypt(data, privatekey);
	}

	/**
	 * 公钥解密
	 *
	 * @param text
	 * @param publicKeyText
	 * @throws Exception
	 */
	private static synchronized String decryptWithPublicKey(String text, String publicKeyText) throws Exception {
		return rsa.decryptWithPublicKey(text, publicKeyText);
	}

	/*
	生成公钥私钥
	*/
	public static KeyValue generateKeys(){
		KeyValue keyValue = null;
		try {
			KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
			//初始化密钥长度
			keyPairGenerator.initialize(2048);
			//生成密钥
			KeyPair keyPair = keyPairGenerator.generateKeyPair();
			//获取公钥和私钥，并转为base64格式
			PublicKey publicKey = keyPair.getPublic();
			PrivateKey privateKey = keyPair.getPrivate();
			// getEncoded yields X.509 for the public key and PKCS#8 for the private key, matching
			// parsePublicKey and parsePrivateKey.
			byte[] publicEncoded = publicKey.getEncoded();
			byte[] privateEncoded = privateKey.getEncoded();

			String key = Base64.getEncoder().encodeToString(publicEncoded);
			String value = Base64.getEncoder().encodeToString(privateEncoded);
			keyValue = new KeyValue(key,value);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return keyValue;
	}

	/**
	 * Round-trips a mixed-script message through a new key pair and logs whether the decrypted
	 * text equals the original. Its UTF-8 form stays well under the 245-byte limit of a 2048-bit
	 * key.
	 */
	private static void runDemo() throws Exception {
		KeyValue keyValue = generateKeys();

		String message= "fasl;fdsjfzho过加的决心";
		String data = RsaHelper.encrypt(message, keyValue.getKey());

		data=RsaHelper.decrypt(data, keyValue.getValue());
		logger.debug("解密后：{}",data);

		logger.debug("加密解密后文本是否相同：{}",data.equals(message));


	}



}
