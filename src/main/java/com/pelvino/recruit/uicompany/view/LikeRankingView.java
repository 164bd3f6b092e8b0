package com.pelvino.recruit.uicompany.view;

import com.pelvino.recruit.model.bean.RankingBean;

/**
 * View contract for the like-ranking screen.
 */
public interface LikeRankingView {

    /*点赞排行榜*/
    void showLikeRanking(RankingBean rankingBean);

    /**
     * Called when the ranking request finishes, whether it succeeded or not.
     */
    void comlete();
}
