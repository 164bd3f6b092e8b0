/*
 * Submits the user's hobby text for the stored user id while a loading dialog is shown. On success
 * it shows the server's message, asks the account-center and volunteer screens to refresh, and
 * closes the calling activity. On failure it shows the error and leaves the screen open.
 */
package com.pelvino.recruit.presenter.impl;

import android.app.Activity;
import android.content.Context;

import com.pelvino.recruit.model.http.RecruitService;
import com.pelvino.recruit.model.http.RequestCallBack;
import com.pelvino.recruit.model.utils.DataStorageUtils;
import com.pelvino.recruit.presenter.BasePresenter;
import com.pelvino.recruit.uipersonal.fragment.AccountCenterFragment;
import com.pelvino.recruit.uipersonal.fragment.VolunteerFragment;
import com.pelvino.recruit.uipersonal.view.HobbyView;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.dialog.LoaddingDialog;

public class HobbyPresenterImpl implements BasePresenter {

    private Context mContext;
    private HobbyView mView;
    private LoaddingDialog loaddingDialog;

    public HobbyPresenterImpl(Context mContext, HobbyView view) {
        this.mContext = mContext;
        this.mView = view;
        loaddingDialog = new LoaddingDialog(mContext);
    }

    @Override
    public void initialized() {

    }

    /**
     * 提交兴趣爱好
     *
     * @param hobby 兴趣爱好
     */
    public void submitHobby(final Activity activity, String hobby) {
        // Both callbacks dismiss the dialog first, so it does not stay up after a reply.
        loaddingDialog.show();
        RecruitService.submitHobbyInfo(DataStorageUtils.getUserId(), hobby, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                loaddingDialog.dismiss();
                ToastUtils.showToastShort(data);
                // Both static refresh requests are made before finish() closes the activity passed
                // in.
                AccountCenterFragment.startRefreshPersonalInfo();
                VolunteerFragment.startRefreshMyVideo();
                activity.finish();
            }

            @Override
            public void onFailure(String errorMessage) {
                loaddingDialog.dismiss();
                ToastUtils.showToastShort(errorMessage);
            }
        });
    }
}
