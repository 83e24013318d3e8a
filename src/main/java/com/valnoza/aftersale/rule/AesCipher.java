/*
 * Compresses bytes and encrypts them with an AES key derived from a seed string. The ciphertext is
 * framed as a short marker 5, an int length and the ciphertext itself; decrypt reads that frame,
 * decrypts with the same derived key and decompresses. The key is rebuilt on every call by seeding
 * a SHA1PRNG SecureRandom with the seed's bytes and letting a 128-bit KeyGenerator draw from it,
 * so encrypt and decrypt only agree when both instances hold the same seed. encryptToHex and
 * decryptFromHex wrap the binary path with UTF-8 text and hex strings, and every caught
 * cryptographic failure is printed and becomes a null return.
 */
package com.valnoza.aftersale.rule;

import com.renvavex.carbon.util.BaseTypeTransformUtil;
import com.renvavex.carboncore.codec.ByteBufferCodec;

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

public class AesCipher {
    /**
     * Source of all key material; the no-argument constructor leaves it null and only of(seed)
     * sets it, so it must be set before encrypt or decrypt call getBytes on it. getBytes() uses
     * the platform default charset, so a seed with non-ASCII characters can yield different keys
     * under different defaults.
     */
    private String seed = null;

    /**
     * 加解密算法执行标准.
     */
    private static final String KEY_ALGORITHM = "AES";
    /**
     * The transformation names only the algorithm, so mode and padding come from the provider
     * defaults; encrypt and decrypt both use this same string, which keeps the two sides matched.
     */
    private static final String DEFAULT_CIPHER_ALGORITHM = "AES";

    /**
     * 构造.
     */
    public AesCipher() {
    }

    /**
     * 构造.
     */
    private AesCipher(String seed) {
        this.seed = seed;
    }

    /**
     * 加密并转换为HEX格式.
     */
    public String encryptToHex(String content) {
        // array() returns the whole backing array, which encrypt sizes to exactly 6 plus the
        // ciphertext length, so the hex text covers the full frame.
        ByteBuffer buffer = encryptToBuffer(content);

        //转换为HEX格式
        return BaseTypeTransformUtil.conver2HexString(buffer.array());
    }

    /**
     * 先压缩再加密.
     * 结果格式: short类型的标记5 + int类型的密文长度 + 密文.
     */
    public ByteBuffer encrypt(byte[] content) {
        try {
            // array() takes the codec buffer's entire backing array whatever its position or
            // limit, and compression always happens before encryption.
            byte[] lz4 = ByteBufferCodec.compress(content).array();

            KeyGenerator kgen = KeyGenerator.getInstance(KEY_ALGORITHM);
            // A fresh SHA1PRNG seeded before its first use relies on giving the same stream for
            // the same seed, so the key generated below is the same on every call; decrypt repeats
            // these exact steps to rebuild it.
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");//密钥由种子确定
            random.setSeed(seed.getBytes());
            kgen.init(128, random);
            SecretKey secretKey = kgen.generateKey();
            byte[] enCodeFormat = secretKey.getEncoded();
            SecretKeySpec key = new SecretKeySpec(enCodeFormat, KEY_ALGORITHM);
            Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);// 创建密码器
            cipher.init(Cipher.ENCRYPT_MODE, key);// 初始化
            byte[] result = cipher.doFinal(lz4);

            //短整型5+4字节的长度
            int size = result.length;
            int mode = 5;
            // Frame size is 2 bytes for the short marker plus 4 for the int length plus the
            // ciphertext; for example, a 32-byte ciphertext gives a 38-byte buffer.
            ByteBuffer buffer = ByteBuffer.allocate(size + 6);
            buffer.putShort((short) mode);
            buffer.putInt(size);
            buffer.put(result, 0, size);

            // The buffer is returned without flip, so its position sits at its end; decrypt resets
            // the position itself, but other readers must rewind first.
            return buffer;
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

        // Reached only after one of the caught exceptions, so callers see null instead of an
        // exception.
        return null;
    }

    /**
     * 加密.
     */
    public ByteBuffer encryptToBuffer(String content) {
        try {
            // UTF-8 is fixed here, matching decryptFromHex, which reads the decompressed bytes
            // back as UTF-8.
            return encrypt(content.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解密.
     */
    public String decryptFromHex(String content) {
        // Hex text is turned back into bytes, decrypted, decompressed and read as UTF-8 from the
        // full backing array of the decompressed buffer.
        return BaseTypeTransformUtil.conver2UTF8String(decrypt(ByteBuffer.wrap(BaseTypeTransformUtil.converToBytes(content))).array());
    }

    /**
     * 解密.
     */
    public ByteBuffer decrypt(ByteBuffer binary) {
        // The absolute reset ignores the caller's position, so a buffer taken straight from
        // encrypt decrypts without a rewind.
        binary.position(0);//I. 移到起始位置

        // The marker is read and discarded, never compared with 5.
        binary.getShort();//II. 跳过short类型的格式标记
        int length = binary.getInt();//III. 获取(长度)

        // The length header decides how many bytes are read; a header larger than the remaining
        // bytes makes get throw BufferUnderflowException, which is not among the caught
        // exceptions.
        byte[] bytes = new byte[length];
        binary.get(bytes, 0, length);

        try {
            KeyGenerator kgen = KeyGenerator.getInstance(KEY_ALGORITHM);
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");//密钥由种子确定
            random.setSeed(seed.getBytes());
            kgen.init(128, random);
            SecretKey secretKey = kgen.generateKey();
            byte[] enCodeFormat = secretKey.getEncoded();
            SecretKeySpec key = new SecretKeySpec(enCodeFormat, KEY_ALGORITHM);
            Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);// 创建密码器
            cipher.init(Cipher.DECRYPT_MODE, key);// 初始化
            // Failures here, such as BadPaddingException, are caught below and end in a null
            // return.
            byte[] result = cipher.doFinal(bytes);

            ByteBuffer unLz4 = ByteBuffer.wrap(result);
            ByteBuffer lz4 = ByteBufferCodec.decompress(unLz4);

            return lz4;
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
        return null;
    }

    /**
     * 构造.
     */
    public static AesCipher of(String seed) {
        // Only path that sets a seed, because the seeded constructor is private.
        return new AesCipher(seed);
    }
}
