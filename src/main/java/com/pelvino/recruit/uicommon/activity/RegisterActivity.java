/*
 * Registration screen. initView binds the fields, selects the personal role by default and wires
 * one shared listener, and initData creates the presenter. Requesting a code needs a valid phone
 * number. The finish button runs checkRegisInfo, then requires the agreement box, maps the
 * selected header layout to a role string and hands phone, code, role and both passwords to the
 * presenter. A TextWatcher colors the get-code text orange or gray as the phone becomes valid or
 * not.
 */
package com.pelvino.recruit.uicommon.activity;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvino.recruit.R;
import com.pelvino.recruit.base.BaseFragmentActivity;
import com.pelvino.recruit.presenter.impl.RegisterImpl;
import com.pelvino.recruit.uicommon.view.RegisterView;
import com.pelvino.recruit.utils.FormatUtils;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.CustomTopTitleView;

/**
 * 注册界面
 * 
 */
public class RegisterActivity extends BaseFragmentActivity implements RegisterView {
	private RegisterImpl presenter;//presenter
	private LinearLayout mLayoutHeaderPersonal;//头像-个人
	private LinearLayout mLayoutHeaderCompany;//头像-公司
	private EditText mEtPhone;//手机号
	private EditText mEtVerifyCode;//验证码
	private EditText mEtPwd;//密码
	private EditText mEtSurePwd;//确认密码
	private Button mBtnFinish;//完成按钮
	
	private TextView mTvGetVerifyCode;//获取验证码
	private CheckBox mCbAgree;//是否同意
	private TextView mTvAgree;//注册协议
	private CustomTopTitleView mTitle;//Title
	/**
	 * The role sent with the request. It is set only when finish passes every check, from
	 * whichever header layout is selected.
	 */
	private String  userRole;
	

	//点击监听
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()){
				case R.id.tv_app_register_get_verify_code://获取验证码
					if (FormatUtils.isMobilePhoneNum(mEtPhone.getText().toString().trim())) {
						// The trimmed phone and the get-code TextView itself are both handed to
						// the presenter.
						presenter.getVerifyCode(mEtPhone.getText().toString().trim(), mTvGetVerifyCode);
					} else {
						mEtPhone.setError("请输入正确的手机号码");
					}
					break;
				case R.id.ll_app_register_header_personal_layout://头像-个人
					// The two header layouts act as a radio pair: selecting one always deselects
					// the other.
					mLayoutHeaderPersonal.setSelected(true);
					mLayoutHeaderCompany.setSelected(false);
					break;
				case R.id.ll_app_register_header_company_layout://头像-公司
					mLayoutHeaderPersonal.setSelected(false);
					mLayoutHeaderCompany.setSelected(true);
					break;
				case R.id.btn_app_register_finish://完成按钮
					// Field checks come first, then the agreement box, so the agreement toast
					// appears only once every field is valid.
					if (checkRegisInfo()) {// 检查输入内容
						if (mCbAgree.isChecked()) {// 注册协议
							// Personal maps to "CUSTOMER" and company to "MERCHANT". Personal
							// starts selected and every header click selects one of the two, so
							// one of these branches always runs.
							if(mLayoutHeaderPersonal.isSelected()){
								userRole = "CUSTOMER";
							}else if(mLayoutHeaderCompany.isSelected()){
								userRole = "MERCHANT";
							}
							presenter.applyToRegister(
									mEtPhone.getText().toString().trim(),
									mEtVerifyCode.getText().toString().trim(),
									userRole,
									mEtPwd.getText().toString().trim(),
									mEtSurePwd.getText().toString().trim());
						}else {
							ToastUtils.showToastShort("请先同意用户注册协议");
						}
					}
					break;
				case R.id.tv_app_register_agreement://注册协议
					// The agreement link delegates to the presenter's initialized().
					presenter.initialized();
					break;
			}
		}
	};

	public void initView() {
		mTitle = (CustomTopTitleView) findViewById(R.id.view_app_register_top_title);
		mTitle.setCenterTitle("注册");
		mTitle.setTxtLeftIcon(R.mipmap.app_back_icon);
		mTitle.setLeftTxtListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		mLayoutHeaderPersonal = (LinearLayout) findViewById(R.id.ll_app_register_header_personal_layout);
		mLayoutHeaderCompany = (LinearLayout) findViewById(R.id.ll_app_register_header_company_layout);

		mEtPhone = (EditText) findViewById(R.id.et_app_register_phone);
		// Re-evaluates the get-code color on every edit of the phone field.
		mEtPhone.addTextChangedListener(new EditChangedListener()); //输入手机号之后
		mEtVerifyCode = (EditText) findViewById(R.id.et_app_register_verify_code);
		mEtPwd = (EditText) findViewById(R.id.et_app_register_password);
		mEtSurePwd = (EditText) findViewById(R.id.et_app_register_sure_password);
		mBtnFinish = (Button) findViewById(R.id.btn_app_register_finish);
		
		mCbAgree = (CheckBox) findViewById(R.id.cb_app_register_agreement);
		mTvAgree = (TextView) findViewById(R.id.tv_app_register_agreement);
		mTvGetVerifyCode = (TextView) findViewById(R.id.tv_app_register_get_verify_code);
		// Personal is the default, so a role is selected even if the user never taps a header.
		mLayoutHeaderPersonal.setSelected(true);
		mLayoutHeaderPersonal.setOnClickListener(clickListener);
		mLayoutHeaderCompany.setOnClickListener(clickListener);
		mTvGetVerifyCode.setOnClickListener(clickListener);
		mTvAgree.setOnClickListener(clickListener);
		mBtnFinish.setOnClickListener(clickListener);
	}
	
	
	public void initData() {
		// The presenter is created here, and the click handlers need it before any click is
		// handled.
		presenter = new RegisterImpl(mActivity,this);
	}
	public  int getContentView(){
		return R.layout.app_activity_register;
	}
	
	/**
	 * 检查注册的输入内容，如果输入的信息有问题的话，会给用户相应的提示信息
	 * @return 返回true代表输入均正常，否则返回false
	 */
	private boolean checkRegisInfo() {
		// Checks run in order and stop at the first failure: phone, non-empty code, non-empty
		// password, length 6 to 30, allowed characters, then a match with the confirmation. Values
		// are compared after trim, so "abc123 " and "abc123" count as equal.
		boolean isRight = false;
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
				if (!surePwd.equals(pwd)) {
					mEtSurePwd.requestFocus();
					mEtSurePwd.setError("两次输入密码不一样，请重新输入");
				} else {
					isRight = true;
				}
			}
		}
		return isRight;
	}

	/**
	 * 监听器，监听手机号是否已经输入正确。若输入正确，则改变获取验证码的文字颜色
	 */
	class EditChangedListener implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Rereads the field, trimmed, rather than using s.
			if (FormatUtils.isMobilePhoneNum(mEtPhone.getText().toString().trim())) {
				mTvGetVerifyCode.setTextColor(ContextCompat.getColor(mActivity, R.color.app_text_color_orange));
			} else {
				mTvGetVerifyCode.setTextColor(ContextCompat.getColor(mActivity, R.color.app_text_color_gray_1));
			}
		}
	}

	@Override
	public void applyToRegister(String message) {

	}

	@Override
	public void uploadFile() {

	}

}
