/*
 * Displays a ranking list through a RankingAdapter backed by mRankingList, with pull-to-refresh
 * and load-more enabled. Both refresh gestures only close their indicators after a 2-second delay.
 * Each row's invite action calls back onInviteListener, which fills one reused SendInviteDialog
 * with the tapped user's id and shows it.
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
import com.pelvino.recruit.support.OnInviteListener;
import com.pelvino.recruit.uicompany.adapter.RankingAdapter;
import com.pelvino.recruit.widget.adapter.recycleview.DividerItemDecoration;
import com.pelvino.recruit.widget.dialog.SendInviteDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 面试排名
 */

public class InterViewRankingFragment extends BaseLazyFragment implements OnInviteListener{

    private MaterialRefreshLayout mRefreshLayout;
    private RecyclerView mRvInterview;

    /**
     * Owned by this fragment and handed to the adapter, so any change must be followed by a notify
     * call on mAdapter.
     */
    private List<RankingBean.ResultListBean> mRankingList = new ArrayList<>();
    private RankingAdapter mAdapter;
    private SendInviteDialog sendInviteDialog;


    @Override
    public int getContentViewId() {
        return R.layout.cv_fragment_interview_ranking;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.view_cv_interview_ranking_refresh_layout);
        mRvInterview = (RecyclerView) findViewById(R.id.rv_cv_interview_ranking);
        mRvInterview.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvInterview.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mRvInterview.setItemAnimator(new DefaultItemAnimator());
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(refreshListener);

    }

    @Override
    protected void initData() {
        // The adapter is built once and kept when initData runs again. The fresh RecyclerView from
        // initView still needs setAdapter on every call.
        if(mAdapter == null){
            mAdapter = new RankingAdapter(getActivity(), mRankingList);
            mAdapter.setOnInviteListener(this);
        }
        mRvInterview.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Closes both indicators so that whichever gesture started the refresh stops spinning.
     */
    private void refreshComplete(){
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishRefreshLoadMore();
    }

    private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            // postDelayed on the layout runs the runnable on the main thread after 2000 ms.
            mRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshComplete();


                }
            }, 2000);
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            mRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshComplete();

                }
            }, 2000);
        }

    };


    @Override
    public void onInviteListener(String userid) {
        // The dialog is created on the first invite and reused after that. The user id is
        // overwritten before each show, so it always matches the latest tapped row.
        if(sendInviteDialog == null){
            sendInviteDialog = new SendInviteDialog(mActivity);
        }
        sendInviteDialog.setJobSeekersUserId(userid);
        sendInviteDialog.show();

    }
}
