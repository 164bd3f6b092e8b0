/*
 * Drives the personal account screen: it loads the current user's profile into AccountCenterView
 * and replaces the avatar in two network steps. Every request uses the user id read from
 * DataStorageUtils at call time, so that id must already be stored when these methods run.
 * loaddingDialog, built once from the context, is shown while a request runs and dismissed on both
 * success and failure. Errors reach the user only as short toasts.
 */
package com.pelvino.recruit.presenter.impl;

import android.content.Context;

import com.pelvino.recruit.model.bean.PersonalInfoBean;
import com.pelvino.recruit.model.http.RecruitService;
import com.pelvino.recruit.model.http.RequestCallBack;
import com.pelvino.recruit.model.utils.DataStorageUtils;
import com.pelvino.recruit.presenter.BasePresenter;
import com.pelvino.recruit.uipersonal.fragment.VolunteerFragment;
import com.pelvino.recruit.uipersonal.view.AccountCenterView;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.dialog.LoaddingDialog;

/**
 * @类名 AccountCenterImpl
 * @包名 com.pelvino.recruit.presenter.impl
 * @描述 个人中心
 */
public class AccountCenterImpl implements BasePresenter {

    private Context mContext;

    private AccountCenterView mView;

    private LoaddingDialog loaddingDialog;

    public AccountCenterImpl(Context mContext, AccountCenterView mView) {
        this.mContext = mContext;
        this.mView = mView;
        // Created once here and reused by both initialized() and uploadAvatarFile().
        loaddingDialog = new LoaddingDialog(mContext);
    }

    @Override
    public void initialized() {
        loaddingDialog.show();
        RecruitService.getUserInfo(DataStorageUtils.getUserId(), new RequestCallBack<PersonalInfoBean>() {
            @Override
            public void onSuccess(PersonalInfoBean data) {
                // The view gets the profile before the dialog closes; on failure the view is left
                // untouched and only the message is shown.
                mView.showPersonInfo(data);
                loaddingDialog.dismiss();
            }

            @Override
            public void onFailure(String errorMessage) {
                ToastUtils.showToastShort(errorMessage);
                loaddingDialog.dismiss();
            }
        });
    }


    /**
     * @param filePath 需要上传的文件地址
     * @Description:上传头像文件
     */
    public void uploadAvatarFile(String filePath) {
        loaddingDialog.show();
        RecruitService.uploadAvatarFile(DataStorageUtils.getUserId(), filePath, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // The upload's result string is passed on as the image URL to register; the dialog
                // is dismissed right after that second request starts, so it covers only the
                // upload.
                submitAvatarInfo(data);
                loaddingDialog.dismiss();
            }

            @Override
            public void onFailure(String errorMessage) {
                ToastUtils.showToastShort(errorMessage);
                loaddingDialog.dismiss();
            }
        });
    }

    /**
     * @param imageUrl 已上传的头像图片地址
     * @Description:提交头像信息
     */
    private void submitAvatarInfo(final String imageUrl) {
        RecruitService.submitAvatarInfo(DataStorageUtils.getUserId(), imageUrl, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                ToastUtils.showToastShort(data);
                // VolunteerFragment is told to refresh only after the server accepts the new
                // avatar; on failure no refresh happens.
                VolunteerFragment.startRefreshMyVideo();
            }

            @Override
            public void onFailure(String errorMessage) {
                ToastUtils.showToastShort(errorMessage);
            }
        });
    }
}
