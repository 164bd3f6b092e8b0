/*
 * Static file-system helpers: existence checks, rename and delete, recursive directory removal,
 * cache directories under the app's external or internal cache, string writes, video thumbnails
 * and resource URIs. The cache-path getters append a subfolder name to createCacheRootDir and pass
 * it to createFileDir, which creates it if needed and returns its absolute path. Failures are
 * handled per method: renameFile throws, while the others print the stack trace or show a toast
 * and carry on.
 */
package com.pelvino.recruit.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import com.pelvino.recruit.R;
import com.pelvino.recruit.base.BaseAppUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 文件工具类
 */
public class FileUtils {
    /**
     * 判断文件是否存在，存在返回true，不存在返回false
     *
     * @param filePathName 文件名全路径
     * @return 判断文件是否存在，存在返回true，不存在返回false
     */
    public static boolean isFileExist(final String filePathName) {
        File file = new File(filePathName);
        // Directories count as absent here, so only existing non-directory entries give true.
        return file.isDirectory() ? false : file.exists();
    }

    /**
     * 判断文件夹是否存在，存在返回true，不存在返回false
     *
     * @param fileDirPath 文件夹路径
     * @return 判断文件夹是否存在，存在返回true，不存在返回false
     */
    public static boolean isDirExist(String fileDirPath) {
        // A trailing separator is appended before the check; a null path throws at this call.
        if (!fileDirPath.endsWith("/")) {
            fileDirPath = fileDirPath + "/";
        }

        File fileDir = new File(fileDirPath);

        return fileDir.isDirectory() && fileDir.exists();
    }

    /**
     * 重命名文件
     */
    public static void renameFile(String fileOldPathName, String fileNewPathName) {
        // Empty or null names, an existing target file and a refused rename each raise a
        // RuntimeException rather than returning a status.
        if (TextUtils.isEmpty(fileOldPathName) || TextUtils.isEmpty(fileNewPathName)) {
            throw new RuntimeException("文件名字不能为空");
        }

        // 如果文件已经存在
        if (isFileExist(fileNewPathName)) {
            // Only an existing non-directory target blocks the rename, since isFileExist reports
            // directories as absent.
            throw new RuntimeException("文件已经存在");
        }

        File file = new File(fileOldPathName);
        File newFile = new File(fileNewPathName);
        // renameTo returns false rather than throwing, so its result is turned into an exception
        // here.
        if (!file.renameTo(newFile)) {
            throw new RuntimeException("文件重命名失败");
        }
    }

    /**
     * 删除文件
     *
     * @param filePathName 文件名全路径
     */
    public static void deleteFile(String filePathName) {
        // Empty or null input returns silently, while a path that is not an existing regular file
        // shows a long toast instead.
        if (TextUtils.isEmpty(filePathName)) {
            return;
        }

        File file = new File(filePathName);

        if (file.isFile() && file.exists()) {
            file.delete();
        } else {
            ToastUtils.showToastLong("您要删除的文件不存在，请确认文件名称是否正确");
        }
    }

    /**
     * 删除所有的文件及目录
     *
     * @param file 文件对象
     */
    public static void deleteFileDir(File file) {
        try {
            // 如果文件/文件夹已经不存在
            if (!file.exists()) {
                // The toast is the only signal; nothing is thrown or returned for a missing path.
                ToastUtils.showToastLong("您要删除的文件/文件夹不存在");
            } else {
                if (file.isFile()) {
                    file.delete();
                }
                if (file.isDirectory()) {
                    // Children are removed depth-first before the directory itself, because
                    // File.delete fails on a non-empty directory.
                    File[] childFile = file.listFiles();
                    if (childFile.length > 0) {
                        for (File f : childFile) {
                            deleteFileDir(f);
                        }
                    }
                    file.delete();
                }
            }
        } catch (Exception e) {
            // An exception is caught at the recursion level where it occurs, so the parent's loop
            // still goes on to the remaining siblings.
            e.printStackTrace();
        }
    }

    /**
     * 在SDCard上创建一个App的缓存文件夹
     *
     * @return
     */
    public static String createCacheRootDir() {
        String cacheDir = "";
        // External cache is used only when the card is available and the platform returns a
        // non-null external cache directory; otherwise the internal cache directory is used.
        if (SDCardUtils.isSDCardEnable() && BaseAppUtil.getAppContext().getExternalCacheDir() != null) {
            cacheDir = BaseAppUtil.getAppContext().
                    getExternalCacheDir().getPath();
        } else {
            cacheDir = BaseAppUtil.getAppContext()
                    .getCacheDir().getPath();
        }
        return cacheDir;
    }

    /**
     * 在sd存储卡上创建多级文件夹
     *
     * @param fileDirPath
     * @return
     */
    public static String createFileDir(String fileDirPath) {
        try {
            File fileDir = new File(fileDirPath);
            if (!fileDir.exists()) {//判断文件目录是否存在
                // Missing parent directories are created along with the last one.
                fileDir.mkdirs();
            }
            // getAbsolutePath drops the trailing separator the callers add, e.g. an argument
            // ending in "/images/" returns a path ending in "/images".
            fileDirPath = fileDir.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On an exception the original argument is returned unchanged.
        return fileDirPath;
    }

    /**
     * 在sd存储卡中创建图片缓存文件夹
     *
     * @return
     */
    public static String getImageCacheDir() {
        return createFileDir(createCacheRootDir() + File.separator + "images" + File.separator);
    }

    /**
     * 在sd存储卡中创建视频缓存文件夹
     *
     * @return
     */
    public static String getVideoCacheDir() {
        return createFileDir(createCacheRootDir() + File.separator + "video" + File.separator);
    }

    /**
     * 获取图片剪切之后缓存的路径
     * @return
     */
    public static String getImageCropCachePath() {
        return createFileDir(createCacheRootDir() + File.separator + "imagesCrop" + File.separator);
    }

    /**
     * 将字符串内容写入到sd卡文件中，并支持多行追加
     *
     * @param filePath  文件路径 eg:/storage/sdcard/log.txt
     * @param sMessage  写入的内容
     * @param isAppened 是否追加
     */
    public static void writeFileSdcard(String filePath, String sMessage, boolean isAppened) {
        // try-with-resources closes the stream even when write fails; isAppened false truncates an
        // existing file first.
        try (FileOutputStream fout = new FileOutputStream(filePath, isAppened)) {
            // getBytes encodes with the platform default charset.
            byte[] bytes = sMessage.getBytes();
            fout.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取视频的截图,目前控制了大小，则对其截取图片进行裁剪
     * @param filePath
     * @return
     */
    public static Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            // With no argument the retriever picks a representative frame; a bad path or
            // unreadable source is caught and leaves bitmap null.
            bitmap = retriever.getFrameAtTime();
        } catch(IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                // release runs in finally so the retriever is freed whether or not extraction
                // succeeded.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int width = ScreenUtils.getScreenWidth(BaseAppUtil.getAppContext());
        int height = (int) (BaseAppUtil.getResources().getDimension(R.dimen.cv_volunteer_video_view_height));
        if (bitmap != null) {
            // The frame is stretched to exactly screen width by the configured view height,
            // without keeping its aspect ratio; a null frame skips scaling and null is returned.
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return bitmap;
    }

    /**
     * 将resource引用的id转换为Uri
     * @param resId
     * @return
     */
    public static Uri getUriByResId(int resId) {
        // Builds a URI with scheme res and the decimal resource id as its path, for loaders that
        // resolve resources by id.
        return new Uri.Builder().scheme("res").path(String.valueOf(resId)).build();
    }
}
