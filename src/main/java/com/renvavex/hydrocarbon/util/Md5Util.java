/*
 * Computes MD5 digests as 32-character lowercase hex strings, optionally prefixed with {MD5}.
 */
package com.renvavex.hydrocarbon.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
    /**
     * Hashes the target's toString; a null target throws NullPointerException.
     */
    private static String md5Tagged(Object target){
        String text = target.toString();
        return "{MD5}" + md5Hex(text);
    }

    public static String md5Hex(String text){

        // A null text is hashed as the empty string.
        if (text == null) text = "";

        String result = "";
        try {
            MessageDigest message = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text can hash differently
            // between machines.
            message.update(text.getBytes());
            byte[] digest = message.digest();
            int i;
            StringBuilder buf = new StringBuilder(32);
            for (int offset = 0; offset < digest.length; offset++) {
                i = digest[offset];
                // Shifts the signed byte into 0..255 and pads values below 16, so each byte gives
                // two hex digits: -1 gives ff and 10 gives 0a.
                if (i < 0) i += 256;
                if (i < 16) buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            result = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return result;
    }
}
