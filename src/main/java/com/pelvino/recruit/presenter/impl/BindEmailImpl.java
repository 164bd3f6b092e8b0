/*
 * Binds an email address to the current user and, once the server accepts it, refreshes the
 * company screen and closes the activity given to the constructor. The address is sent as given,
 * with no local format check, and failures only show the server message.
 */
package com.pelvino.recruit.presenter.impl;

import android.app.Activity;

import com.pelvino.recruit.model.http.RecruitService;
import com.pelvino.recruit.model.http.RequestCallBack;
import com.pelvino.recruit.model.utils.DataStorageUtils;
import com.pelvino.recruit.presenter.BasePresenter;
import com.pelvino.recruit.uicompany.fragment.CompanyFragment;
import com.pelvino.recruit.uicompany.view.BindEmailView;
import com.pelvino.recruit.utils.ToastUtils;

/**
 * @类名 BindEmailImpl
 * @包名 com.pelvino.recruit.presenter.impl
 */
public class BindEmailImpl implements BasePresenter {

    private Activity mActivity;

    private BindEmailView mView;

    public BindEmailImpl(Activity mActivity, BindEmailView mView) {
        this.mActivity = mActivity;
        this.mView = mView;
    }

    /**
     * Nothing is loaded on start; all work begins in bindEmail().
     */
    @Override
    public void initialized() {

    }

    /**
     * 绑定邮箱
     */
    public void bindEmail(String email) {
        RecruitService.bindEmail(DataStorageUtils.getUserId(), email, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                ToastUtils.showToastShort(data);
                // The refresh request is posted before finish(), and only on success; on failure
                // the activity stays open.
                CompanyFragment.postSearchCompanyInfo();
                mActivity.finish();
            }

            @Override
            public void onFailure(String errorMessage) {
                ToastUtils.showToastShort(errorMessage);
            }
        });
    }
}
