/*
 * Encrypts text with Triple DES in CBC mode with PKCS5 padding and returns the ciphertext as
 * Base64. Each call builds the key from the constant key string, creates a fresh cipher with the
 * constant IV and encrypts the input's UTF-8 bytes.
 */
package com.pelvino.recruit.utils.safe;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES (DESede/CBC/PKCS5Padding) encryption, Base64 text out.
 */
public class Des3 {
    private static final String SECRET_KEY = "pelvino.recruit.app.2016";
    private static final String IV = "01234567";
    private static final String ENCODING = "UTF-8";

    public static String encode(String plainText) throws Exception {
        DESedeKeySpec spec = new DESedeKeySpec(SECRET_KEY.getBytes(ENCODING));
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("desede").generateSecret(spec),
                new IvParameterSpec(IV.getBytes(ENCODING)));
        // A null plainText throws NullPointerException at getBytes. NO_WRAP gives one line with no
        // breaks.
        return Base64.encodeToString(cipher.doFinal(plainText.getBytes(ENCODING)), Base64.NO_WRAP);
    }
}
