/*
 * Company-side home screen that pages between four fragments in a view pager driven only by a
 * bottom bar. Only the screen wall fragment exists at start; the ranking, company and invite
 * fragments are created on their first selection and appended to the list, so their page index
 * depends on the order they were first opened and is kept in each bar layout's tag. Other code can
 * switch to the company page through an EventBus event, which is handled while the activity is
 * registered. A granted location permission starts the shared locator, and two back presses within
 * two seconds close the screen.
 */
package com.pelvino.recruit.uicompany.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.pelvino.recruit.R;
import com.pelvino.recruit.base.BaseFragmentActivity;
import com.pelvino.recruit.event.OpenCompanyFragmentEvent;
import com.pelvino.recruit.model.bean.SearchCompanyInfoBean;
import com.pelvino.recruit.presenter.impl.CompanyHomeImpl;
import com.pelvino.recruit.uicompany.fragment.CompanyFragment;
import com.pelvino.recruit.uicompany.fragment.InviteFragment;
import com.pelvino.recruit.uicompany.fragment.RankingFragment;
import com.pelvino.recruit.uicompany.fragment.ScreenWallFragment;
import com.pelvino.recruit.uicompany.view.CompanyHomeView;
import com.pelvino.recruit.utils.LocationUtils;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.CustomViewPager;
import com.pelvino.recruit.widget.adapter.FragmentViewPagerAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  企业端主页
 */
public class CompanyHomeActivity extends BaseFragmentActivity implements CompanyHomeView{

    private CustomViewPager mViewPager;
    /**
     * Bottom-bar tabs; the selected state marks the current page, and the last three get an
     * Integer tag holding their page index once their fragment exists.
     */
    private LinearLayout mLayoutScreenWall, mLayoutRanking, mLayoutCompany, mLayoutInvite;
    /**
     * Shared with the adapter, in creation order: opening Invite then Ranking gives Invite index 1
     * and Ranking index 2.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private FragmentViewPagerAdapter mViewPagerAdapter;
    private ScreenWallFragment mScreenWallFragment;
    private RankingFragment mRankingFragment;
    private CompanyFragment mCompanyFragment;
    private InviteFragment mInviteFragment;

    private CompanyHomeImpl mPresenter;
    /**
     * Time of the previous back press in milliseconds; starting at 0 makes the first press always
     * show the toast.
     */
    private long lastBackTime = 0;
    private static final int EXTERNAL_STORAGE_REQ_CODE = 1;
    /**
     * Request code matched in onRequestPermissionsResult to react to the location grant.
     */
    private static final int OTHER_REQ_CODE = 2;

    @Override
    public int getContentView() {
        return R.layout.cv_activity_home;
    }

