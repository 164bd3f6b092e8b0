/*
 * Presenter that sends one work-experience entry for the current user to RecruitService, keeping a
 * loading dialog up while the request runs. On success it shows the server message, asks the
 * account-center and volunteer fragments to refresh through their static methods, and closes the
 * calling activity; on failure it only toasts. initialized does nothing here.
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
import com.pelvino.recruit.uipersonal.view.WorkView;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.dialog.LoaddingDialog;

public class WorkPresenterImpl implements BasePresenter {
    private Context mContext;
    private WorkView mView;
    private LoaddingDialog loaddingDialog;

    public WorkPresenterImpl(Context context, WorkView mView) {
        mContext = context;
        this.mView = mView;
        loaddingDialog = new LoaddingDialog(mContext);
    }

    @Override
    public void initialized() {

    }

    /**
     * activity is final because the anonymous success callback uses it to finish the screen.
     */
    public void submitWorkInfo(final Activity activity, String workId, String firmName, String startTime, String endTime,
                               String firmDuty, String jobContent) {
        loaddingDialog.show();
        RecruitService.submitWorkInfo(DataStorageUtils.getUserId(), workId, firmName, startTime, endTime, firmDuty,
                jobContent, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        loaddingDialog.dismiss();
                        ToastUtils.showToastShort(data);
                        AccountCenterFragment.startRefreshPersonalInfo();
                        VolunteerFragment.startRefreshMyVideo();
                        // The screen closes only on success, so after a failure the user stays on
                        // the form with its input.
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
