/*
 * Static helpers for request signing: a millisecond timestamp string, a signature over given
 * content, and an encoded form of content, the last two delegated to the signing and Des3 helpers.
 */
package com.pelvino.recruit.utils;

import com.pelvino.recruit.utils.safe.Des3;
import com.pelvino.recruit.utils.safe.MD5Signaturer;

import java.util.Date;

/**
 * app签名算法 工具类
 */
public class AppSafeUtils {

    /**
     * 生成当前的时间戳
     *
     * @return
     */
    public static String getSTime() {
        // Epoch milliseconds rendered as a plain decimal string with no padding.
        String stime = "" + new Date().getTime();
        return stime;
    }

    /**
     * MD5 签名算法
     */
    public static String sign(String content) {
        MD5Signaturer md5Signaturer = new MD5Signaturer();
        // A fresh signer is created per call, so no signer state is shared between calls.
        return md5Signaturer.sign(content);
    }

    public static String encode(String content) throws Exception {
        // Any failure from the encoder propagates to the caller through the declared Exception.
        return Des3.encode(content);
    }
}
