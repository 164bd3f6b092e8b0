/*
 * Drives the forgot-password screen: it requests an SMS verification code, runs a countdown on the
 * button that asked for it, and submits the password reset. Server calls go through
 * RecruitService, and results reach the user as toasts rather than through the stored view. A
 * successful reset stores the returned id as the user id and closes the activity passed in.
 */
package com.pelvino.recruit.presenter.impl;

import android.app.Activity;
import android.widget.TextView;

import com.pelvino.recruit.R;
import com.pelvino.recruit.model.http.RecruitService;
import com.pelvino.recruit.model.http.RequestCallBack;
import com.pelvino.recruit.model.utils.DataStorageUtils;
import com.pelvino.recruit.presenter.BasePresenter;
import com.pelvino.recruit.support.AlarmTimer;
import com.pelvino.recruit.uicommon.view.ForgetPwdView;
import com.pelvino.recruit.utils.ToastUtils;

public class ForgetPwdImpl implements BasePresenter {

    private Activity mActivity;
    private static ForgetPwdView mView;

    public ForgetPwdImpl(Activity activity, ForgetPwdView forgetPwdView) {
        mActivity = activity;
        mView = forgetPwdView;
    }

    @Override
    public void initialized() {

    }

    /**
     * 获取验证码
     *
     * @param phoneNum 手机号
     */
    public void getVerifyCode(String phoneNum, final TextView view) {
        // The same TextView goes to both callbacks. Success hands it to countDown, and failure
        // re-enables it so the user can ask for a code again.
        RecruitService.getVerifyCode(phoneNum, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                countDown(view);
                ToastUtils.showToastShort(data);
            }

            @Override
            public void onFailure(String errorMessage) {
                ToastUtils.showToastShort("获取验证码失败," + errorMessage + ",请重试");
                view.setEnabled(true);

            }
        });
    }

    /**
     * 倒计时
     *
     * @param view
     */
    private void countDown(final TextView view) {
        // Each timer callback posts its view changes through runOnUiThread, so they run on the UI
        // thread whatever thread AlarmTimer calls from. A new timer is created and started on
        // every call.
        AlarmTimer alarmTimer = new AlarmTimer() {
            @Override
            public void timeout() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When the timer ends, the label goes back to 重新获取 in orange and the
                        // button can be tapped again.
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
                        // While counting, the label carries the remaining count and the button
                        // stays disabled and gray; for example, s = 45 shows 重新获取(45).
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
     * 重置密码
     *
     * @param activity
     * @param phoneNum  手机号
     * @param verifyCode 验证码
     * @param passwd 新密码
     * @param rePasswd 重复密码
     */
    public void resetPassword(final Activity activity, String phoneNum, String verifyCode, String passwd, String rePasswd) {
        RecruitService.resetPassword(phoneNum, verifyCode, passwd, rePasswd, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // The returned string is saved as the user id before the toast. The activity
                // passed as a parameter is finished, not mActivity.
                DataStorageUtils.saveUserId(data);
                ToastUtils.showToastShort("重置密码成功");
                activity.finish();
            }

            @Override
            public void onFailure(String errorMessage) {
                ToastUtils.showToastShort("密码重置失败," + errorMessage);
            }
        });
    }
}
