/*
 * Loads one page of resume invitations for the stored user id, queried with the fixed type
 * MERCHANT, and hands the result to InviteView. A loading dialog covers the request, and both
 * outcomes dismiss it and call complete() on the view.
 */
package com.pelvino.recruit.presenter.impl;

import android.content.Context;

import com.pelvino.recruit.model.bean.InviteBean;
import com.pelvino.recruit.model.http.RecruitService;
import com.pelvino.recruit.model.http.RequestCallBack;
import com.pelvino.recruit.model.utils.DataStorageUtils;
import com.pelvino.recruit.presenter.BasePresenter;
import com.pelvino.recruit.uicompany.view.InviteView;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.dialog.LoaddingDialog;

public class InviteImpl implements BasePresenter {

    private Context mContext;
    private InviteView mView;
    private LoaddingDialog loaddingDialog;

    public InviteImpl(Context mContext, InviteView mView) {
        this.mContext = mContext;
        this.mView = mView;
        loaddingDialog = new LoaddingDialog(mContext);
    }

    @Override
    public void initialized() {

    }

    /**
     * 邀请投简历
     *
     * @param currentPage 当前页
     * @param pageSize 页面大小
     */
    public void getInviteList(int currentPage, int pageSize) {
        loaddingDialog.show();
        // currentPage and pageSize are passed through unchanged (for example, page 2 with size
        // 10), so any paging arithmetic stays with the caller.
        RecruitService.getInviteList(DataStorageUtils.getUserId(), "MERCHANT", currentPage, pageSize, new RequestCallBack<InviteBean>() {
            @Override
            public void onSuccess(InviteBean data) {
                mView.showInviteList(data);
                loaddingDialog.dismiss();
                // complete() runs after both success and failure, so the view always learns that
                // the request has ended.
                mView.complete();
            }

            @Override
            public void onFailure(String errorMessage) {
                ToastUtils.showToastShort("加载失败," + errorMessage + "请重新加载");
                loaddingDialog.dismiss();
                mView.complete();
            }
        });
    }
}
