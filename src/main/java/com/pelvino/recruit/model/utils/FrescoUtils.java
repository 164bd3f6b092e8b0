/*
 * Sets up Fresco once with app-wide pipeline settings, then binds images to a SimpleDraweeView in
 * one of two ways: getController returns a full-size controller for the caller to set, while
 * showThumb sets a resized request on the view itself.
 */
package com.pelvino.recruit.model.utils;

import android.app.Application;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Fresco 图片加载
 */
public class FrescoUtils {
    private static final int THUMB_SIZE = 200;

    public static void init(Application application) {
        // Chooses buffer memory chunks and the Java transcoder over Fresco's defaults; init must
        // run before either helper below, since Fresco must be initialised before any controller
        // is built.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(application)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .build();
        Fresco.initialize(application, config);
    }

    /**
     * A controller for the whole image, reusing the view's old controller.
     */
    public static DraweeController getController(Uri uri, SimpleDraweeView view) {
        return Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(view.getController())
                .build();
    }

    /**
     * Loads the image resized to a thumbnail.
     */
    public static void showThumb(Uri uri, SimpleDraweeView view) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(THUMB_SIZE, THUMB_SIZE))
                .build();
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .build());
    }
}
