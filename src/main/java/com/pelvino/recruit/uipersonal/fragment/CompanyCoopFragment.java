/*
 * Shows a paged list of cooperating companies with pull-to-refresh and load-more. The refresh
 * listener and initData ask the presenter for one page at a time. The presenter appends rows
 * through showCompanyCoopList and stops the spinners through complete, which calls
 * refreshComplete. Unlike the invitation list, load-more sends its request at once, with no delay.
 * This screen has no failure callback and no event-driven reload.
 */
package com.pelvino.recruit.uipersonal.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.pelvino.recruit.R;
import com.pelvino.recruit.base.BaseLazyFragment;
import com.pelvino.recruit.model.bean.CompanyCoopBean;
import com.pelvino.recruit.presenter.impl.CompanyCoopImpl;
import com.pelvino.recruit.uipersonal.adapter.CompanyCoopAdapter;
import com.pelvino.recruit.uipersonal.view.CompanyCoopView;
import com.pelvino.recruit.utils.NetUtils;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.CustomTopTitleView;

import java.util.ArrayList;
import java.util.List;

public class CompanyCoopFragment extends BaseLazyFragment implements CompanyCoopView {



    private CustomTopTitleView mTitle;

    private MaterialRefreshLayout mRefreshLayout;
    private RecyclerView mRvCompany;
    private ListView mLvCompany;

    private CompanyCoopAdapter mAdapter;
    private CompanyCoopImpl mPresenter;

    /**
     * 1-based number of the page last requested; load-more raises it and a pull-down refresh
     * resets it to 1.
     */
    private int currentPage = 1;
    private int pageSize = 10;

    private int totalpage;
    /**
     * Shared with the adapter by reference; rows change only through addAll or clear on this list,
     * each followed by notifyDataSetChanged.
     */
    private List<CompanyCoopBean.ResultListBean> mCompanyCoopList = new ArrayList<>();

    private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            currentPage = 1;
            // Cleared before page 1 is requested, so the fresh page does not land after the stale
            // rows.
            if (mCompanyCoopList != null && mCompanyCoopList.size() > 0){
                mCompanyCoopList.clear();
                mAdapter.notifyDataSetChanged();
            }
            if (!NetUtils.isNetEnabled(mActivity)){
                showNotNetworkView();
            }else {
                mPresenter.getCompanyCoopList(currentPage,pageSize);
            }
            // Runs on both branches right after the request is issued, so the pull-down spinner
            // stops without waiting for the response; complete() runs it again later.
            refreshComplete();

        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            currentPage ++;
            // totalpage is 0 until the first response arrives. With no request the page is
            // stepped back, so the next pull asks for the page after the last one loaded.
            if (currentPage <= totalpage){
                mPresenter.getCompanyCoopList(currentPage,pageSize);
            }else {
                currentPage --;
                refreshComplete();
            }
        }
    };

    @Override
    public int getContentViewId() {
        return R.layout.pv_fragment_company;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitle = (CustomTopTitleView) findViewById(R.id.view_company_fragment_title);
        mTitle.setCenterTitle("企业合作");
        mRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.view_pv_company_refresh_layout);
        mRvCompany = (RecyclerView) findViewById(R.id.rv_pv_company_list);
        mRvCompany.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvCompany.setItemAnimator(new DefaultItemAnimator());
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(refreshListener);
    }

    @Override
    protected void initData() {
        // The adapter is created only once, so calling initData again keeps the same adapter and
        // list.
        if (mAdapter == null){
            mAdapter = new CompanyCoopAdapter(getContext(),mCompanyCoopList);
        }
        mRvCompany.setAdapter(mAdapter);
        mPresenter = new CompanyCoopImpl(mActivity,this);
        if (!NetUtils.isNetEnabled(mActivity)){
            showNotNetworkView();
            // No request is sent, so only the pull-down spinner is stopped here and the empty view
            // is left as showNotNetworkView set it.
            mRefreshLayout.finishRefresh();
        }else {
            mPresenter.getCompanyCoopList(currentPage,pageSize);
        }
    }

    private void refreshComplete(){
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishRefreshLoadMore();
        // Shows the empty view when the adapter has 0 items and hides it otherwise.
        if (mAdapter.getItemCount() < 1){
            showEmptyView();
        }else {
            hideEmptyView();
        }
    }

    @Override
    public void showCompanyCoopList(CompanyCoopBean coopBean) {
        // Refreshed on every response; load-more compares currentPage against this value.
        totalpage = coopBean.getTotalPages();
        if (coopBean.getResultList() != null && coopBean.getResultList().size() > 0){
            mCompanyCoopList.addAll(coopBean.getResultList());
            mAdapter.notifyDataSetChanged();
        }else {
            // An empty or null page leaves the list unchanged and only shows a toast. Stopping the
            // spinners is left to complete().
            ToastUtils.showToastShort("暂时没有数据");
        }
    }

    @Override
    public void complete() {
        refreshComplete();
    }
}
