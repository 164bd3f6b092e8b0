/*
 * Reports whether external storage is mounted and gives its root path.
 */
package com.pelvino.recruit.utils;

import android.os.Environment;

import java.io.File;

/**
 * SD卡工具类
 */
public class SDCardUtils {

    /**
     * SD卡是否已挂载
     */
    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * SD卡根路径, 以分隔符结尾
     */
    public static String getSDCardPath() {
        // The trailing separator lets callers append a file name directly.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
