/*
 * Server reply for one page of the video resume wall: the BaseBean envelope, total pages, the
 * viewing company's audit status, and one row per job seeker's video. Rows are the only beans here
 * with setters: setLikeNum and setLikeState let a caller change a row's like data in place without
 * fetching the page again. RankingBean.ResultListBean extends this row, so the ranking shares its
 * fields and setters.
 */
package com.pelvino.recruit.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the video resume wall, with the viewing company's audit status ("1" approved).
 */
public class VideoResumeBean extends BaseBean {

    private int totalPages;
    /**
     * Held as a String, so an approval check compares it with the text "1", not the int 1.
     */
    private String status;
    private List<ResultListBean> resultList;

    public int getTotalPages() {
        return totalPages;
    }

    public String getStatus() {
        return status;
    }

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    /**
     * One job seeker's video; the states are seen from the viewing company.
     */
    public static class ResultListBean implements Serializable {
        private String videoCover;
        private String videoUrl;
        private String videoId;
        private String userName;
        private int likeNum;
        private String mobile;
        private int resumePerfectState;
        private String resumeUrl;
        private boolean interviewState;
        private String userId;
        private boolean watchVideoState;
        private boolean likeState;

        public String getVideoCover() {
            return videoCover;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getVideoId() {
            return videoId;
        }

        public String getUserName() {
            return userName;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public String getMobile() {
            return mobile;
        }

        public int getResumePerfectState() {
            return resumePerfectState;
        }

        public String getResumeUrl() {
            return resumeUrl;
        }

        public boolean isInterviewState() {
            return interviewState;
        }

        public String getUserId() {
            return userId;
        }

        public boolean isWatchVideoState() {
            return watchVideoState;
        }

        public boolean isLikeState() {
            return likeState;
        }

        /**
         * Changes only this local row; count and state are set apart, so an update after a like
         * sets both, e.g. likeNum 5 to 6 and likeState true.
         */
        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public void setLikeState(boolean likeState) {
            this.likeState = likeState;
        }
    }
}
