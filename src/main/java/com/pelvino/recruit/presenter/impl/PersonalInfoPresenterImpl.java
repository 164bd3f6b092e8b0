/*
 * Serves the personal-information form: it loads province and city data for the area picker and
 * submits the filled-in profile for the stored user id. The area data goes straight to
 * PersonalInfoView. Submission shows a loading dialog, and on success it refreshes the
 * account-center and volunteer screens before closing the calling activity.
 */
package com.pelvino.recruit.presenter.impl;

import android.app.Activity;
import android.content.Context;

import com.pelvino.recruit.model.bean.AreaBean;
import com.pelvino.recruit.model.http.RecruitService;
import com.pelvino.recruit.model.http.RequestCallBack;
import com.pelvino.recruit.model.utils.DataStorageUtils;
import com.pelvino.recruit.presenter.BasePresenter;
import com.pelvino.recruit.uipersonal.fragment.AccountCenterFragment;
import com.pelvino.recruit.uipersonal.fragment.VolunteerFragment;
import com.pelvino.recruit.uipersonal.view.PersonalInfoView;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.dialog.LoaddingDialog;

public class PersonalInfoPresenterImpl implements BasePresenter {

    private PersonalInfoView view;

    private LoaddingDialog loaddingDialog;

    public PersonalInfoPresenterImpl(Context mContext, PersonalInfoView view) {
        this.view = view;
        loaddingDialog = new LoaddingDialog(mContext);
    }

    @Override
    public void initialized() {

    }

    /**
     * 获取地区信息
     */
    public void getAreaInfo() {
        // No loading dialog is shown for this lookup. On failure only a toast appears and the view
        // is not called.
        RecruitService.getAreaInfo(new RequestCallBack<AreaBean>() {
            @Override
            public void onSuccess(AreaBean data) {
                view.showAreaInfo(data);
            }

            @Override
            public void onFailure(String errorMessage) {
                ToastUtils.showToastShort("获取城市信息失败，" + errorMessage);
            }
        });
    }

    /**
     * 提交个人信息
     *
     * @param userName          真实名字
     * @param gender            性别
     * @param cell              电话号码
     * @param birthdayDate      生日
     * @param cityName          居住所在城市
     * @param cityCode          居住所在城市代码
     * @param provinceName      居住所在省
     * @param provinceCode      居住所在省代码
     * @param jobStatus         工作状态
     * @param salaryRequirement 期望薪资
     * @param workingLife       工作年限
     * @param jobType           工作类型
     * @param intention         求职意向
     */
    public void submitPersonInfo(final Activity activity, String userName, int gender, String cell, String birthdayDate, String cityName, String cityCode,
                                 String provinceName, String provinceCode, int jobStatus, int salaryRequirement, String workingLife, int jobType,
                                 String intention) {
        loaddingDialog.show();
        // Numeric fields become strings through + "", so jobStatus 2 becomes "2" and
        // salaryRequirement 5000 becomes "5000". Three fixed empty strings fill parameters this
        // method does not take from the caller, and the argument order must match submitUserInfo
        // exactly.
        RecruitService.submitUserInfo(DataStorageUtils.getUserId(), userName, "", gender, cell, birthdayDate, cityName, cityCode,
                provinceName, provinceCode, jobStatus + "", salaryRequirement + "", workingLife, "", "", jobType + "", intention,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        loaddingDialog.dismiss();
                        ToastUtils.showToastShort("保存成功");
                        // Both refresh requests are issued before finish() closes the activity
                        // passed in.
                        AccountCenterFragment.startRefreshPersonalInfo();
                        VolunteerFragment.startRefreshMyVideo();
                        activity.finish();
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        loaddingDialog.dismiss();
                        // The server's error text is shown without a prefix, and the form stays
                        // open so the user can retry.
                        ToastUtils.showToastShort(errorMessage);
                    }
                });
    }
}
