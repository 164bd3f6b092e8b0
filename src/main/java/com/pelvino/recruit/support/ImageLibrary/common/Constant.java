/*
 * Static, so one picker config is shared process-wide and stays null until assigned.
 */
package com.pelvino.recruit.support.ImageLibrary.common;

import com.pelvino.recruit.support.ImageLibrary.ImgSelConfig;

/**
 * 图片选择器的共享配置, 打开 ImgSelActivity 前设置
 */
public class Constant {
    public static ImgSelConfig config;
}
