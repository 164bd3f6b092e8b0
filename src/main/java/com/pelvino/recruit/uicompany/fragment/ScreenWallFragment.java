/*
 * Screens video resumes for a company user, with a banner carousel on top and a paged grid of
 * resumes filtered by a city code and a search keyword (firmDuty). The city name comes from
 * LocationUtils or from SwitchCityActivity. When only a name is known, mPresenter.query resolves
 * it and answers through showCityInfo, which then requests the list. The keyword comes from
 * SearchActivity. A city switch, a keyword change, pull-to-refresh or a RefreshVideoResumeEvent
 * each reset currentPage to 1, clear the adapter and request a page. showVideoResumes appends the
 * rows and records totalPage, and complete() stops the refresh animations and toggles the empty
 * view.
 */
package com.pelvino.recruit.uicompany.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.IconHintView;
import com.pelvino.recruit.R;
import com.pelvino.recruit.base.BaseLazyFragment;
import com.pelvino.recruit.event.RefreshVideoResumeEvent;
import com.pelvino.recruit.model.bean.BannerBean;
import com.pelvino.recruit.model.bean.CityBean;
import com.pelvino.recruit.model.bean.VideoResumeBean;
import com.pelvino.recruit.presenter.impl.ScreenWallImpl;
import com.pelvino.recruit.support.OnInviteListener;
import com.pelvino.recruit.uicompany.activity.SearchActivity;
import com.pelvino.recruit.uicompany.activity.SwitchCityActivity;
import com.pelvino.recruit.uicompany.adapter.VideoResumeAdapter;
import com.pelvino.recruit.uicompany.view.ScreenWallView;
import com.pelvino.recruit.utils.LocationUtils;
import com.pelvino.recruit.utils.NetUtils;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.CustomExpandGridView;
import com.pelvino.recruit.widget.CustomTopTitleView;
import com.pelvino.recruit.widget.adapter.CustomIndicatorAdapter;
import com.pelvino.recruit.widget.dialog.SendInviteDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 轮播图、视频简历展示和搜索功能
 */
public class ScreenWallFragment extends BaseLazyFragment implements ScreenWallView, OnInviteListener {

    private CustomTopTitleView mTitle;
    private RollPagerView mPagerView;
    private List<BannerBean.ListObjectBean> mBannerList = new ArrayList<>();
    private CustomIndicatorAdapter mPagerAdapter;
    private ScreenWallImpl mPresenter;
    /**
     * An empty cityCode means no city is known yet; showCityInfo and onRefresh check it before
     * asking for resumes.
     */
    private String cityCode = "";
    /**
     * firmDuty holds the search keyword, and an empty value means no filter. It is sent with every
     * list request, so it stays applied across refreshes and city changes.
     */
    private String firmDuty = "";
    private static final int LOCATION_REQ_CODE = 1; // 定位请求码
    /*** 视频简历列表 **/
    private CustomExpandGridView mVideoResumeGridView;
    private List<VideoResumeBean.ResultListBean> mVideoResumeList = new ArrayList<>();
    private VideoResumeAdapter mAdapter;
    /**
     * currentPage starts at 1 and only moves past 1 through load-more; each request asks for
     * pagesize (6) rows.
     */
    private int currentPage = 1;
    private int pagesize = 6;
    /**
     * totalPage stays 0 until the first resume response arrives, so a load-more before that
     * requests nothing.
     */
    private int totalPage;
    private MaterialRefreshLayout mRefreshLayout;
    private ScrollView mScrollView;

    private RelativeLayout mLayoutSearch;
    private TextView mTvSearchKeyWord;
    private ImageView mIvSearchDelete;

    private SendInviteDialog sendInviteDialog;


