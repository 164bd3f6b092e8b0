/*
 * Provides one lazily built OkHttp client with fixed connect, read and write timeouts, and builds
 * each request's parameter map by copying the caller's non-null values and adding a time stamp
 * with its signature.
 */
package com.pelvino.recruit.model.utils;

import com.pelvino.recruit.utils.AppSafeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 请求参数和客户端
 */
public class ReqHelper {
    private static OkHttpClient client;

    public static OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * The request's own parameters (null values dropped) plus the common ones: the time stamp
     * stime and its signature sign.
     */
    public static Map<String, String> getMap(Map<String, String> params) {
        // A new map, so the caller's params are left unchanged.
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        String stime = AppSafeUtils.getSTime();
        // stime and sign are put after the copy, so a caller's own stime or sign key is
        // overwritten.
        map.put("stime", stime);
        map.put("sign", AppSafeUtils.sign(stime));
        return map;
    }
}
