package com.pelvino.recruit.model.bean;

import java.util.List;

/**
 * One page of the invitations a job seeker has received: the same records as InviteBean, seen
 * from the job seeker's side.
 */
public class InvitationListBean extends BaseBean {

    /**
     * Total page count for the query, not the number of rows on this page.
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
     * Adds the company's side of the invitation; status 3 means expired.
     */
    public static class ResultListBean extends InviteBean.ResultListBean {
        private String interviewId;
        private String firmName;
        private String firmPhone;

        public String getInterviewId() {
            return interviewId;
        }

        public String getFirmName() {
            return firmName;
        }

        public String getFirmPhone() {
            return firmPhone;
        }
    }
}
