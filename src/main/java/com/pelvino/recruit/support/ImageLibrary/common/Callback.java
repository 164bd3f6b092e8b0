/*
 * Listener for single-image selection, selecting and unselecting an image path, and a photo taken
 * with the camera.
 */
package com.pelvino.recruit.support.ImageLibrary.common;

import java.io.File;
import java.io.Serializable;

public interface Callback extends Serializable {
    void onSingleImageSelected(String path);

    void onImageSelected(String path);

    void onImageUnselected(String path);

    void onCameraShot(File imageFile);
}
