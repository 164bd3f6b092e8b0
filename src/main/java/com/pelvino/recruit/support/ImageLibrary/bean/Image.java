/*
 * One picture in the album, with its name, path and time.
 */
package com.pelvino.recruit.support.ImageLibrary.bean;

import android.text.TextUtils;

/**
 * 相册中的一张图片; 同一路径即同一张图片
 */
public class Image {
    public String name;
    public String path;
    public long time;

    public Image(String name, String path, long time) {
        this.name = name;
        this.path = path;
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two null paths as equal, so two images without a path compare
        // equal.
        return o instanceof Image && TextUtils.equals(path, ((Image) o).path);
    }

    @Override
    public int hashCode() {
        // Hashes the path alone so hashing agrees with equals; a null path hashes to 0.
        return path == null ? 0 : path.hashCode();
    }
}
