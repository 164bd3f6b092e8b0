/*
 * Shows a paged preference ranking list. initData and pull-to-refresh ask LikeRankingImpl for page
 * 1, and load-more asks for the next page while it stays within totalpage. The presenter replies
 * through showLikeRanking, which appends rows and records the page count, and through comlete,
 * which closes the indicators and toggles the empty view. Row invite actions open one reused
 * SendInviteDialog. currentPage, totalpage and mRankingList are shared between the gesture
 * handlers and these callbacks.
 */
package com.pelvino.recruit.uicompany.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.pelvino.recruit.R;
import com.pelvino.recruit.base.BaseLazyFragment;
import com.pelvino.recruit.model.bean.RankingBean;
import com.pelvino.recruit.presenter.impl.LikeRankingImpl;
import com.pelvino.recruit.support.OnInviteListener;
import com.pelvino.recruit.uicompany.adapter.RankingAdapter;
import com.pelvino.recruit.uicompany.view.LikeRankingView;
import com.pelvino.recruit.utils.NetUtils;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.adapter.recycleview.DividerItemDecoration;
import com.pelvino.recruit.widget.dialog.SendInviteDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 喜好排名
 */

public class LikeRankingFragment extends BaseLazyFragment implements LikeRankingView, OnInviteListener {
    private MaterialRefreshLayout mRefreshLayout;
    private RecyclerView mRvLike;
    private List<RankingBean.ResultListBean> mRankingList = new ArrayList<>();
    private RankingAdapter mAdapter;

    private LikeRankingImpl mPresenter;
    private SendInviteDialog sendInviteDialog;
    private int currentPage = 1;

    private int pageSize = 10;

    /**
     * Stays 0 until the first reply, so an early load-more goes from page 2 back to 1 and only
     * shows the "no more data" toast.
     */
    private int totalpage;

    @Override
    public int getContentViewId() {
        return R.layout.cv_fragment_like_ranking;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.view_cv_like_ranking_refresh_layout);
        mRvLike = (RecyclerView) findViewById(R.id.rv_cv_like_ranking);
        mRvLike.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvLike.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mRvLike.setItemAnimator(new DefaultItemAnimator());
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(refreshListener);

    }

    @Override
    protected void initData() {
        // The request is sent before the adapter is set up below. Its reply appends to
        // mRankingList, which the adapter wraps once it exists.
        mPresenter = new LikeRankingImpl(mActivity, this);
        // Unlike the pull-refresh path, the offline branch here does not call finishRefresh.
        if (!NetUtils.isNetEnabled(mActivity)) {
            showNotNetworkView();
        } else {
            mPresenter.getLikeRanking(currentPage, pageSize);
        }
        // The adapter is created only once and keeps pointing at the same list, and it is attached
        // again to each new RecyclerView.
        if(mAdapter == null){
            mAdapter = new RankingAdapter(getActivity(), mRankingList);
            mAdapter.setOnInviteListener(this);
        }

        mRvLike.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }


    private void refreshComplete() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishRefreshLoadMore();
        // Fewer than one item, so a count of 0 shows the empty view and any rows hide it.
        if (mAdapter.getItemCount() < 1) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            // The counter is reset and the list cleared before the request, so page 1 is appended
            // to an empty list instead of after stale rows.
            currentPage = 1;
            if (mRankingList != null && mRankingList.size() > 0) {
                mRankingList.clear();
                mAdapter.notifyDataSetChanged();
            }
            if (!NetUtils.isNetEnabled(mActivity)) {
                showNotNetworkView();
                mRefreshLayout.finishRefresh();
            } else {
                //请求下拉刷新的数据
                mPresenter.getLikeRanking(currentPage, pageSize);
            }

        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            // Goes up before the check, e.g. page 2 of 2 becomes 3, and is rolled back when no
            // request is sent.
            currentPage = currentPage + 1;
            if (currentPage <= totalpage) {
                //请求上拉加载更多的数据
                mPresenter.getLikeRanking(currentPage, pageSize);
            } else {
                currentPage = currentPage - 1;
                // Past the last page, the toast and indicator close are delayed 2000 ms on the
                // main thread and no request is sent.
                mRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToastShort("没有更多数据了");
                        refreshComplete();
                    }
                }, 2000);
            }

        }

    };


    @Override
    public void showLikeRanking(RankingBean rankingBean) {
        // The page count is refreshed from every reply and bounds the next load-more.
        totalpage = rankingBean.getTotalPages();
        // A null or empty result leaves the list and adapter untouched. The empty view is decided
        // later in refreshComplete.
        if (rankingBean.getResultList() != null && rankingBean.getResultList().size() > 0) {
            mRankingList.addAll(rankingBean.getResultList());
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void comlete() {
        //完成刷新
        refreshComplete();
    }

    @Override
    public void onInviteListener(String userid) {
        // The dialog is built on the first tap and reused after that, with the user id replaced
        // before each show.
        if(sendInviteDialog == null){
            sendInviteDialog = new SendInviteDialog(mActivity);
        }
        sendInviteDialog.setJobSeekersUserId(userid);
        sendInviteDialog.show();
    }
}
