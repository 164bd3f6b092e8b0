/*
 * Drives sign-up: it fetches the registration agreement, requests an SMS code with a countdown on
 * the button, and submits the registration. initialized() prepares no state; it loads the
 * agreement text and opens RegisterAgreementActivity with it. A successful registration stores the
 * new user id and phone, then opens the screen that matches the chosen user type.
 */
package com.pelvino.recruit.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.pelvino.recruit.R;
import com.pelvino.recruit.base.AcitivityManager;
import com.pelvino.recruit.model.http.RecruitService;
import com.pelvino.recruit.model.http.RequestCallBack;
import com.pelvino.recruit.model.utils.DataStorageUtils;
import com.pelvino.recruit.presenter.BasePresenter;
import com.pelvino.recruit.support.AlarmTimer;
import com.pelvino.recruit.uicommon.activity.RegisterAgreementActivity;
import com.pelvino.recruit.uicommon.view.RegisterView;
import com.pelvino.recruit.uicompany.activity.CompanyDataActivity;
import com.pelvino.recruit.uipersonal.activity.PersonalHomeActivity;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.dialog.LoaddingDialog;

public class RegisterImpl implements BasePresenter {

    private Activity mActivity;
    private static RegisterView mView;
    private LoaddingDialog loaddingDialog;

    public RegisterImpl(Activity activity, RegisterView registerView) {
        mActivity = activity;
        mView = registerView;
        loaddingDialog = new LoaddingDialog(activity);
    }

    @Override
    public void initialized() {
        // If the agreement text is null or empty, a toast is shown instead of opening the
        // agreement screen.
        RecruitService.getRegisterAgreement(new RequestCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {
                    RegisterAgreementActivity.start(mActivity, data.toString());
                } else {
                    ToastUtils.showToastShort("暂时不能查看注册协议");
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                ToastUtils.showToastShort("获取用户协议失败" + errorMessage);
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param phoneNum 手机号
     */
    public void getVerifyCode(String phoneNum, final TextView view) {
        // Only success touches the button, by handing it to countDown. On failure only a toast
        // appears and the view is left as it was.
        RecruitService.getVerifyCode(phoneNum, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // The raw reply is logged under the tag response and also shown to the user.
                Log.i("response", data);
                ToastUtils.showToastShort(data);
                countDown(view);
            }

            @Override
            public void onFailure(String errorMessage) {
                ToastUtils.showToastShort("获取验证码失败," + errorMessage + ",请重试");
            }
        });
    }

    /**
     * 倒计时
     *
     * @param view
     */
    private void countDown(final TextView view) {
        // This is the same countdown as the forgot-password screen: every tick and the timeout
        // post their view changes through runOnUiThread, and a fresh AlarmTimer is started on each
        // call.
        AlarmTimer alarmTimer = new AlarmTimer() {
            @Override
            public void timeout() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // At timeout the label resets to 重新获取, turns orange, and the button is
                        // enabled again.
                        view.setText("重新获取");
                        view.setTextColor(mActivity.getResources().getColor(R.color.app_text_color_orange));
                        view.setEnabled(true);
                    }
                });
            }

            @Override
            public void onTimeUpdate(final int s) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // During the count the button is disabled and gray, and the remaining
                        // count is in its label; for example, s = 30 shows 重新获取(30).
                        view.setText("重新获取(" + s + ")");
                        view.setEnabled(false);
                        view.setTextColor(mActivity.getResources().getColor(R.color.app_text_color_gray_2));
                    }
                });
            }
        };
        alarmTimer.start();
    }

    /**
     * 注册
     *
     * @param phoneNum 手机号
     * @param verifyCode 验证码
     * @param userType 用户类型
     * @param passwd 密码
     * @param rePasswd 重复密码
     */
    public void applyToRegister(final String phoneNum, String verifyCode, final String userType, String passwd, String rePasswd) {
        // The dialog is dismissed first in both callbacks.
        loaddingDialog.show();
        RecruitService.applyToRegister(phoneNum, verifyCode, userType, passwd, rePasswd, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                loaddingDialog.dismiss();
                // The response string is taken as the new user id. Only the phone is stored with
                // it, and no password is saved here.
                DataStorageUtils.saveUserId(data);
                DataStorageUtils.saveLoginPhone(phoneNum);
                ToastUtils.showToastShort("注册成功");
                // userType decides the next screen. MERCHANT records that company info has not
                // been submitted and opens CompanyDataActivity; any other value opens
                // PersonalHomeActivity.
                if (TextUtils.equals(userType, "MERCHANT")) {
                    DataStorageUtils.saveSubmitCommanyInfo(false);
                    mActivity.startActivity(new Intent(mActivity, CompanyDataActivity.class));
                } else {
                    mActivity.startActivity(new Intent(mActivity, PersonalHomeActivity.class));
                }
                // exitApplication is called only after the next activity has been started.
                AcitivityManager.getInstance().exitApplication();
            }

            @Override
            public void onFailure(String errorMessage) {
                loaddingDialog.dismiss();
                ToastUtils.showToastShort("注册失败," + errorMessage + ",请重新注册");
            }
        });
    }


}
