/*
 * Shows a read-only summary of a company's firm record received through the intent and offers an
 * edit shortcut. initView reads the RecruitFirmInfoBean from the "company_info" extra and binds
 * the views, and initData then fills them, so initData relies on initView having run first. Scale
 * and size are stored as codes and mapped to display text through Constant tables, and the licence
 * and authorisation images load as Fresco thumbnails.
 */
package com.pelvino.recruit.uicompany.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvino.recruit.R;
import com.pelvino.recruit.base.BaseFragmentActivity;
import com.pelvino.recruit.constant.Constant;
import com.pelvino.recruit.model.bean.SearchCompanyInfoBean;
import com.pelvino.recruit.model.utils.FrescoUtils;
import com.pelvino.recruit.widget.CustomTopTitleView;

public class LookCompanyInfoActivity extends BaseFragmentActivity {
    private CustomTopTitleView mTitle;
    private TextView mTvCompanyName;
    private TextView mTvCompanyScale;
    private TextView mTvCompanyCity;
    private TextView mTvRepresent;
    private TextView mTvRepresentIdCard;
    private TextView mTvCompanySize;
    private SimpleDraweeView mViewLicense;
    private SimpleDraweeView mViewShouQuan;
    private TextView mTvRegisterNum;
    private TextView mTvRegisterMoney;

    private SearchCompanyInfoBean.RecruitFirmInfoBean infoBean;

    @Override
    public void initView() {
        // Null when the screen is launched without the extra; initData then leaves every field
        // blank.
        infoBean = (SearchCompanyInfoBean.RecruitFirmInfoBean) getIntent().getSerializableExtra("company_info");

        mTitle = (CustomTopTitleView) findViewById(R.id.view_look_company_introduce_title);
        mTitle.setCenterTitle("企业资料");
        mTitle.setTxtLeftIcon(R.mipmap.app_back_icon);
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle.setTxtRightIcon(R.mipmap.app_edit_icon);
        // Hands the same bean on under "company_firm_info" to CompanyDataActivity and then
        // finishes, so this screen is not left on the back stack behind the editor.
        mTitle.setRightTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, CompanyDataActivity.class);
                intent.putExtra("company_firm_info", infoBean);
                startActivity(intent);

                finish();
            }
        });
        mTvCompanyName = (TextView) findViewById(R.id.tv_look_firm_info_company_name);
        mTvCompanyScale = (TextView) findViewById(R.id.tv_look_firm_info_company_scale);
        mTvCompanyCity = (TextView) findViewById(R.id.tv_look_firm_info_company_city);
        mTvRepresent = (TextView) findViewById(R.id.tv_look_firm_info_represent_name);
        mTvRepresentIdCard = (TextView) findViewById(R.id.tv_look_firm_info_represent_id_card);
        mTvCompanySize = (TextView) findViewById(R.id.tv_look_firm_info_company_size);
        mViewLicense = (SimpleDraweeView) findViewById(R.id.view_look_firm_license);
        mViewShouQuan = (SimpleDraweeView) findViewById(R.id.view_look_firm_shouquan);
        mTvRegisterNum = (TextView) findViewById(R.id.tv_look_firm_info_register_num);
        mTvRegisterMoney = (TextView) findViewById(R.id.tv_look_firm_info_register_money);

    }





    @Override
    public int getContentView() {
        return R.layout.cv_activity_look_company_introduce;
    }

    @Override
    public void initData() {
        if (infoBean != null) {
            mTvCompanyName.setText(infoBean.getFirmName());
            // Scale is looked up in Constant.INDUSTRY and size in Constant.COMPANY_SIZE, each
            // keyed by the code stored on the bean.
            mTvCompanyScale.setText(Constant.INDUSTRY.get(infoBean.getFirmScale()));
            // Province and city are joined with a single space; a missing part shows up as the
            // text null, since string concatenation is used.
            mTvCompanyCity.setText(infoBean.getProvinceName() + " " + infoBean.getCityName());
            mTvRepresent.setText(infoBean.getReprName());
            mTvRepresentIdCard.setText(infoBean.getReprIdcard());
            mTvCompanySize.setText(Constant.COMPANY_SIZE.get(infoBean.getFirmSize()));
            FrescoUtils.showThumb(Uri.parse(infoBean.getBizLicenseUrl()), mViewLicense);
            FrescoUtils.showThumb(Uri.parse(infoBean.getCertificationAuthority()), mViewShouQuan);
            mTvRegisterNum.setText(infoBean.getBizLicenseNo());
            // Registered capital is shown as the raw amount followed by the unit in parentheses,
            // so 500 becomes 500(万).
            mTvRegisterMoney.setText(infoBean.getRegAmt() + "(万)");
        }
    }

    /**
     * Puts the bean under "company_info", the key initView reads back, so callers do not need to
     * know the key.
     */
    public static void start(Activity mActivity, SearchCompanyInfoBean.RecruitFirmInfoBean infoBean){
        Intent intent = new Intent(mActivity,LookCompanyInfoActivity.class);
        intent.putExtra("company_info",infoBean);
        mActivity.startActivity(intent);
    }

}
