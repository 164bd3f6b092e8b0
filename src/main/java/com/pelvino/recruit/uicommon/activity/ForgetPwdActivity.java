/*
 * Password reset screen that takes a phone number, a verification code and a new password entered
 * twice. A single click listener serves both the get-code text and the reset button, branching on
 * view id; each branch validates locally before calling ForgetPwdImpl, which is created in
 * initData and so must exist before any click is handled. start opens the screen with a phone
 * number that initData copies into the phone field when it is non-empty. The applyToRegister and
 * uploadFile view callbacks do nothing here.
 */
package com.pelvino.recruit.uicommon.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvino.recruit.R;
import com.pelvino.recruit.base.BaseFragmentActivity;
import com.pelvino.recruit.presenter.impl.ForgetPwdImpl;
import com.pelvino.recruit.uicommon.view.ForgetPwdView;
import com.pelvino.recruit.utils.FormatUtils;
import com.pelvino.recruit.widget.CustomTopTitleView;
import com.pelvino.recruit.widget.NoDoubleClickListener;

/**
 * 找回密码
 */
public class ForgetPwdActivity extends BaseFragmentActivity implements ForgetPwdView {
    private CustomTopTitleView mTitle;
    private EditText mEtPhone;
    private EditText mEtVerifyCode;

    private EditText mEtPwd;
    private EditText mEtSurePwd;
    private TextView mTvGetVerifyCode;
    private Button mBtnReset;

    private ForgetPwdImpl mPresenter;

    /**
     * One NoDoubleClickListener instance is shared, and its onNoDoubleClick dispatches by the id
     * of the clicked view.
     */
    private NoDoubleClickListener clickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.tv_app_forget_get_verify_code:
                    // The phone is trimmed for validation and sent trimmed to the presenter.
                    if (FormatUtils.isMobilePhoneNum(mEtPhone.getText().toString().trim())) {
                        // The get-code text is disabled and greyed before the request, and this
                        // screen never re-enables it; the TextView itself is handed to the
                        // presenter.
                        mTvGetVerifyCode.setEnabled(false);
                        mTvGetVerifyCode.setTextColor(mActivity.getResources()
                                .getColor(R.color.app_text_color_gray_2));
                        mPresenter.getVerifyCode(mEtPhone.getText().toString().trim(), mTvGetVerifyCode);
                    } else {
                        mEtPhone.setError("请输入正确的手机号码");
                    }
                    break;
                case R.id.btn_app_forget_reset:
                    if (checkResetInfo()) {
                        // All four fields are trimmed, matching how checkResetInfo validated them.
                        mPresenter.resetPassword(mActivity, mEtPhone.getText().toString().trim(), mEtVerifyCode.getText()
                                                    .toString().trim(), mEtPwd.getText().toString().trim(), mEtSurePwd.getText()
                                                    .toString().trim());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getContentView() {
        return R.layout.app_activity_forget_pwd;
    }

    @Override
    public void initView() {
        mTitle = (CustomTopTitleView) findViewById(R.id.view_app_forget_title);
        mTitle.setCenterTitle("重置密码");
        mTitle.setTxtLeftIcon(R.mipmap.app_back_icon);
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEtPhone = (EditText) findViewById(R.id.et_app_forget_phone);
        mEtPwd = (EditText) findViewById(R.id.et_app_forget_password);
        mEtSurePwd = (EditText) findViewById(R.id.et_app_forget_sure_password);
        mBtnReset = (Button) findViewById(R.id.btn_app_forget_reset);
        mTvGetVerifyCode = (TextView) findViewById(R.id.tv_app_forget_get_verify_code);
        mEtVerifyCode = (EditText) findViewById(R.id.et_app_forget_verify_code);

        mTvGetVerifyCode.setOnClickListener(clickListener);
        mBtnReset.setOnClickListener(clickListener);
    }

    @Override
    public void initData() {
        String phoneNumber = getIntent().getStringExtra("phone_number");
        if (!TextUtils.isEmpty(phoneNumber)) {
            mEtPhone.setText(phoneNumber);
        }
        // Created here rather than in initView, so both click branches depend on initData having
        // run.
        mPresenter = new ForgetPwdImpl(mActivity, this);
    }

    /**
     * 检测填写信息
     */
    private boolean checkResetInfo() {
        // Checks run in order and stop at the first failure, which focuses that field, shows its
        // error and leaves isOk false: phone format, non-empty code, non-empty password, length 6
        // to 30, FormatUtils legality, then confirmation match. For example a five-character
        // password fails the length-6 check, and a 31-character one fails the upper bound while 30
        // passes.
        boolean isOk = false;
        if (!FormatUtils.isMobilePhoneNum(mEtPhone.getText().toString().trim())) {
            mEtPhone.requestFocus();
            mEtPhone.setError("请输入正确的手机号码");
        } else if (TextUtils.isEmpty(mEtVerifyCode.getText().toString().trim())) {
            mEtVerifyCode.requestFocus();
            mEtVerifyCode.setError("验证码不能为空");
        } else {
            String pwd = mEtPwd.getText().toString().trim();
            if (TextUtils.isEmpty(pwd)) {
                mEtPwd.requestFocus();
                mEtPwd.setError("密码不能为空");
            } else if (pwd.length() < 6) {
                mEtPwd.requestFocus();
                mEtPwd.setError("密码至少为6位，请重新输入");
            } else if (pwd.length() > 30) {
                mEtPwd.requestFocus();
                mEtPwd.setError("密码至多为30位，请重新输入");
            } else if (!FormatUtils.isPassWordLegal(pwd)) {
                mEtPwd.requestFocus();
                mEtPwd.setError("密码不能含有中文或者表情符号");
            } else {
                String surePwd = mEtSurePwd.getText().toString().trim();
                // Both entries are trimmed before comparing, so surrounding spaces do not count as
                // a mismatch.
                if (!surePwd.equals(pwd)) {
                    mEtSurePwd.requestFocus();
                    mEtSurePwd.setError("两次输入密码不一样，请重新输入");
                } else {
                    isOk = true;
                }
            }
        }
        return isOk;
    }

    @Override
    public void applyToRegister(String message) {

    }

    @Override
    public void uploadFile() {

    }

    /**
     * A null or empty phone is allowed; initData then leaves the field blank.
     */
    public static void start(Activity activity, String phone) {
        Intent intent = new Intent(activity, ForgetPwdActivity.class);
        intent.putExtra("phone_number", phone);
        activity.startActivity(intent);
    }
}
