/*
 * Email binding screen: initView sets up the title bar and save button, then initData fills in the
 * address passed by start() and creates the presenter. Save shows a toast for empty or badly
 * formatted input; otherwise it hands the text to the presenter's bindEmail. initData writes to
 * mEtEmailAddress, so it depends on initView having run first.
 */
package com.pelvino.recruit.uicompany.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelvino.recruit.R;
import com.pelvino.recruit.base.BaseFragmentActivity;
import com.pelvino.recruit.presenter.impl.BindEmailImpl;
import com.pelvino.recruit.uicompany.view.BindEmailView;
import com.pelvino.recruit.utils.FormatUtils;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.CustomTopTitleView;

/**
 * 邮箱认证
 */
public class BindEmailActivity extends BaseFragmentActivity implements BindEmailView {
 private CustomTopTitleView mTitle;
 private EditText mEtEmailAddress;
 private Button mBtnSave;
 private BindEmailImpl mPresenter;

 @Override
 public void initView() {
  mTitle = (CustomTopTitleView) findViewById(R.id.view_bind_email_title);
  mTitle.setCenterTitle("邮箱");
  mTitle.setTxtLeftIcon(R.mipmap.app_back_icon);
  mTitle.setLeftTxtListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    finish();
   }
  });
  mEtEmailAddress = (EditText) findViewById(R.id.et_bind_email_address);
  mBtnSave = (Button) findViewById(R.id.btn_bind_email_save);
  mBtnSave.setOnClickListener(clickListener);
 }

 /**
  * The v == mBtnSave check limits the listener to the save button, so nothing happens if it is
  * attached to another view.
  */
 private View.OnClickListener clickListener = new View.OnClickListener() {
  @Override
  public void onClick(View v) {
   if (v == mBtnSave) {
    if (TextUtils.isEmpty(mEtEmailAddress.getText().toString())) {
     ToastUtils.showToastShort("请先输入邮箱地址");
    } else if (!FormatUtils.isEmail(mEtEmailAddress.getText().toString())) {
     ToastUtils.showToastShort("输入的邮箱地址有误，请重新输入");
    } else {
     mPresenter.bindEmail(mEtEmailAddress.getText().toString());
    }
   }
  }
 };

 @Override
 public int getContentView() {
  return R.layout.cv_activity_bind_email;
 }

 @Override
 public void initData() {
  // The key matches the one start() writes; a null or empty value leaves the field blank for new
  // input.
  String emailAddress = getIntent().getStringExtra("company_bind_email_address");
  if (!TextUtils.isEmpty(emailAddress)) {
   mEtEmailAddress.setText(emailAddress.toString());
  }
  // mPresenter stays null until this line runs, and the save handler uses it without a check.
  mPresenter = new BindEmailImpl(mActivity, this);
 }

 /**
  * address may be null, and then the screen opens with an empty field.
  */
 public static void start(Activity activity,String address){
  Intent intent=new Intent(activity,BindEmailActivity.class);
  intent.putExtra("company_bind_email_address",address);
  activity.startActivity(intent);
 }
}
