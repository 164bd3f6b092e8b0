/*
 * Shows the company's home screen (phone number, audit status and bound email) and routes taps to
 * the matching screens based on the last company info received. initData builds a CompanyHomeImpl
 * and calls initialized(), and the view callback getCompanyFirmInfo stores the reply in
 * companyInfoBean and fills the text views. The click handlers read that stored bean, so taps on
 * the auth and introduce rows do nothing until a reply has arrived. Any code can call the static
 * postSearchCompanyInfo to post an event, which makes each registered instance call initialized()
 * again. The fragment is registered on the default EventBus in initData and unregistered in
 * onDestroy.
 */
package com.pelvino.recruit.uicompany.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvino.recruit.R;
import com.pelvino.recruit.base.AcitivityManager;
import com.pelvino.recruit.base.BaseLazyFragment;
import com.pelvino.recruit.constant.Constant;
import com.pelvino.recruit.event.SearchcompanyInfoEvent;
import com.pelvino.recruit.model.bean.SearchCompanyInfoBean;
import com.pelvino.recruit.model.utils.DataStorageUtils;
import com.pelvino.recruit.presenter.BasePresenter;
import com.pelvino.recruit.presenter.impl.CompanyHomeImpl;
import com.pelvino.recruit.uicommon.activity.CompanyDetailActivity;
import com.pelvino.recruit.uicommon.activity.LoginActivity;
import com.pelvino.recruit.uicompany.activity.BindEmailActivity;
import com.pelvino.recruit.uicompany.activity.CompanyDataActivity;
import com.pelvino.recruit.uicompany.activity.CompanyIntroduceActivity;
import com.pelvino.recruit.uicompany.activity.LookCompanyInfoActivity;
import com.pelvino.recruit.uicompany.view.CompanyHomeView;
import com.pelvino.recruit.utils.FormatUtils;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.CustomTopTitleView;
import com.pelvino.recruit.widget.InfoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 公司信息首页Fragment
 */

public class CompanyFragment extends BaseLazyFragment implements CompanyHomeView {

    private CustomTopTitleView mTitle;//自定义顶部标题
    private LinearLayout mLlAuth;//认证信息
    private LinearLayout mRlJieshao;//公司介绍
    private LinearLayout mRlEmail;//绑定邮箱
    private TextView mFirmStatus;//信息状态
    private TextView mPhoneNum;
    private TextView mTvEmail;
    private Button mBtnExit;
    /**
     * Null until the first getCompanyFirmInfo call, and replaced by each later reply.
     */
    private SearchCompanyInfoBean companyInfoBean;//公司信息
    private InfoView mViewAuth;

    private CompanyHomeImpl mpresenter;
    private BasePresenter mPresenter;
    /**
     * Starts empty so that the bind-email row passes "" if tapped before any reply.
     */
    private String emailAddress = "";

    @Override
    public int getContentViewId() {
        return R.layout.cv_fragment_company;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitle = (CustomTopTitleView) findViewById(R.id.view_cv_company_fragment_title);
        mTitle.setCenterTitle("企业首页");

        mLlAuth = (LinearLayout) findViewById(R.id.ll_company_fragment_auth);
        mLlAuth.setOnClickListener(onClickListener);
        mRlJieshao = (LinearLayout) findViewById(R.id.rl_company_fragment_jieshao);
        mRlJieshao.setOnClickListener(onClickListener);
        mRlEmail = (LinearLayout) findViewById(R.id.rl_company_fragment_email);
        mRlEmail.setOnClickListener(onClickListener);


        mFirmStatus = (TextView) findViewById(R.id.tv_company_fragment_auth_content);
        mTvEmail = (TextView) findViewById(R.id.tv_company_fragment_email_content);
        mPhoneNum = (TextView) findViewById(R.id.tv_company_fragment_tel_content);
        mBtnExit = (Button) findViewById(R.id.btn_exit_app);
        mBtnExit.setOnClickListener(onClickListener);


    }

    @Override
    protected void initData() {
        // The presenter is assigned before registering on EventBus, so searchCompanyInfoThread
        // never runs with a null mpresenter.
        mpresenter = new CompanyHomeImpl(mActivity, this);
        mpresenter.initialized();
        // Events posted before this registration are not delivered to this instance.
        EventBus.getDefault().register(this);
    }

