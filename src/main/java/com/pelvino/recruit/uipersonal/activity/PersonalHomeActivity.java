/*
 * Shows the personal home screen: a pager of pages driven by a four-tab bottom bar, where only the
 * volunteer page exists at start and each other page is created on its first tap, appended to the
 * shared fragment list, and given its pager index in the tab's tag. The order of first taps
 * therefore decides page indexes. An event posted through EventBus opens the account center the
 * same way a tab tap does. Registration happens in initData and unregistration in onDestroy. Two
 * back presses within two seconds close the activity.
 */
package com.pelvino.recruit.uipersonal.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.pelvino.recruit.R;
import com.pelvino.recruit.base.BaseFragmentActivity;
import com.pelvino.recruit.event.OpenAccountCenterEvent;
import com.pelvino.recruit.uipersonal.fragment.AccountCenterFragment;
import com.pelvino.recruit.uipersonal.fragment.BoleFragment;
import com.pelvino.recruit.uipersonal.fragment.CompanyCoopFragment;
import com.pelvino.recruit.uipersonal.fragment.VolunteerFragment;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.CustomViewPager;
import com.pelvino.recruit.widget.adapter.FragmentViewPagerAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalHomeActivity extends BaseFragmentActivity {

    private CustomViewPager mViewPager;//Fragment 切换内容的ViewPager
    private FragmentViewPagerAdapter mViewPagerAdapter;//Fragment内容适配器
    /**
     * Grows in first-tap order, so indexes are not fixed per tab: tapping Company first gives it
     * index 1, then Bole gets index 2.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();//4个Fragment内容列表

    //底部bar布局
    private LinearLayout mLayoutVolunteer;
    private LinearLayout mLayoutBole;
    private LinearLayout mLayoutCompany;
    private LinearLayout mLayoutAccountCenter;

    //四个页面实例
    private VolunteerFragment mVolunteerFragment;
    private BoleFragment mBoleFragment;
    private CompanyCoopFragment mCompanyCoopFragment;
    private AccountCenterFragment mAccountCenterFragment;

    @Override
    public int getContentView() {
        return R.layout.pv_activity_home;
    }

    @Override
    public void initView() {
        //底部导航栏及viewpager
        mViewPager = (CustomViewPager) findViewById(R.id.view_home_activity_view_pager);
        mLayoutVolunteer = (LinearLayout) findViewById(R.id.ll_home_activity_bottom_bar_volunteer_layout);
        mLayoutBole = (LinearLayout) findViewById(R.id.ll_home_activity_bottom_bar_bole_layout);
        mLayoutCompany = (LinearLayout) findViewById(R.id.ll_home_activity_bottom_bar_company_layout);
        mLayoutAccountCenter = (LinearLayout) findViewById(R.id.ll_home_activity_bottom_bar_account_center_layout);
    }

    @Override
    public void initData() {

        if (mVolunteerFragment == null) {
            mVolunteerFragment = new VolunteerFragment();
        }

        mFragmentList.add(mVolunteerFragment);
        mViewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mViewPagerAdapter);
        // With a limit of three on each side and at most four pages, every page created so far
        // stays attached once built.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setSlideEnable(false);

        //设置首页导航按钮选中，并定位第一个页面
        mViewPager.setCurrentItem(0);
        mLayoutVolunteer.setSelected(true);
        mViewPagerAdapter.notifyDataSetChanged();


        // All four tabs share one listener, which tells them apart by view identity.
        mLayoutVolunteer.setOnClickListener(clickListener);
        mLayoutBole.setOnClickListener(clickListener);
        mLayoutCompany.setOnClickListener(clickListener);
        mLayoutAccountCenter.setOnClickListener(clickListener);

        //EventBus 注册
        EventBus.getDefault().register(this);

    }

    //底部按钮点击监听
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mLayoutVolunteer) {
                initBottomBar();
                mLayoutVolunteer.setSelected(true);
                mViewPager.setCurrentItem(0);
            } else if (v == mLayoutBole) {
                initBottomBar();
                //点到对应按钮时才加入对应的fragment, 同时在tag中存取其index

                if (mBoleFragment == null) {
                    // Adding the page and notifying the adapter before setCurrentItem lets the
                    // pager count include the new page; the tag then holds its index, e.g. size 2
                    // gives index 1.
                    mBoleFragment = new BoleFragment();
                    mFragmentList.add(mBoleFragment);
                    mViewPagerAdapter.notifyDataSetChanged();
                    mLayoutBole.setTag(mFragmentList.size() - 1);
                }

                mLayoutBole.setSelected(true);
                // The tag is only null before the first tap, and the branch above sets it on that
                // tap, so the cast always gets an index.
                mViewPager.setCurrentItem((Integer) mLayoutBole.getTag());

            } else if (v == mLayoutCompany) {
                initBottomBar();

                if (mCompanyCoopFragment == null) {
                    mCompanyCoopFragment = new CompanyCoopFragment();
                    mFragmentList.add(mCompanyCoopFragment);
                    mViewPagerAdapter.notifyDataSetChanged();
                    mLayoutCompany.setTag(mFragmentList.size() - 1);
                }

                mLayoutCompany.setSelected(true);
                mViewPager.setCurrentItem((Integer) mLayoutCompany.getTag());

            } else if (v == mLayoutAccountCenter) {
                initBottomBar();

                if (mAccountCenterFragment == null) {
                    // The event handler below shares this null check and tag, so whichever path
                    // runs first creates the page and records its index.
                    mAccountCenterFragment = new AccountCenterFragment();
                    mFragmentList.add(mAccountCenterFragment);
                    mViewPagerAdapter.notifyDataSetChanged();
                    mLayoutAccountCenter.setTag(mFragmentList.size() - 1);
                }

                mLayoutAccountCenter.setSelected(true);
                mViewPager.setCurrentItem((Integer) mLayoutAccountCenter.getTag());

            }
        }
    };

    /* 初始化底部bar, 按钮非选中， 后面再逐次条件选中*/
    private void initBottomBar() {
        // Clears every tab so the caller can select exactly one afterward.
        mLayoutVolunteer.setSelected(false);
        mLayoutBole.setSelected(false);
        mLayoutCompany.setSelected(false);
        mLayoutAccountCenter.setSelected(false);
    }


    /* 跳转“我的”用的eventbus, 在主线程处理 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openAccountCenterThread(OpenAccountCenterEvent openAccountCenterEvent) {
        // Repeats the account-center tap steps; it is delivered on the main thread because it
        // changes views and the adapter.
        initBottomBar();

        if (mAccountCenterFragment == null) {
            mAccountCenterFragment = new AccountCenterFragment();
            mFragmentList.add(mAccountCenterFragment);
            mViewPagerAdapter.notifyDataSetChanged();
            mLayoutAccountCenter.setTag(mFragmentList.size() - 1);
        }
        mLayoutAccountCenter.setSelected(true);
        mViewPager.setCurrentItem((Integer) mLayoutAccountCenter.getTag());
    }

    //通过EventBus发送事件, 打开“我的”页面
    public static void openAccountCenter() {
        // Only reaches a PersonalHomeActivity that is currently registered, between initData and
        // onDestroy.
        EventBus.getDefault().post(new OpenAccountCenterEvent());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Starts at 0, so the first press always gives a gap far above 2000 ms and only shows the
     * toast.
     */
    private long lastBackTime = 0;

    /**
     * 连续按两次返回键，才会finish activity
     */
    @Override
    public void onBackPressed() {

        // Presses at t and t+1500 ms finish the activity; a second press at t+2500 ms only shows
        // the toast again.
        if (System.currentTimeMillis() - lastBackTime > 2000) {
            ToastUtils.showToastShort("再按一次退出");
        } else {
            finish();
        }
        // Updated after every press, so each press starts a new two-second window.
        lastBackTime = System.currentTimeMillis();
    }

}
