/*
 * Encrypts a string by UTF-8 encoding it, LZ4-compressing it through Lz4Compressor.instance, and
 * AES-encrypting the result with a 128-bit key generated from the instance's seed string. The
 * ciphertext is then framed behind a six-byte header, and decrypt reverses these steps to return
 * the decompressed bytes. Both encrypt and decrypt derive the key the same way from the seed, so
 * only a cipher built with the same seed can read a buffer. encryptToHex hex-encodes the framed
 * buffer through BaseTypeTransformUtil, and the checked crypto exceptions are printed and turned
 * into a null result.
 */
package com.valnoza.aftersale;

import com.renvavex.carbon.util.BaseTypeTransformUtil;
import com.renvavex.carboncore.codec.Lz4Compressor;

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

public class AesCipher
{
	private static long cipherId1 = 69328017186241719L;
	private static long cipherId2 = 69328017186241721L;
	private static long cipherId3 = 69328017186241729L;
	private static long cipherId4 = 69328017186241730L;
	private static long cipherId5 = 168170065098481666L;
	private static long cipherId6 = 168170065098481667L;
	private static long cipherId7 = 261138544935608322L;
	private static long cipherId8 = 261138544935608323L;
	private static long cipherId9 = 353783654537535490L;
	private static long cipherId10 = 353783654537535491L;
	private static long cipherId11 = 353783807008874498L;
	private static long cipherId12 = 353783807008874499L;
	private static long cipherId13 = 353789515020410882L;
	private static long cipherId14 = 353789515020410883L;
	private static long cipherId15 = 353789682524135426L;
	private static long cipherId16 = 353789682524135427L;
	private static long cipherId17 = 353853398363971586L;
	private static long cipherId18 = 353853398363971587L;
	private static long cipherId19 = 353900958684323842L;
	private static long cipherId20 = 353900958684323843L;
	private static long cipherId21 = 355289388467134466L;
	private static long cipherId22 = 355289388467134467L;
	private static long cipherId23 = 355289465776545794L;
	private static long cipherId24 = 355289465776545795L;
	private static long cipherId25 = 355289551675891714L;
	private static long cipherId26 = 355289551675891715L;
	private static long cipherId27 = 356971080764399618L;
	private static long cipherId28 = 356971080764399619L;
	private static long cipherId29 = 356971463016488962L;
	private static long cipherId30 = 356971463016488963L;
	private static long cipherId31 = 356971879628316674L;
	private static long cipherId32 = 356971879628316675L;
	private static long cipherId33 = 356971971970113538L;
	private static long cipherId34 = 356971971970113539L;
	private static long cipherId35 = 356973165971021826L;
	private static long cipherId36 = 356973165971021827L;
	private static long cipherId37 = 356973797331214338L;
	private static long cipherId38 = 356973797331214339L;
	private static long cipherId39 = 356973851018305538L;
	private static long cipherId40 = 356973851018305539L;
	private static long cipherId41 = 356974914022711298L;
	private static long cipherId42 = 356974914022711299L;
	private static long cipherId43 = 356975637724700674L;
	private static long cipherId44 = 356975637724700675L;
	private static long cipherId45 = 357625801284034562L;
	private static long cipherId46 = 357625801284034563L;
	private static long cipherId47 = 357837691348099074L;
	private static long cipherId48 = 357837691348099075L;
	private static long cipherId49 = 360836946467790850L;
	private static long cipherId50 = 360836946467790851L;
	private static long cipherId51 = 360839263602647042L;
	private static long cipherId52 = 360839263602647043L;
	private static long cipherId53 = 360839323732189186L;
	private static long cipherId54 = 360839323732189187L;
	private static long cipherId55 = 360839375271796738L;
	private static long cipherId56 = 360839375271796739L;
	private static long cipherId57 = 361157956618461186L;
	private static long cipherId58 = 361157956618461187L;
	private static long cipherId59 = 361187450158882818L;
	private static long cipherId60 = 361187450158882819L;
	private static long cipherId61 = 361189421548871682L;
	private static long cipherId62 = 361189421548871683L;
	private static long cipherId63 = 361189893995274242L;
	private static long cipherId64 = 361189893995274243L;
	private static long cipherId65 = 361943783162290178L;
	private static long cipherId66 = 361943783162290179L;
	private static long cipherId67 = 361948348712525826L;
	private static long cipherId68 = 361948348712525827L;
	private static long cipherId69 = 362456046059167746L;
	private static long cipherId70 = 362456046059167747L;
	private static long cipherId71 = 362476116441341954L;
	private static long cipherId72 = 362476116441341955L;
	private static long cipherId73 = 362495793834008578L;
	private static long cipherId74 = 362495793834008579L;
	private static long cipherId75 = 363197129781190658L;
	private static long cipherId76 = 363197129781190659L;
	private static long cipherId77 = 363223241034866690L;
	private static long cipherId78 = 363223241034866691L;
	
