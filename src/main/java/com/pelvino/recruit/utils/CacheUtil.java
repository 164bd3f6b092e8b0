/*
 * Measures and empties the app's internal and external cache directories. getTotalCacheSize sums
 * both trees through getFolderSize and formats the byte count as KB, MB or GB with one decimal
 * place. clearAllCache empties both trees through deleteContents. A null directory, as when
 * external storage is unavailable, counts as zero and is skipped.
 */
package com.pelvino.recruit.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存(内部缓存目录和外部缓存目录)的大小统计与清理
 */
public class CacheUtil {

    /**
     * 缓存总大小, 如 "0.0KB", "12.5KB", "3.2MB"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(cacheSize);
    }

    /**
     * 清除缓存目录下的所有文件, 目录本身保留
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children are removed first because File.delete fails on a non-empty directory. For a
            // plain file listFiles is null, so the recursive call returns at once.
            deleteContents(file);
            file.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null) {
            return 0;
        }
        File[] files = file.listFiles();
        if (files == null) {
            // listFiles is null for a plain file, and also for a directory that cannot be listed,
            // so the item's own length is used.
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += getFolderSize(child);
        }
        return size;
    }

    /**
     * 以KB/MB/GB保留一位小数, 空缓存为 "0.0KB"
     */
    private static String getFormatSize(long size) {
        // Example: 1536 bytes gives 1.5 KB. 2,621,440 bytes gives 2560 KB, which is not under
        // 1024, so the result becomes 2.5 MB.
        double kiloByte = size / 1024.0;
        if (kiloByte < 1024) {
            return oneDecimal(kiloByte) + "KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1024) {
            return oneDecimal(megaByte) + "MB";
        }
        return oneDecimal(megaByte / 1024) + "GB";
    }

    private static String oneDecimal(double value) {
        // BigDecimal(double) keeps the exact binary value before rounding half up to one place,
        // e.g. 1.25 becomes 1.3.
        return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
