/*
 * Server reply for one page of a company's sent invitations: the BaseBean envelope, the total page
 * count and that page's rows. Each row holds the job seeker's photo, name, age and phone, the
 * interview's job, time and address, resume and video references, and the invitation status.
 * InvitationListBean.ResultListBean extends this row with the company's side, so fields added here
 * reach both lists.
 */
package com.pelvino.recruit.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the invitations a company has sent.
 */
public class InviteBean extends BaseBean {

    /**
     * Total pages on the server; a caller can compare it with the page it asked for to tell
     * whether more pages remain.
     */
    private int totalPages;
    private List<ResultListBean> resultList;

    public int getTotalPages() {
        return totalPages;
    }

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    /**
     * One invitation; status 0 created, 1 accepted, 2 refused. Times are epoch milliseconds.
     */
    public static class ResultListBean implements Serializable {
        private String userImg;
        private String jobSeekersUserName;
        private int age;
        private String jobSeekersPhone;
        private String jobInterview;
        private long interviewDate;
        private String interviewAddress;
        private long gmtCreated;
        private int resumePerfectState;
        private String resumeUrl;
        private String videoUrl;
        private String videoId;
        private int status;

        public String getUserImg() {
            return userImg;
        }

        public String getJobSeekersUserName() {
            return jobSeekersUserName;
        }

        public int getAge() {
            return age;
        }

        public String getJobSeekersPhone() {
            return jobSeekersPhone;
        }

        public String getJobInterview() {
            return jobInterview;
        }

        public long getInterviewDate() {
            return interviewDate;
        }

        public String getInterviewAddress() {
            return interviewAddress;
        }

        public long getGmtCreated() {
            return gmtCreated;
        }

        public int getResumePerfectState() {
            return resumePerfectState;
        }

        public String getResumeUrl() {
            return resumeUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getVideoId() {
            return videoId;
        }

        public int getStatus() {
            return status;
        }
    }
}
