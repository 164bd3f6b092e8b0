package com.pelvino.recruit.utils;

import java.io.InputStream;

/**
 * Signing interface: the sign overloads produce a signature string, and the check overloads
 * compare data against a signature, optionally under a key.
 */
public interface Signaturer {
    /**
     * 签名
     *
     * @param data 签名的数据
     * @return 签名
     */
    String sign(String data);

    /**
     * 签名
     *
     * @param data 签名的数据
     * @return 签名
     */
    String sign(byte[] data);

    /**
     * 签名
     *
     * @param data 签名的数据
     * @return 签名
     */
    String sign(InputStream data);

    /**
     * 签名
     *
     * @param data 签名的内容
     * @return 签名
     */
    String sign(String key, String data);

    /**
     * 签名
     *
     * @param data 签名的内容
     * @return 签名
     */
    String sign(byte[] key, String data);

    /**
     * 密文 匹配
     *
     * @param data      密文内容
     * @param signature 密文
     * @return Boolean
     */
    boolean check(byte[] data, String signature);

    /**
     * 密文 匹配
     *
     * @param data      加密数据
     * @param signature 密文
     * @return Boolean
     */
    boolean check(String data, String signature);

    /**
     * 密文 匹配
     *
     * @param inputStream 加密数据
     * @param signature   密文
     * @return Boolean
     */
    boolean check(InputStream inputStream, String signature);

    /**
     * 密文 匹配
     *
     * @param key       秘钥key
     * @param data      加密数据
     * @param signature 密文
     * @return Boolean
     */
    boolean check(String key, String data, String signature);

}
