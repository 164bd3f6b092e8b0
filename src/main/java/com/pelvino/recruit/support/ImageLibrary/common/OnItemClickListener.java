/*
 * Notified with the position and Image of a clicked item.
 */
package com.pelvino.recruit.support.ImageLibrary.common;

import com.pelvino.recruit.support.ImageLibrary.bean.Image;

public interface OnItemClickListener {
    void onClick(int position, Image image);
}
