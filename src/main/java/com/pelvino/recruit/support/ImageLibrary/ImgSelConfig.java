/*
 * Holds the image picker's options: single or multiple selection, the title text and its colours,
 * the crop flag and whether the first cell is a camera. Builder takes the image loader up front.
 * Each setter writes one field and returns the builder so calls can chain, and build hands back
 * the result.
 */
package com.pelvino.recruit.support.ImageLibrary;

import java.io.Serializable;

/**
 * 图片选择器配置, 由 Builder 生成
 */
public class ImgSelConfig implements Serializable {
    public ImageLoader loader;
    public boolean multiSelect = true;//是否多选
    public String title = "图片";
    /**
     * Both colours are ARGB ints, and the top byte 0xFF makes them fully opaque.
     */
    public int titleColor = 0xFFFFFFFF;
    public int titleBgColor = 0xFF353535;
    public boolean needCrop = false;//是否裁剪(暂不支持, 只保存)
    public boolean needCamera = true;//第一格是否为相机

    public static class Builder {
        /**
         * The builder edits this one instance in place and build returns it as is, so setter calls
         * made after build still change the returned config.
         */
        private ImgSelConfig config = new ImgSelConfig();

        public Builder(ImageLoader loader) {
            config.loader = loader;
        }

        public Builder multiSelect(boolean multiSelect) {
            config.multiSelect = multiSelect;
            return this;
        }

        public Builder title(String title) {
            config.title = title;
            return this;
        }

        public Builder titleColor(int titleColor) {
            config.titleColor = titleColor;
            return this;
        }

        public Builder titleBgColor(int titleBgColor) {
            config.titleBgColor = titleBgColor;
            return this;
        }

        public Builder needCrop(boolean needCrop) {
            config.needCrop = needCrop;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            config.needCamera = needCamera;
            return this;
        }

        public ImgSelConfig build() {
            return config;
        }
    }
}
