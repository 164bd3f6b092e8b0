/*
 * An album image that passes its name, path and time straight to the library's Image constructor.
 */
package com.pelvino.recruit.model.bean;

import com.pelvino.recruit.support.ImageLibrary.bean.Image;

/**
 * 相册图片(PhotoActivity 用), 即图片库的 Image
 */
public class ImageItem extends Image {

    public ImageItem(String name, String path, long time) {
        super(name, path, time);
    }
}