    /**
     * Maps the numeric firm status to the enum: 0 gives AUDITING, 1 gives AUDIT_SUCCESS and 2
     * gives AUDIT_FAILURE. Any other value, such as -1 or 5, also falls back to AUDITING, so the
     * result is never null and the switch on it below always hits a case.
     */
    private Constant.FirmStatus getFirmStatus(int status) {
        Constant.FirmStatus firmStatus = null;
        switch (status) {
            case 0:
                firmStatus = Constant.FirmStatus.AUDITING;
                break;
            case 1:
                firmStatus = Constant.FirmStatus.AUDIT_SUCCESS;
                break;
            case 2:
                firmStatus = Constant.FirmStatus.AUDIT_FAILURE;
                break;
            default:
                firmStatus = Constant.FirmStatus.AUDITING;
                break;
        }
        return firmStatus;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_company_fragment_auth:

                    // The status below is read from companyInfoBean, which is only set once the
                    // presenter has replied; until then the tap does nothing.
                    if (DataStorageUtils.getCompanyInfo() != null && companyInfoBean != null) {
                        // The same mapping drives the label set in getCompanyFirmInfo, so the
                        // status text and the tap behaviour agree.
                        Constant.FirmStatus status = getFirmStatus(companyInfoBean.getRecruitFirmInfo().getStatus());
                        switch (status) {
                            case AUDITING:
                                //审核中，不能修改
                                ToastUtils.showToastShort("您提交的资料正在审核中，请耐心等待");
                                break;
                            case AUDIT_SUCCESS:
                                // An approved firm's details are only opened for viewing, while a
                                // failed audit opens the editable CompanyDataActivity with the
                                // current firm info.
                                LookCompanyInfoActivity.start(mActivity,companyInfoBean.getRecruitFirmInfo());
                                break;
                            case AUDIT_FAILURE:
                                //审核失败，可以重新修改
                                Intent intent = new Intent(mActivity, CompanyDataActivity.class);
                                intent.putExtra("company_firm_info", companyInfoBean.getRecruitFirmInfo());
                                startActivity(intent);
                                break;
                        }
                    }

                    break;
                case R.id.rl_company_fragment_jieshao:
                    // With publicity info present the detail screen opens in company mode with
                    // that data; without it the empty introduce form opens instead. Before the
                    // presenter's first reply the tap does nothing.
                    if (companyInfoBean == null) {
                        break;
                    }
                    if (companyInfoBean.getRecruitEnterprisePublicityInfo() != null) {
                        Intent intent = new Intent(mActivity, CompanyDetailActivity.class);
                        intent.putExtra("is_company", true);
                        intent.putExtra("company_introduce_data", companyInfoBean.getRecruitEnterprisePublicityInfo());
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(getContext(), CompanyIntroduceActivity.class));
                    }
                    break;
                case R.id.rl_company_fragment_email:
                    // Passes the raw email from the last reply, which may be empty, rather than
                    // the "未绑定" label shown on screen.
                    BindEmailActivity.start(mActivity, emailAddress);
                    break;
                case R.id.btn_exit_app:
                    // The login screen is started before exitApplication is called on the
                    // AcitivityManager singleton.
                    startActivity(new Intent(mActivity, LoginActivity.class));
                    AcitivityManager.getInstance().exitApplication();
                    break;

            }
        }


    };

    @Override
    public void getCompanyFirmInfo(SearchCompanyInfoBean infoBean) {
        // Stored first so that the click handlers see the new data even if a later line in this
        // method fails.
        this.companyInfoBean = infoBean;
        String phoneNum = infoBean.getRecruitFirmInfo().getCell();
        // A null or empty cell shows a fallback message. Otherwise the number is formatted by
        // formatPhoneNumberN3S4N4, which the name suggests groups it as 3-4-4 digits.
        mPhoneNum.setText(TextUtils.isEmpty(phoneNum) ? "手机号码获取失败" : FormatUtils.formatPhoneNumberN3S4N4(phoneNum));
        // The label comes from the enum's content field, so an unknown status code shows the
        // AUDITING text.
        mFirmStatus.setText(getFirmStatus(infoBean.getRecruitFirmInfo().getStatus()).content);
        // Empty or null email shows "未绑定", while emailAddress below keeps the unformatted value
        // for BindEmailActivity.
        mTvEmail.setText(TextUtils.isEmpty(infoBean.getRecruitFirmInfo().getEmaill()) ? "未绑定" : infoBean.getRecruitFirmInfo().getEmaill());
        emailAddress = infoBean.getRecruitFirmInfo().getEmaill();
    }

    /**
     * Static so that other screens can trigger a reload without holding a reference. It reaches
     * only fragments that are currently registered.
     */
    public static void postSearchCompanyInfo() {
        EventBus.getDefault().post(new SearchcompanyInfoEvent());
    }

    @Subscribe
    public void searchCompanyInfoThread(SearchcompanyInfoEvent event) {
        mpresenter.initialized();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData so that a destroyed fragment no longer receives
        // reload events.
        EventBus.getDefault().unregister(this);
    }
}
