/*
 * Logs in with phone and password, then routes to a home screen chosen by the account type the
 * server returns. After a successful login, the phone, password and user id are stored through
 * DataStorageUtils. MERCHANT users go to the company home or to company-data entry, CUSTOMER users
 * go to the personal home, and the login activity is finished. A loading dialog covers the request
 * and is dismissed in both callbacks.
 */
package com.pelvino.recruit.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.pelvino.recruit.model.bean.LoginBean;
import com.pelvino.recruit.model.http.RecruitService;
import com.pelvino.recruit.model.http.RequestCallBack;
import com.pelvino.recruit.model.utils.DataStorageUtils;
import com.pelvino.recruit.presenter.BasePresenter;
import com.pelvino.recruit.uicommon.view.LoginView;
import com.pelvino.recruit.uicompany.activity.CompanyDataActivity;
import com.pelvino.recruit.uicompany.activity.CompanyHomeActivity;
import com.pelvino.recruit.uipersonal.activity.PersonalHomeActivity;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.dialog.LoaddingDialog;

public class LoginImpl implements BasePresenter {

    private Activity mActivity;
    private LoginView mView;
    private LoaddingDialog loaddingDialog;

    public LoginImpl(Activity activity, LoginView view) {
        mActivity = activity;
        mView = view;
        loaddingDialog = new LoaddingDialog(activity);
    }

    @Override
    public void initialized() {

    }

    /**
     * 登录
     *
     * @param phoneNum 手机号
     * @param password 密码
     */
    public void login(final String phoneNum, final String password) {
        loaddingDialog.show();
        RecruitService.login(phoneNum, password, new RequestCallBack<LoginBean>() {
            @Override
            public void onSuccess(LoginBean data) {
                loaddingDialog.dismiss();
                // The credentials and user id are saved before the type check, so they are kept
                // even when the returned type is not recognised.
                DataStorageUtils.saveLoginPhone(phoneNum);
                DataStorageUtils.saveLoginPwd(password);
                DataStorageUtils.saveUserId(data.getUserId());
                if (TextUtils.equals(data.getUserType(), "MERCHANT")) {
                    // For a merchant, isSubFirmInfo() picks the target: true opens
                    // CompanyHomeActivity, and false opens CompanyDataActivity so the company
                    // details can be entered first.
                    if (data.isSubFirmInfo()) {
                        mActivity.startActivity(new Intent(mActivity, CompanyHomeActivity.class));
                        mActivity.finish();
                    } else {
                        mActivity.startActivity(new Intent(mActivity, CompanyDataActivity.class));
                        mActivity.finish();
                    }
                } else if (TextUtils.equals(data.getUserType(), "CUSTOMER")) {
                    mActivity.startActivity(new Intent(mActivity, PersonalHomeActivity.class));
                    mActivity.finish();
                } else {
                    // Any other type, including null, only shows this toast and leaves the login
                    // screen open.
                    ToastUtils.showToastShort("服务端返回字段有误");
                }

            }

            @Override
            public void onFailure(String errorMessage) {
                loaddingDialog.dismiss();
                ToastUtils.showToastShort("登录失败，" + errorMessage);
            }
        });
    }
}
