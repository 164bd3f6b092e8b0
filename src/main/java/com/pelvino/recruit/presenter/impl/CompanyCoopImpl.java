/*
 * Fetches pages of the company cooperation list for the current user and hands them to
 * CompanyCoopView. loaddingDialog covers each request and is dismissed on both outcomes, after
 * which the view's complete() is called. On failure the view receives no data and no message is
 * shown; only the dialog closes and complete() runs.
 */
package com.pelvino.recruit.presenter.impl;

import android.content.Context;

import com.pelvino.recruit.model.bean.CompanyCoopBean;
import com.pelvino.recruit.model.http.RecruitService;
import com.pelvino.recruit.model.http.RequestCallBack;
import com.pelvino.recruit.model.utils.DataStorageUtils;
import com.pelvino.recruit.presenter.BasePresenter;
import com.pelvino.recruit.uipersonal.view.CompanyCoopView;
import com.pelvino.recruit.widget.dialog.LoaddingDialog;

/**
 * @类名 CompanyCoopImpl
 * @包名 com.pelvino.recruit.presenter.impl
 * @描述 企业合作
 */
public class CompanyCoopImpl implements BasePresenter {

    private Context mContext;

    private CompanyCoopView mView;

    private LoaddingDialog loaddingDialog;

    public CompanyCoopImpl(Context mContext, CompanyCoopView mView) {
        this.mContext = mContext;
        this.mView = mView;
        loaddingDialog = new LoaddingDialog(mContext);
    }

    @Override
    public void initialized() {

    }

    /**
     * @param currentPage 当前页
     * @param pageSize    每页请求页面大小
     * @Description:获取企业合作列表
     */
    public void getCompanyCoopList(int currentPage, int pageSize) {
        loaddingDialog.show();
        // Page values pass through unchanged; each call shows the one shared dialog, so
        // overlapping calls use the same dialog instance.
        RecruitService.getCompanyCoopList(DataStorageUtils.getUserId(), currentPage, pageSize,
                new RequestCallBack<CompanyCoopBean>() {
                    @Override
                    public void onSuccess(CompanyCoopBean data) {
                        mView.showCompanyCoopList(data);
                        loaddingDialog.dismiss();
                        mView.complete();
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // Same teardown order as success minus the data call: dismiss first, then
                        // complete().
                        loaddingDialog.dismiss();
                        mView.complete();
                    }
                });
    }
}
