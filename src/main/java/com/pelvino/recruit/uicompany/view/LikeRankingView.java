package com.pelvino.recruit.uicompany.view;

import com.pelvino.recruit.model.bean.RankingBean;

/**
 * View contract for the like-ranking screen.
 */
public interface LikeRankingView {

    /*点赞排行榜*/
    void showLikeRanking(RankingBean rankingBean);

    /**
     * Called when the ranking request finishes; the name is kept as spelled so implementers still
     * match.
     */
    void comlete();
}
