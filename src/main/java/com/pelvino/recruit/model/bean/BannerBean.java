/*
 * Server reply for the carousel: the BaseBean envelope plus a list of entries, each pairing an
 * image URL with the URL of the content that entry opens.
 */
package com.pelvino.recruit.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The carousel entries: an image and the page it opens.
 */
public class BannerBean extends BaseBean {

    private List<ListObjectBean> listObject;

    public List<ListObjectBean> getListObject() {
        return listObject;
    }

    public static class ListObjectBean implements Serializable {
        private String imageUrl;
        private String contentUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getContentUrl() {
            return contentUrl;
        }
    }
}
