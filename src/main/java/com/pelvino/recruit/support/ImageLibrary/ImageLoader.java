/*
 * Contract for drawing the image at a path into a Fresco SimpleDraweeView, declared Serializable.
 */
package com.pelvino.recruit.support.ImageLibrary;

import android.content.Context;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.Serializable;

public interface ImageLoader extends Serializable{
    void displayImage(Context context, String path, SimpleDraweeView imageView);
}
