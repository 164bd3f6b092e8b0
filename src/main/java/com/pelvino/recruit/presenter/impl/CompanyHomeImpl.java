/*
 * Loads the current user's company record for the company home screen and stores it locally before
 * handing it to CompanyHomeView. A loading dialog covers the request and closes on both outcomes;
 * a failure shows only the server message.
 */
package com.pelvino.recruit.presenter.impl;

import android.content.Context;

import com.pelvino.recruit.model.bean.SearchCompanyInfoBean;
import com.pelvino.recruit.model.http.RecruitService;
import com.pelvino.recruit.model.http.RequestCallBack;
import com.pelvino.recruit.model.utils.DataStorageUtils;
import com.pelvino.recruit.presenter.BasePresenter;
import com.pelvino.recruit.uicompany.view.CompanyHomeView;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.dialog.LoaddingDialog;

/**
 * @类名 CompanyHomeImpl
 * @包名 com.pelvino.recruit.presenter.impl
 * @描述 获取公司首页的公司信息
 */
public class CompanyHomeImpl implements BasePresenter {

    private Context mContext;

    private CompanyHomeView mView;

    private LoaddingDialog loaddingDialog;

    public CompanyHomeImpl(Context context, CompanyHomeView view) {
        mContext = context;
        mView = view;
        loaddingDialog = new LoaddingDialog(mContext);
    }

    @Override
    public void initialized() {
        loaddingDialog.show();
        RecruitService.getCompanyInfo(DataStorageUtils.getUserId(), new RequestCallBack<SearchCompanyInfoBean>() {
            @Override
            public void onSuccess(SearchCompanyInfoBean data) {
                // Only status 1 is stored as true; any other value, such as 0 or 2, stores false.
                // The status and the full record are both saved before the view is updated, so
                // both are already in storage by the time the view receives the data.
                DataStorageUtils.saveFirmStatus(data.getRecruitFirmInfo().getStatus() == 1);
                DataStorageUtils.saveCompanyInfo(data);
                mView.getCompanyFirmInfo(data);
                loaddingDialog.dismiss();

            }

            @Override
            public void onFailure(String errorMessage) {
                ToastUtils.showToastShort(errorMessage);
                loaddingDialog.dismiss();
            }
        });
    }
}
