package com.pelvino.recruit.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The sample video shown to job seekers before they record their own.
 */
public class VideoExampleBean extends BaseBean {

    /**
     * May hold several samples, each pairing a cover image with its video.
     */
    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public static class ObjBean implements Serializable {
        private String coverUrl;
        private String videoUrl;

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }
    }
}
