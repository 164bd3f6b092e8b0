/*
 * Shows company rankings only when DataStorageUtils.getFirmStatus() is true. In that case the
 * screen is a pager with an interview-ranking page and a like-ranking page. Otherwise it shows a
 * placeholder whose button calls CompanyHomeActivity.openCompanyFragment(). initView binds the
 * views and click listeners, and initData picks the branch and builds the pager. onClick then
 * keeps the selected state of the two tab layouts in step with the pager index. Swiping is turned
 * off, so the tabs are the only way to change page.
 */
package com.pelvino.recruit.uicompany.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelvino.recruit.R;
import com.pelvino.recruit.base.BaseLazyFragment;
import com.pelvino.recruit.model.utils.DataStorageUtils;
import com.pelvino.recruit.uicompany.activity.CompanyHomeActivity;
import com.pelvino.recruit.widget.CustomTopTitleView;
import com.pelvino.recruit.widget.CustomViewPager;
import com.pelvino.recruit.widget.adapter.FragmentViewPagerAdapter;

import java.util.ArrayList;

/**
 * 看面试人气排行榜和点赞排行榜
 */
public class RankingFragment extends BaseLazyFragment implements View.OnClickListener {

    private CustomTopTitleView mTitle;
    private RelativeLayout mLayoutInterviewRank, mLayoutLikeRank;
    private CustomViewPager mViewPager;
    private LinearLayout mLayoutNoFirm;
    private RelativeLayout mLayoutFirm;
    private Button mBtnToFirm;

    private FragmentViewPagerAdapter mAdapter;
    /**
     * The order of this list sets the pager index: index 0 is the interview ranking and index 1 is
     * the like ranking. onClick passes these fixed indices to setCurrentItem.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();

    @Override
    public int getContentViewId() {
        return R.layout.cv_fragment_ranking;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitle = (CustomTopTitleView) findViewById(R.id.view_cv_ranking_fragment_title);
        mTitle.setCenterTitle("排行榜");
        mLayoutInterviewRank = (RelativeLayout) findViewById(R.id.rl_cv_ranking_interview_layout);
        mLayoutLikeRank = (RelativeLayout) findViewById(R.id.rl_cv_ranking_like_layout);
        mViewPager = (CustomViewPager) findViewById(R.id.view_cv_ranking_view_pager);
        mLayoutLikeRank.setOnClickListener(this);
        mLayoutInterviewRank.setOnClickListener(this);

        mLayoutNoFirm = (LinearLayout) findViewById(R.id.ll_ranking_no_firm_layout);
        mLayoutFirm = (RelativeLayout) findViewById(R.id.rl_ranking_firm_layout);
        mBtnToFirm = (Button) findViewById(R.id.btn_ranking_go_to_firm);
        mBtnToFirm.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The firm status decides which layout is visible, and mAdapter is only created inside
        // this branch.
        if (DataStorageUtils.getFirmStatus()) {
            mLayoutFirm.setVisibility(View.VISIBLE);
            mLayoutNoFirm.setVisibility(View.GONE);
            // 添加两个指定的Fragment
            mFragmentList.add(new InterViewRankingFragment());
            mFragmentList.add(new LikeRankingFragment());
            // The null check keeps one adapter if this runs more than once.
            if (mAdapter == null) {
                // 添加adapter; the pages are nested, so this fragment's child manager holds them
                mAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), mFragmentList);
            }
            mViewPager.setAdapter(mAdapter);
            // With sliding off, only the tab clicks in onClick move the pager, so the tab
            // highlight cannot drift from the visible page.
            mViewPager.setSlideEnable(false);
            // With only two pages, a limit of 1 keeps the page that is not shown alive, so
            // switching tabs does not rebuild it.
            mViewPager.setOffscreenPageLimit(1);
            mViewPager.setCurrentItem(0);
            // Only the interview tab is marked selected here, which matches item 0 set just above.
            mLayoutInterviewRank.setSelected(true);
            mAdapter.notifyDataSetChanged();
        } else {
            mLayoutFirm.setVisibility(View.GONE);
            mLayoutNoFirm.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_cv_ranking_interview_layout:
                // Each tab case sets both selected flags and the matching page index together, so
                // exactly one tab is highlighted.
                mLayoutInterviewRank.setSelected(true);
                mLayoutLikeRank.setSelected(false);
                mViewPager.setCurrentItem(0);
                mAdapter.notifyDataSetChanged();
                break;

            case R.id.rl_cv_ranking_like_layout:
                mLayoutInterviewRank.setSelected(false);
                mLayoutLikeRank.setSelected(true);
                mViewPager.setCurrentItem(1);
                mAdapter.notifyDataSetChanged();
                break;

            case R.id.btn_ranking_go_to_firm:
                // This is the placeholder's button, so it is only reachable when the firm status
                // was false.
                CompanyHomeActivity.openCompanyFragment();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
