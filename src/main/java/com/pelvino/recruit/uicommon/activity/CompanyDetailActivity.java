/*
 * Read-only company introduction screen whose content comes from one of two Intent extras: an
 * enterprise publicity bean or a cooperation result bean. initView reads the extras, binds the
 * title and text views and adds an edit button only when the is_company flag is set; initData then
 * fills the image and three text sections from whichever bean is present. initData relies on
 * initView having bound the views first.
 */
package com.pelvino.recruit.uicommon.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvino.recruit.R;
import com.pelvino.recruit.base.BaseFragmentActivity;
import com.pelvino.recruit.model.bean.CompanyCoopBean;
import com.pelvino.recruit.model.bean.SearchCompanyInfoBean;
import com.pelvino.recruit.model.utils.FrescoUtils;
import com.pelvino.recruit.uicompany.activity.CompanyIntroduceActivity;
import com.pelvino.recruit.widget.CustomTopTitleView;

public class CompanyDetailActivity extends BaseFragmentActivity {
    private SimpleDraweeView mViewIntroduceImage;
    private TextView mTvIntroduceHeader;
    private TextView mTvIntroduceBody;
    private TextView mTvIntroduceTail;
    private CustomTopTitleView mTitle;
    private SearchCompanyInfoBean.RecruitEnterprisePublicityInfoBean infoBean;
    private CompanyCoopBean.ResultListBean resultListBean;

    private boolean isCompany = false;

    @Override
    public void initView() {
        // Missing extras give false and null, so a plain launch shows the read-only page with
        // empty content.
        isCompany = getIntent().getBooleanExtra("is_company", false);
        infoBean = (SearchCompanyInfoBean.RecruitEnterprisePublicityInfoBean)
                getIntent().getSerializableExtra("company_introduce_data");
        resultListBean = (CompanyCoopBean.ResultListBean)
                getIntent().getSerializableExtra("company_detail_info");
        mTitle = (CustomTopTitleView) findViewById(R.id.view_company_detail_title);
        mTitle.setCenterTitle("企业介绍");
        mTitle.setTxtLeftIcon(R.mipmap.app_back_icon);
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (isCompany) {
            mTitle.setTxtRightIcon(R.mipmap.app_edit_icon);
            mTitle.setRightTxtListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The edit screen receives infoBean, which is null if this page was opened
                    // with only the cooperation bean.
                    Intent intent = new Intent(mActivity, CompanyIntroduceActivity.class);
                    intent.putExtra("company_introduce_data", infoBean);
                    startActivity(intent);
                    // The detail page is finished when the editor opens, so Back from the editor
                    // does not return here.
                    finish();
                }
            });
        }

        mViewIntroduceImage = (SimpleDraweeView) findViewById(R.id.view_company_introduce_image);
        mTvIntroduceHeader = (TextView) findViewById(R.id.tv_company_detail_header);
        mTvIntroduceBody = (TextView) findViewById(R.id.tv_company_detail_body);
        mTvIntroduceTail = (TextView) findViewById(R.id.tv_company_detail_tail);
    }

    @Override
    public int getContentView() {
        return R.layout.app_activity_company_detail;
    }

    @Override
    public void initData() {
        // infoBean wins when both extras are present; with neither, the views keep their layout
        // defaults.
        if (infoBean != null) {
            // An empty image URL is skipped in both branches, so nothing parses a missing URL.
            if (!TextUtils.isEmpty(infoBean.getTitleImgUrl())) {
                // FrescoUtils builds the controller that loads the parsed URL into the drawee
                // view.
                mViewIntroduceImage.setController(FrescoUtils.getController(Uri.parse(
                        infoBean.getTitleImgUrl()), mViewIntroduceImage));
            }
            mTvIntroduceHeader.setText(infoBean.getIntroductionHeader());
            mTvIntroduceBody.setText(infoBean.getIntroductionBody());
            mTvIntroduceTail.setText(infoBean.getFooterBody());
        } else if (resultListBean != null) {
            if (!TextUtils.isEmpty(resultListBean.getTitleImgUrl())) {
                mViewIntroduceImage.setController(FrescoUtils.getController(Uri.parse(
                        resultListBean.getTitleImgUrl()), mViewIntroduceImage));
            }
            mTvIntroduceHeader.setText(resultListBean.getIntroductionHeader());
            mTvIntroduceBody.setText(resultListBean.getIntroductionBody());
            mTvIntroduceTail.setText(resultListBean.getFooterBody());
        }
    }
}
