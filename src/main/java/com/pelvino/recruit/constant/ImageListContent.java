package com.pelvino.recruit.constant;

import com.pelvino.recruit.model.bean.ImageItem;

/**
 * PhotoActivity 图片列表的固定项
 */
public class ImageListContent {
    //相机入口的占位项, 放在列表第一位, 其路径不会被读取
    public static final ImageItem cameraItem = new ImageItem("", "", 0);
}
