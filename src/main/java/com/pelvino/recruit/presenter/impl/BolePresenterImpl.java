/*
 * Loads pages of the user's invitation list for BoleView, always with the fixed type "CUSTOMER".
 * Paging values go to RecruitService unchanged, with no bounds check. On both paths the view's
 * complete() is the last call, after either showInviteList() or failure() plus a toast.
 */
package com.pelvino.recruit.presenter.impl;

import android.content.Context;

import com.pelvino.recruit.model.bean.InvitationListBean;
import com.pelvino.recruit.model.http.RecruitService;
import com.pelvino.recruit.model.http.RequestCallBack;
import com.pelvino.recruit.model.utils.DataStorageUtils;
import com.pelvino.recruit.presenter.BasePresenter;
import com.pelvino.recruit.uipersonal.view.BoleView;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.dialog.LoaddingDialog;

/**
 * @类名 BolePresenterImpl
 * @包名 com.pelvino.recruit.presenter.impl
 * @描述 Bole的Presenter
 */
public class BolePresenterImpl implements BasePresenter {

    private Context mContext;

    private BoleView mView;

    private LoaddingDialog loaddingDialog;

    public BolePresenterImpl(Context mContext, BoleView mView) {
        this.mContext = mContext;
        this.mView = mView;
        loaddingDialog = new LoaddingDialog(mContext);
    }

    @Override
    public void initialized() {

    }

    /**
     * @param currentPage 当前页码
     * @param pageSize    页面大小
     * @Description:获取邀请列表
     */
    public void getInviteList(int currentPage, int pageSize) {
        // currentPage and pageSize are forwarded as given; for example getInviteList(2, 10) asks
        // for page 2 of size 10, as the server counts pages.
        RecruitService.getInvitationList(DataStorageUtils.getUserId(), "CUSTOMER", currentPage,
                pageSize, new RequestCallBack<InvitationListBean>() {
                    @Override
                    public void onSuccess(InvitationListBean data) {
                        mView.showInviteList(data);
                        mView.complete();
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // failure() runs before the toast and complete() runs last, matching the
                        // success path, where complete() also follows the data call.
                        mView.failure();
                        ToastUtils.showToastShort(errorMessage);
                        mView.complete();
                    }
                });
    }
}
