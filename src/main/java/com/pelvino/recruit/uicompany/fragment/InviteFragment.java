/*
 * Shows a paged list of invitations. initData and pull-to-refresh request page 1, and load-more
 * requests the next page while it stays within totalpage. InviteImpl replies through
 * showInviteList, which appends rows and records the total page count, and through complete, which
 * closes the indicators and toggles the empty view. currentPage, totalpage and mInviteList are
 * shared between the gesture handlers and these callbacks.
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
import com.pelvino.recruit.model.bean.InviteBean;
import com.pelvino.recruit.presenter.impl.InviteImpl;
import com.pelvino.recruit.uicompany.adapter.InviteAdapter;
import com.pelvino.recruit.uicompany.view.InviteView;
import com.pelvino.recruit.utils.NetUtils;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.CustomTopTitleView;

import java.util.ArrayList;
import java.util.List;

public class InviteFragment extends BaseLazyFragment implements InviteView {
    private CustomTopTitleView mTitle;
    private RecyclerView mRvInvite;
    private InviteAdapter mAdapter;
    private List<InviteBean.ResultListBean> mInviteList = new ArrayList<>();
    private MaterialRefreshLayout mRefreshLayout;

    /**
     * Pages are 1-based, and each request asks for pageSize (10) rows.
     */
    private int currentPage = 1;

    private int pageSize = 10;

    private InviteImpl mPresenter;
    /**
     * Stays 0 until the first reply, so an early load-more turns page 2 into a no-op (2 > 0) and
     * rolls back to 1.
     */
    private int totalpage;


    @Override
    public int getContentViewId() {
        return R.layout.cv_fragment_invite;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitle = (CustomTopTitleView) findViewById(R.id.view_cv_invite_fragment_title);
        mTitle.setCenterTitle("邀约简历");
        mRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.view_cv_invite_refresh_layout);
        mRvInvite = (RecyclerView) findViewById(R.id.rv_cv_invite_list);
        mRvInvite.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvInvite.setItemAnimator(new DefaultItemAnimator());
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(refreshListener);

    }

    @Override
    protected void initData() {
        if (mAdapter == null) {
            mAdapter = new InviteAdapter(getActivity(), mInviteList);
        }
        mRvInvite.setAdapter(mAdapter);
        // A new presenter is built on every initData call, replacing the previous one.
        mPresenter = new InviteImpl(mActivity, this);
        // When offline, the no-network view is shown and the refresh spinner is stopped without
        // sending a request.
        if (!NetUtils.isNetEnabled(mActivity)) {
            showNotNetworkView();
            mRefreshLayout.finishRefresh();
        } else {
            mPresenter.getInviteList(currentPage, pageSize);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void refreshComplete() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishRefreshLoadMore();
        // The empty view depends on the adapter count, for example after a refresh cleared the
        // list and the reply had no rows.
        if (mAdapter.getItemCount() <= 0) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            // The counter is reset and the list cleared before the request, so page 1 from the
            // reply is appended to an empty list rather than after old rows.
            currentPage = 1;
            if (mInviteList != null && mInviteList.size() > 0) {
                mInviteList.clear();
                mAdapter.notifyDataSetChanged();
            }
            if (!NetUtils.isNetEnabled(mActivity)) {
                showNotNetworkView();
                mRefreshLayout.finishRefresh();
            } else {
                //请求下拉刷新的数据
                mPresenter.getInviteList(currentPage, pageSize);
            }


        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            // The page counter is moved forward before the check, e.g. on page 3 of 3 it becomes 4
            // and loading stops. With no request it is stepped back, so the next pull asks for the
            // page after the last one loaded.
            currentPage += 1;
            if (currentPage <= totalpage) {
                //请求上拉加载更多的数据
                mPresenter.getInviteList(currentPage, pageSize);
            } else {
                currentPage -= 1;
                refreshComplete();
            }

        }

    };

    @Override
    public void showInviteList(InviteBean data) {
        // Taken from each reply, so a changed total on the server limits the next load-more.
        totalpage = data.getTotalPages();
        // A null or empty page leaves the list as it is and only shows a toast.
        if (data.getResultList() != null && data.getResultList().size() > 0) {
            mInviteList.addAll(data.getResultList());
            mAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.showToastShort("暂无数据");
        }
    }

    @Override
    public void complete() {
        // The presenter calls this to end a request, so both indicators close and the empty view
        // is updated.
        refreshComplete();
    }
}
