/*
 * Image folder holding its name, path, cover image and image list, where isAll marks a combined
 * folder. Two Folders are equal when their paths match ignoring case; a non-Folder argument falls
 * back to identity comparison.
 */
package com.pelvino.recruit.support.ImageLibrary.bean;

import java.util.List;

public class Folder {
    public String name;
    public String path;
    public Image cover = null;
    public boolean isAll = false;
    public List<Image> images;

    public Folder() {
    }

    public Folder(boolean isAll) {
        this.isAll = isAll;
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        try {
            Folder other = (Folder) o;
            equals = this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
            equals = super.equals(o);
        }
        return equals;
    }
}
