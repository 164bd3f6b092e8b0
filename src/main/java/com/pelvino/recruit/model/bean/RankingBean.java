package com.pelvino.recruit.model.bean;

import java.util.List;

/**
 * One page of the like ranking; its rows are the video resume rows of the wall.
 */
public class RankingBean extends BaseBean {

    private int totalPages;
    private List<ResultListBean> resultList;

    public int getTotalPages() {
        return totalPages;
    }

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    /**
     * Adds nothing. A ranking row is a VideoResumeBean row and can go wherever one is accepted.
     */
    public static class ResultListBean extends VideoResumeBean.ResultListBean {
    }
}