    @Override
    public void initView() {
        // Location is asked for together with phone state, and only when phone state is not yet
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(CompanyHomeActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(CompanyHomeActivity.this,
                        new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION},
                        OTHER_REQ_CODE);
            }
        }
        mViewPager = findViewById(R.id.view_cv_home_activity_view_pager);
        mLayoutScreenWall = findViewById(R.id.ll_cv_home_activity_bottom_bar_screen_wall_layout);
        mLayoutRanking = findViewById(R.id.ll_cv_home_activity_bottom_bar_ranking_layout);
        mLayoutCompany = findViewById(R.id.ll_cv_home_activity_bottom_bar_company_layout);
        mLayoutInvite = findViewById(R.id.ll_cv_home_activity_bottom_bar_invite_layout);
    }

    @Override
    public void initData() {
        mPresenter = new CompanyHomeImpl(mContext, this);
        mPresenter.initialized();

        if (mScreenWallFragment == null) {
            mScreenWallFragment = new ScreenWallFragment();
        }

        // The screen wall is always page 0, so its tab needs no tag.
        mFragmentList.add(mScreenWallFragment);
        mViewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mViewPagerAdapter);
        // A limit of 3 keeps all four pages alive once created, so switching tabs does not
        // recreate fragments.
        mViewPager.setOffscreenPageLimit(3);
        // Swiping is turned off, so pages change only through the bar or the event handler.
        mViewPager.setSlideEnable(false);
        mViewPager.setCurrentItem(0);
        mLayoutScreenWall.setSelected(true);
        mViewPagerAdapter.notifyDataSetChanged();

        mLayoutScreenWall.setOnClickListener(clickListener);
        mLayoutRanking.setOnClickListener(clickListener);
        mLayoutCompany.setOnClickListener(clickListener);
        mLayoutInvite.setOnClickListener(clickListener);

        // 注册EventBus
        EventBus.getDefault().register(this);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mLayoutScreenWall) {
                initBottomBar();
                mLayoutScreenWall.setSelected(true);
                mViewPager.setCurrentItem(0);
            } else if (v == mLayoutRanking) {
                initBottomBar();
                // On the first tap the fragment is appended and the adapter told before
                // setCurrentItem, so the new page exists when selected; its tag is the last index,
                // e.g. 2 if one other fragment was added earlier.
                if (mRankingFragment == null) {
                    mRankingFragment = new RankingFragment();
                    mFragmentList.add(mRankingFragment);
                    mViewPagerAdapter.notifyDataSetChanged();
                    mLayoutRanking.setTag(mFragmentList.size() -1);
                }
                mLayoutRanking.setSelected(true);
                // The tag is always set by the branch above on the first tap, so the unboxing cast
                // has a value.
                mViewPager.setCurrentItem((int) mLayoutRanking.getTag());
            } else if (v == mLayoutCompany) {
                initBottomBar();
                if (mCompanyFragment == null) {
                    mCompanyFragment = new CompanyFragment();
                    mFragmentList.add(mCompanyFragment);
                    mViewPagerAdapter.notifyDataSetChanged();
                    mLayoutCompany.setTag(mFragmentList.size() -1);
                }
                mLayoutCompany.setSelected(true);
                mViewPager.setCurrentItem((int) mLayoutCompany.getTag());
            } else if (v == mLayoutInvite) {
                initBottomBar();
                if (mInviteFragment == null) {
                    mInviteFragment = new InviteFragment();
                    mFragmentList.add(mInviteFragment);
                    mViewPagerAdapter.notifyDataSetChanged();
                    mLayoutInvite.setTag(mFragmentList.size() -1);
                }
                mLayoutInvite.setSelected(true);
                mViewPager.setCurrentItem((int) mLayoutInvite.getTag());
            }
        }
    };

    /**
     * 还原按钮选择状态
     */
    private void initBottomBar() {
        // Clearing all four first means only the tab selected afterwards shows as current.
        mLayoutScreenWall.setSelected(false);
        mLayoutRanking.setSelected(false);
        mLayoutCompany.setSelected(false);
        mLayoutInvite.setSelected(false);
    }

    @Override
    public void getCompanyFirmInfo(SearchCompanyInfoBean infoBean) {

    }

    /**
     * Static so any code can ask for the company page; the event reaches this activity only
     * between its register and unregister calls.
     */
    public static void openCompanyFragment() {
        EventBus.getDefault().post(new OpenCompanyFragmentEvent());
    }

    /**
     * Repeats the company tab steps on the main thread, sharing the same lazily created fragment
     * and tag, so the tab and the event always show the same page.
     */
    @Subscribe(threadMode= ThreadMode.MAIN)
    public void openCompanyFragmentThread(OpenCompanyFragmentEvent event) {
        initBottomBar();
        if (mCompanyFragment == null) {
            mCompanyFragment = new CompanyFragment();
            mFragmentList.add(mCompanyFragment);
            mViewPagerAdapter.notifyDataSetChanged();
            mLayoutCompany.setTag(mFragmentList.size() -1);
        }
        mLayoutCompany.setSelected(true);
        mViewPager.setCurrentItem((int) mLayoutCompany.getTag());
    }

    @Override
    protected void onDestroy() {
        // Unregistering here balances the registration in initData, so events stop reaching a
        // destroyed activity.
        super.onDestroy();
        // 注销EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == OTHER_REQ_CODE) {
            // The wall's own location request, made while this one is pending, comes back empty,
            // so the location granted here starts the locator as the wall would.
            for (int i = 0; i < grantResults.length; i++) {
                // Results are parallel to the permission names, so the location entry is found by
                // name; if location is denied, nothing starts.
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])
                        && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    LocationUtils.getInstance().start();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 5000 ms after a press at 0 shows the toast; a press at 6500 ms is
        // 1500 ms later, within 2000, so the activity finishes.
        if (System.currentTimeMillis() - lastBackTime > 2000) {
            ToastUtils.showToastShort("再按一次退出");
        } else {
            finish();
        }
        // Updated after both branches, so each toast starts a new two-second window.
        lastBackTime = System.currentTimeMillis();
    }
}
