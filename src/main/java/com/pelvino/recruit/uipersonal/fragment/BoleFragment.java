/*
 * Shows a paged list of invitations with pull-to-refresh and load-more, and reloads it when a
 * RefreshBoleEvent arrives on the EventBus. The refresh listener, the event handler and initData
 * ask the presenter for one page at a time. The presenter answers through showInviteList, failure
 * or complete, and each of these ends in refreshComplete. currentPage, totalpage and mInviteList
 * are shared by all these paths. The adapter holds mInviteList, so clearing it or adding to it,
 * followed by notifyDataSetChanged, is how rows change on screen.
 */
package com.pelvino.recruit.uipersonal.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.pelvino.recruit.R;
import com.pelvino.recruit.base.BaseLazyFragment;
import com.pelvino.recruit.event.RefreshBoleEvent;
import com.pelvino.recruit.model.bean.InvitationListBean;
import com.pelvino.recruit.presenter.impl.BolePresenterImpl;
import com.pelvino.recruit.uipersonal.adapter.BoleAdapter;
import com.pelvino.recruit.uipersonal.view.BoleView;
import com.pelvino.recruit.utils.NetUtils;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.CustomTopTitleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoleFragment extends BaseLazyFragment implements BoleView {


    private CustomTopTitleView mTitle;

    private MaterialRefreshLayout mRefreshLayout;
    private RecyclerView mRvInvite;

    /**
     * 1-based number of the page last requested. Load-more steps it up, and any reload sets it
     * back to 1.
     */
    private int currentPage = 1;
    private int pageSize = 10;

    /**
     * The adapter is built over this same list object, so it must be changed in place and never
     * replaced.
     */
    private List<InvitationListBean.ResultListBean> mInviteList = new ArrayList<>();
    private BoleAdapter boleAdapter;
    private BolePresenterImpl mPresenter;
    /**
     * Taken from the latest response; while it stays 0, load-more never sends a request.
     */
    private int totalpage;

    private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {

        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            // 更新数据
            currentPage = 1;
            // The list is cleared first so that page 1 replaces the old rows instead of being
            // appended after them.
            if (mInviteList != null && mInviteList.size() > 0){
                mInviteList.clear();
                boleAdapter.notifyDataSetChanged();
            }
            // With no network no request is made and no presenter callback will come, so
            // refreshComplete is called here to stop the spinner.
            if (!NetUtils.isNetEnabled(mActivity)){
                showNotNetworkView();
                refreshComplete();
            }else {
                mPresenter.getInviteList(currentPage,pageSize);
            }
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            // 加载更多
            currentPage ++;
            // totalpage is 0 until the first response arrives, so load-more does nothing before
            // then. With 3 pages, pages 2 and 3 load and the fourth pull only stops the spinner;
            // a pull that sends no request gives its page back.
            if (currentPage <= totalpage){
                // The request runs after a one-second delay. A reload from page 1 within that
                // second resets currentPage, and the stale load-more is then dropped.
                final int page = currentPage;
                mRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (page == currentPage){
                            mPresenter.getInviteList(currentPage,pageSize);
                        }
                    }
                },1000);
            }else {
                currentPage --;
                refreshComplete();
            }
        }
    };

    @Override
    public int getContentViewId() {
        return R.layout.pv_fragment_bole;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitle = (CustomTopTitleView) findViewById(R.id.view_bole_fragment_title);
        mTitle.setCenterTitle("伯乐识我");
        mRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.view_pv_bole_refresh_layout);
        mRvInvite = (RecyclerView) findViewById(R.id.rv_pv_bole_list);
        mRvInvite.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvInvite.setItemAnimator(new DefaultItemAnimator());
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(refreshListener);
        // Paired with the unregister in onDestroy; the event handler below runs only while this
        // registration holds.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // refreshListener and refreshBoleListThread use boleAdapter and mPresenter, and both are
        // assigned only here.
        boleAdapter = new BoleAdapter(mActivity,mInviteList);
        mRvInvite.setAdapter(boleAdapter);
        mPresenter = new BolePresenterImpl(getContext(),this);
        if (!NetUtils.isNetEnabled(mActivity)){
            showNotNetworkView();
        }else {
            hideEmptyView();
            mPresenter.getInviteList(currentPage,pageSize);
        }
    }

    /**
     * Stops both the pull-down and the load-more spinners. The empty view is shown when the
     * adapter has 0 items and hidden otherwise.
     */
    private void refreshComplete(){
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishRefreshLoadMore();
        if (boleAdapter.getItemCount() < 1){
            showEmptyView();
        }else {
            hideEmptyView();
        }
    }

    @Override
    public void showInviteList(InvitationListBean listBean) {
        // Updated on every response, including one with no rows, so the load-more limit follows
        // the server's latest count.
        totalpage = listBean.getTotalPages();
        if (listBean.getResultList() != null && listBean.getResultList().size() > 0){
            mInviteList.addAll(listBean.getResultList());
            boleAdapter.notifyDataSetChanged();
        }else {
            // An empty or null page leaves the list unchanged and only shows a toast.
            ToastUtils.showToastShort("暂时没有数据");
        }
        refreshComplete();
    }

    @Override
    public void failure() {
        // A failed load-more gives its page back, so the next pull asks for it again.
        if (currentPage > 1){
            currentPage --;
        }
        refreshComplete();
    }

    @Override
    public void complete() {
        refreshComplete();
    }

    //发送事件，刷新邀请列表
    public static void startRefreshBoleList(){
        // Posts to the default bus, so every registered instance of this fragment reloads.
        EventBus.getDefault().post(new RefreshBoleEvent());
    }

    /**
     * MAIN delivery keeps the list and adapter changes on the UI thread even when the event is
     * posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshBoleListThread(RefreshBoleEvent event){
        // Reloads from the first page like a pull-down refresh, so no row shows twice.
        currentPage = 1;
        mInviteList.clear();
        boleAdapter.notifyDataSetChanged();
        mPresenter.getInviteList(currentPage,pageSize);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