    @Override
    public int getContentViewId() {
        return R.layout.cv_fragment_screen_wall;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitle = (CustomTopTitleView) findViewById(R.id.view_cv_screen_wall_fragment_title);
        mTitle.setCenterTitle("筛选墙");
        mTitle.setTxtLeftIcon(R.mipmap.cv_location_icon);
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, SwitchCityActivity.class);
                // Request code 0 marks the city switch, and onActivityResult uses it to tell this
                // result apart from the search, which uses code 1.
                startActivityForResult(intent, 0);
            }
        });

        LocationUtils.getInstance().setOnLocationListener(new LocationUtils.OnLocationListener() {

            @Override
            public void onDetailLocation(BDLocation bdLocation) {
                mTitle.setLeftTitle(bdLocation.getCity().toString());
                /*** 解析城市Code **/
                mPresenter.query(bdLocation.getCity().toString());
            }

            @Override
            public void onLocationFailure(String errorMsg) {
                mTitle.setLeftTitle(errorMsg);
                showEmptyView();
            }
        });

        /***需要权限时, 初始化定位 **/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//如果 API level 是大于等于 23(Android 6.0) 时
            //判断是否具有权限
            if (ContextCompat.checkSelfPermission(mActivity,
                    android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQ_CODE);
            } else {
                LocationUtils.getInstance().start();
            }
        } else {
            LocationUtils.getInstance().start();
        }

        mPagerView = (RollPagerView) findViewById(R.id.view_cv_screen_wall_pager_view);
        mRefreshLayout = (MaterialRefreshLayout) findViewById(R.id.view_screen_wall_refresh_layout);
        // Load-more is enabled so that refreshListener.onRefreshLoadMore can fetch further pages.
        mRefreshLayout.setLoadMore(true);
        mRefreshLayout.setMaterialRefreshListener(refreshListener);
        mVideoResumeGridView = (CustomExpandGridView) findViewById(R.id.view_cv_screen_wall_grid_view);
        mScrollView = (ScrollView) findViewById(R.id.sv_screen_wall);

        mLayoutSearch = (RelativeLayout) findViewById(R.id.rl_cv_screen_wall_search_layout);
        mTvSearchKeyWord = (TextView) findViewById(R.id.tv_screen_wall_search_key_word);
        mIvSearchDelete = (ImageView) findViewById(R.id.iv_screen_wall_search_delete);
        mLayoutSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getContext(), SearchActivity.class), 1);
            }
        });
        mIvSearchDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting only acts when a keyword is shown. It clears the keyword, goes back to
                // page 1 and empties the grid, then reloads for the same city without a filter.
                if (!TextUtils.isEmpty(mTvSearchKeyWord.getText().toString())) {
                    mTvSearchKeyWord.setText("");
                    firmDuty = "";
                    currentPage = 1;
                    if (mAdapter.getCount() > 0) {
                        mAdapter.clear();
                    }
                    mPresenter.getVideoResumeList(cityCode, firmDuty, currentPage, pagesize);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The banner adapter is built on mBannerList itself, so showBanners refills that list in
        // place and only needs to notify.
        mPagerAdapter = new CustomIndicatorAdapter(mActivity, mPagerView, mBannerList, false);
        mPagerView.setAdapter(mPagerAdapter);
        mPagerView.setHintView(new IconHintView(getContext(), R.drawable.cv_screen_wall_viewpager_cicle_orange, R.drawable.cv_screen_wall_viewpager_cicle_gray));
        mPagerAdapter.notifyDataSetChanged();
        mPresenter = new ScreenWallImpl(getContext(), this);
        /*** 当网络不可用时, 不显示数据, 网络加载错误页面, 否则刷新列表 **/
        if (!NetUtils.isNetEnabled(mActivity)) {
            showNotNetworkView();
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.autoRefresh();
            mPresenter.getBannerList();
            mPresenter.initialized();
        }
        // The adapter is created once and reused; it is backed by mVideoResumeList.
        if (mAdapter == null) {
            mAdapter = new VideoResumeAdapter(mActivity, mVideoResumeList);
            mAdapter.setOnInviteListener(this);
        }
        mVideoResumeGridView.setFocusable(false);
        mVideoResumeGridView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        // The subscription is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);// 订阅EventBus
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        // Location is stopped whenever the fragment pauses, and again on destroy.
        LocationUtils.getInstance().stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocationUtils.getInstance().stop();
        EventBus.getDefault().unregister(this);// 注销EventBus
    }

    @Override
    public void showBanners(List<BannerBean.ListObjectBean> bannerlist) {
        // A null or empty banner list leaves the current banners on screen instead of clearing
        // them.
        if (null != bannerlist && bannerlist.size() > 0) {
            mBannerList.clear();
            mBannerList.addAll(bannerlist);
            mPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showVideoResumes(VideoResumeBean videoResumeBean) {
        if (null != videoResumeBean) {
            // Every response overwrites totalPage and appends its rows rather than replacing them.
            // Every page-1 path therefore clears the adapter first.
            totalPage = videoResumeBean.getTotalPages();
            mAdapter.setCompanyStatus(videoResumeBean.getStatus());
            if (null != videoResumeBean.getResultList() && videoResumeBean.getResultList().size() > 0) {
                mAdapter.addAll(videoResumeBean.getResultList());
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showCityInfo(List<CityBean.DataBean> cityBeen) {
        if (null != cityBeen && cityBeen.size() > 0) {
            // Only the first match's code is used. If the list is null or empty, cityCode keeps
            // its previous value, and the request below goes out with that old code if it is not
            // empty.
            cityCode = cityBeen.get(0).getCode();
        }
        if (!TextUtils.isEmpty(cityCode)) {
            mPresenter.getVideoResumeList(cityCode, firmDuty, currentPage, pagesize);
        } else {
            showEmptyView();
            ToastUtils.showToastShort("无法定位到当前城市，请手动选择城市");
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void complete() {
        refreshComplete();
        // The empty view stays up while there is no city code or the grid has no rows.
        if (!TextUtils.isEmpty(cityCode) && mAdapter.getCount() >= 1) {
            hideEmptyView();
        } else {
            showEmptyView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                // SwitchCityActivity returns a city name and a code in the extras. When the code
                // is empty, the name just written to the title is resolved through
                // mPresenter.query instead.
                mTitle.setLeftTitle(data.getExtras().getString("SWITCH_TO_CITY"));
                cityCode = data.getExtras().getString("SWITCH_TO_CITY_CODE");
                currentPage = 1;
                if (mAdapter.getCount() >= 0) {
                    mAdapter.clear();
                }
                if (TextUtils.isEmpty(cityCode)) {
                    /*** 解析城市Code **/
                    mPresenter.query(mTitle.getmTvLeft().getText().toString());
                } else {
                    mPresenter.getVideoResumeList(cityCode, firmDuty, currentPage, pagesize);
                }
            }
        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // The keyword returned by SearchActivity is shown in the search bar and reloads
                // the list from page 1 for the current city.
                firmDuty = data.getExtras().getString("SEARCH_KEY_WORD");
                mTvSearchKeyWord.setText(firmDuty);
                currentPage = 1;
                if (mAdapter.getCount() >= 0) {
                    mAdapter.clear();
                }
                mPresenter.getVideoResumeList(cityCode, firmDuty, currentPage, pagesize);
            }
        }
    }

    private MaterialRefreshListener refreshListener = new MaterialRefreshListener() {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            /*** 下拉刷新轮播图和视频简历墙 **/
            currentPage = 1;
            // The grid is emptied before page 1 is requested, because showVideoResumes appends.
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
            if (!TextUtils.isEmpty(cityCode)) {
                mPresenter.getBannerList();
                mPresenter.getVideoResumeList(cityCode, firmDuty, currentPage, pagesize);
            } else {
                // With no city code nothing is requested, so the refresh animation is ended here,
                // since complete() will not be called.
                showEmptyView();
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
                refreshComplete();
            }
        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            // The page is raised before the check; with no request it is stepped back, so the next
            // pull asks for the page after the last one loaded.
            currentPage++;
            // For example, with totalPage 3 and currentPage 3, the increment gives 4, which is
            // greater than 3. The page steps back to 3 and the spinner stops without a request.
            if (currentPage > totalPage) {
                currentPage--;
                refreshComplete();
            } else {
                mPresenter.getVideoResumeList(cityCode, firmDuty, currentPage, pagesize);
            }
        }
    };

    /**
     * Both the pull and the load-more animations are finished, so one call works for whichever was
     * running.
     */
    private void refreshComplete() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishRefreshLoadMore();
    }

    /**
     * Posts from startRefreshVideoResumeList land here on the main thread. They reload page 1 with
     * the current city code and keyword.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshVideoResumeThread(RefreshVideoResumeEvent event) {
        currentPage = 1;
        if (mVideoResumeList != null) {
            mAdapter.clear();
        }
        mAdapter.notifyDataSetChanged();
        mPresenter.getVideoResumeList(cityCode, firmDuty, currentPage, pagesize);
    }

    /**
     * A static entry point, so other screens can trigger a reload without a reference to this
     * fragment.
     */
    public static void startRefreshVideoResumeList() {
        EventBus.getDefault().post(new RefreshVideoResumeEvent());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case LOCATION_REQ_CODE:
                // Only the first result is checked because a single permission was requested. If
                // it is denied, location never starts and the title keeps its previous text.
                if (grantResults != null && grantResults.length > 0) {
                    boolean isGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (isGranted) {
                        LocationUtils.getInstance().start();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onInviteListener(String jobSeekersUserId) {
        // The dialog is created on first use and reused; the job seeker's id is set before every
        // show so it matches the tapped resume.
        if (sendInviteDialog == null) {
            sendInviteDialog = new SendInviteDialog(mActivity);
        }
        sendInviteDialog.setJobSeekersUserId(jobSeekersUserId);
        sendInviteDialog.show();
    }
}
