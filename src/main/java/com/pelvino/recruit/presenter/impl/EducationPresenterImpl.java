/*
 * Submits one education entry for the current user and, on success, triggers refreshes in
 * AccountCenterFragment and VolunteerFragment before closing the given activity. The stored
 * Context only builds the loading dialog; the Activity to close comes with each call instead.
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
import com.pelvino.recruit.uipersonal.view.EducationView;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.dialog.LoaddingDialog;

/**
 * @类名 EducationPresenterImpl
 * @包名 com.pelvino.recruit.presenter.impl
 */
public class EducationPresenterImpl implements BasePresenter {

    private Context mContext;

    private EducationView mView;

    private LoaddingDialog loaddingDialog;

    public EducationPresenterImpl(Context mContext, EducationView mView) {
        this.mContext = mContext;
        this.mView = mView;
        loaddingDialog = new LoaddingDialog(mContext);
    }

    /**
     * No data is loaded up front; work starts in submitEducation().
     */
    @Override
    public void initialized() {

    }

    /**
     * @param activity   提交成功后关闭的页面
     * @param eduId      教育经历id
     * @param schoolName 学校名称
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @param degree     学历
     * @param major      专业
     * @Description:提交教育信息
     */

    public void submitEducation(final Activity activity, String eduId, String schoolName, String startTime, String endTime,
                                int degree, String major) {
        loaddingDialog.show();
        // degree goes as text, so 3 becomes "3"; the seven empty strings fill the remaining
        // parameters of submitUserEduInfo, and eduId is passed as given.
        RecruitService.submitUserEduInfo(DataStorageUtils.getUserId(), eduId, schoolName, startTime, endTime,
                degree + "", major, "", "", "", "", "", "", "", new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // The dialog closes first on both paths; only success triggers the two
                        // fragment refreshes and finish(), so a failed submit leaves the activity
                        // open.
                        loaddingDialog.dismiss();
                        ToastUtils.showToastShort(data);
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
