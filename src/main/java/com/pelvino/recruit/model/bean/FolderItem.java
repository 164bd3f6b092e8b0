/*
 * Builds an album folder from a name, path and cover path, with an empty image list for
 * addImageItem; the cover's name is the path's last segment, e.g. c.jpg.
 */
package com.pelvino.recruit.model.bean;

import com.pelvino.recruit.support.ImageLibrary.bean.Folder;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册文件夹(PhotoActivity 用), 即图片库的 Folder
 */
public class FolderItem extends Folder {

    public FolderItem(String name, String path, String coverImagePath) {
        this.name = name;
        this.path = path;
        this.cover = new ImageItem(new File(coverImagePath).getName(), coverImagePath, 0);
        this.images = new ArrayList<>();
    }

    public void addImageItem(ImageItem item) {
        images.add(item);
    }
}