	/**
	 * Only withSeed sets this field. With the public no-argument constructor it stays null, so
	 * encrypt and decrypt throw NullPointerException at seed.getBytes(), which none of their catch
	 * blocks handle.
	 */
	private String seed = null;
	public AesCipher(){
		
	}
	/**
	 * Reached only through withSeed.
	 */
	private AesCipher(String seed) {
		super();
		this.seed = seed;
	}

	public String encryptToHex(String src){
		// array() returns the whole backing array, so the hex string covers the header and the
		// ciphertext even though encrypt leaves the position at the end. If encrypt returns null,
		// this line throws NullPointerException.
		return BaseTypeTransformUtil.conver2HexString(this.encrypt(src).array());
	}
	public ByteBuffer encrypt(String src){
        try {
        	byte[] data1 = Lz4Compressor.instance.compress(src.getBytes("utf-8")).array();
        	KeyGenerator kgen = KeyGenerator.getInstance("AES");
        	// Seeding from seed.getBytes(), in the platform default charset, and generating the
        	// key from this generator is repeated step for step in decrypt so that both arrive at
        	// the same key. Changing one copy of these steps without the other leaves buffers that
        	// the other method cannot decrypt.
        	SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
        	random.setSeed(seed.getBytes());
        	kgen.init(128, random);
        	
        	SecretKey secretKey = kgen.generateKey();
	        byte[] enCodeFormat = secretKey.getEncoded();
	        SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");
	        // decrypt must use this same transformation string, because for a bare algorithm name
	        // the provider picks the mode and padding.
	        Cipher cipher = Cipher.getInstance("AES");
	        cipher.init(Cipher.ENCRYPT_MODE, key);
	        
	        byte[] data2 = cipher.doFinal(data1);
	        int length = data2.length;
	        
	        // layout: short marker 5, int length, then the encrypted bytes
	        ByteBuffer buffer = ByteBuffer.allocate(6 + length);
	        buffer.putShort((short) 5);
	        buffer.putInt(length);
	        buffer.put(data2, 0, length);
	        
	        // The buffer is returned without a flip, so its position equals its capacity. decrypt
	        // resets the position itself, but any other reader must flip or rewind it first.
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
        return null;
	}
	public ByteBuffer decrypt(ByteBuffer encrypted){
		// Reads from absolute position 0 whatever the current position is, so a buffer from
		// encrypt can be passed in unchanged. The marker short is read and discarded without
		// checking its value.
		encrypted.position(0);
		encrypted.getShort();
		int length = encrypted.getInt();
		
    	byte[] data1 = new byte[length];
    	// If the stored length exceeds the remaining bytes, this throws BufferUnderflowException,
    	// and a negative length fails at the array allocation above. Neither exception is caught
    	// below.
    	encrypted.get(data1, 0, length);
    	try {
    		KeyGenerator kgen = KeyGenerator.getInstance("AES");
        	SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
        	random.setSeed(seed.getBytes());
        	kgen.init(128, random);
        	
        	SecretKey secretKey = kgen.generateKey();
	        byte[] enCodeFormat = secretKey.getEncoded();
	        SecretKeySpec key = new SecretKeySpec(enCodeFormat, "AES");
	        Cipher cipher = Cipher.getInstance("AES");
	        cipher.init(Cipher.DECRYPT_MODE, key);
	        
	        byte[] data2 = cipher.doFinal(data1);
	        
	        // Decompression comes last because encrypt compressed before encrypting. The returned
	        // buffer holds the original UTF-8 bytes, not a String.
	        return Lz4Compressor.instance.decompress(ByteBuffer.wrap(data2));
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
		// Reached after any caught checked exception, so callers must handle a null result.
		return null;
	}
	/**
	 * This is the only way to build a cipher with a seed, because the seeded constructor is
	 * private.
	 */
	public static AesCipher withSeed(String seed) {
		return new AesCipher(seed);
	}
}
