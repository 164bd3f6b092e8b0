/*
 * Server reply for the job seeker's own video page: the BaseBean envelope, the publishing flag,
 * the resume completeness state, the user's photo and name, and the list of the user's videos.
 */
package com.pelvino.recruit.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The job seeker's own video resume and whether the profile allows publishing one.
 */
public class PersonalVideoBean extends BaseBean {

    private boolean canSubVideo;
    private int resumePerfectState;
    private String userImg;
    private String userName;
    private List<ResultListBean> resultList;

    public boolean isCanSubVideo() {
        return canSubVideo;
    }

    public int getResumePerfectState() {
        return resumePerfectState;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getUserName() {
        return userName;
    }

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    /**
     * One of the user's videos, carrying its cover and id alongside the URL, and separate like and
     * watch counts.
     */
    public static class ResultListBean implements Serializable {
        private String videoUrl;
        private String videoCover;
        private String videoId;
        private int likeNum;
        private int watchVideoNum;

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getVideoCover() {
            return videoCover;
        }

        public String getVideoId() {
            return videoId;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public int getWatchVideoNum() {
            return watchVideoNum;
        }
    }
}
