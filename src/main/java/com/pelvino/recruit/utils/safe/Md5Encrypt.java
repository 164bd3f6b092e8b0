/*
 * Produces the lowercase hex MD5 digest of text or bytes. The string overloads encode the text, as
 * UTF-8 unless a charset is named, and pass it to the byte overload, which does the hashing.
 */
package com.pelvino.recruit.utils.safe;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex MD5 of the content, with the key (when there is one) put before it.
 */
public class Md5Encrypt {

    public static String md5(byte[] key, String content) {
        return md5(key, content, null);
    }

    public static String md5(byte[] key, String content, String charset) {
        try {
            return md5(key, charset == null ? content.getBytes("UTF-8") : content.getBytes(charset));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name comes out as an unchecked IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }

    public static String md5(byte[] key, byte[] content) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            if (key != null) {
                // Feeding the key first makes the digest cover the key bytes followed by the
                // content; a null key hashes the content alone.
                digest.update(key);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest(content)) {
                // Masking to 0–255 and %02x keep leading zeros, so the 16 digest bytes always give
                // 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this is not expected in practice.
            throw new IllegalStateException(e);
        }
    }
}
