/*
 * Notified with the index and Folder when the chosen folder changes.
 */
package com.pelvino.recruit.support.ImageLibrary.common;

import com.pelvino.recruit.support.ImageLibrary.bean.Folder;

public interface OnFolderChangeListener {
    void onChange(int selectedIndex, Folder folder);
}
