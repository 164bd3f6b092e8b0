/*
 * Drives the login screen. initView binds the widgets and routes three clicks through one
 * listener. initData creates the presenter and prefills stored credentials. The login click runs
 * isLegal before handing phone and password to the presenter. Forget-password passes the phone
 * field's text on to the next screen, and register opens the registration screen.
 */
package com.pelvino.recruit.uicommon.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvino.recruit.R;
import com.pelvino.recruit.base.BaseFragmentActivity;
import com.pelvino.recruit.model.utils.DataStorageUtils;
import com.pelvino.recruit.presenter.impl.LoginImpl;
import com.pelvino.recruit.uicommon.view.LoginView;
import com.pelvino.recruit.utils.FormatUtils;

/**
 * 登录页面
 * 
 */
public class LoginActivity extends BaseFragmentActivity implements LoginView{
	
	private LoginImpl mPresenter;//presenter
	private SimpleDraweeView mSdvAvatar;//头像
	private EditText mEtUserName;//用户名
	private EditText mEtPwd;//密码
	private Button mBtnLogin;//登录
	private Button mBtnRegis;//注册
	private TextView mTvForgetPwd;//忘记密码

	/**
	 * One listener is shared by all three clickable views and tells them apart by reference, so
	 * the fields must be assigned in initView before any click arrives.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view == mTvForgetPwd) {//忘记密码
				String phone = mEtUserName.getText().toString();
				// The phone text is passed unchecked, so it may be empty or malformed.
				ForgetPwdActivity.start(mActivity, phone);
			} else if (view == mBtnLogin) {//登录按钮
				if (isLegal()) {//验证输入的数据是否合法
					mPresenter.login(mEtUserName.getText().toString(), mEtPwd.getText().toString());
				}
			} else if(view == mBtnRegis){//注册按钮
				startActivity(new Intent(mContext,RegisterActivity.class));
			}
		}
	};
	
	public int getContentView() {
		return R.layout.app_activity_login;
	}

	public void initView() {
		mSdvAvatar =  (SimpleDraweeView) findViewById(R.id.sdv_login_avatar);
		mEtUserName =  (EditText) findViewById(R.id.et_app_login_user_name);
		mEtPwd =  (EditText) findViewById(R.id.et_app_login_password);
		mBtnLogin =  (Button) findViewById(R.id.btn_app_login_login);
		mBtnRegis=(Button)findViewById(R.id.btn_app_login_register);
		mTvForgetPwd= (TextView) findViewById(R.id.tv_app_login_forget_pwd);
		
		mBtnRegis.setOnClickListener(clickListener);
		mBtnLogin.setOnClickListener(clickListener);
		mTvForgetPwd.setOnClickListener(clickListener);

	}

	public void initData() {
		// This reads mEtUserName and mEtPwd, so initView must already have run.
		mPresenter = new LoginImpl(mActivity,this);
		// The fields are prefilled only when both stored values are non-null; if either is
		// missing, both fields are left as they are.
		if(DataStorageUtils.getLoginPhone()!=null&& DataStorageUtils.getLoginPwd() !=null){
			mEtUserName.setText(DataStorageUtils.getLoginPhone());
			mEtPwd.setText(DataStorageUtils.getLoginPwd());
		}
	}
	
	/**
	 * 验证输入的手机号与密码是否合理
	 * @return 验证通过返回true，否则返回false
	 */
	private boolean isLegal() {
		// Checks run in order and stop at the first failure, marking only that field. For example,
		// a valid phone with a 5-character password fails the length test and never reaches the
		// character check. The accepted length is 6 to 30 characters inclusive.
		boolean isLegal = false;
		if (!FormatUtils.isMobilePhoneNum(mEtUserName.getText().toString())) {
			mEtUserName.requestFocus();
			mEtUserName.setError("请输入正确的手机号码");
		} else {
			String pwd = mEtPwd.getText().toString();
			if (pwd.length() < 6) {
				mEtPwd.requestFocus();
				mEtPwd.setError("密码至少为6位，请重新输入");
			} else if (pwd.length() > 30) {
				mEtPwd.requestFocus();
				mEtPwd.setError("密码至多为30位，请重新输入");
			} else if (!FormatUtils.isPassWordLegal(pwd)) {
				mEtPwd.requestFocus();
				mEtPwd.setError("密码不能含有中文或者表情符号");
			} else {
				isLegal = true;
			}
		}
		return isLegal;
	}
	
	

	
}
