/*
 * Fetches one page of the like ranking for the stored user id and passes it to LikeRankingView. No
 * loading dialog is shown around this request. On failure the error goes to a toast, and in either
 * case comlete() tells the view the request is over.
 */
package com.pelvino.recruit.presenter.impl;

import android.content.Context;

import com.pelvino.recruit.model.bean.RankingBean;
import com.pelvino.recruit.model.http.RecruitService;
import com.pelvino.recruit.model.http.RequestCallBack;
import com.pelvino.recruit.model.utils.DataStorageUtils;
import com.pelvino.recruit.presenter.BasePresenter;
import com.pelvino.recruit.uicompany.view.LikeRankingView;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.dialog.LoaddingDialog;

/**
 * 喜欢排行
 */
public class LikeRankingImpl implements BasePresenter {

    private Context mContext;
    private LikeRankingView mView;
    private LoaddingDialog loaddingDialog;

    public LikeRankingImpl(Context mContext, LikeRankingView view) {
        this.mContext = mContext;
        this.mView = view;
        loaddingDialog = new LoaddingDialog(mContext);
    }

    @Override
    public void initialized() {

    }

    /**
     * 获取喜欢排行
     * @param currentpage 当前页
     * @param pageSize 页面大小
     */
    public void getLikeRanking(int currentpage, int pageSize){
        // The page number and page size go to the server exactly as given, and there is no check
        // on their range here.
        RecruitService.getLikeRanking(DataStorageUtils.getUserId(), currentpage, pageSize, new RequestCallBack<RankingBean>() {
            @Override
            public void onSuccess(RankingBean data) {
                mView.showLikeRanking(data);
                // comlete() is called on both success and failure, so the view's loading state
                // ends either way.
                mView.comlete();
            }

            @Override
            public void onFailure(String errorMessage) {
                ToastUtils.showToastShort("加载失败" + errorMessage);
                mView.comlete();
            }
        });
    }
}
