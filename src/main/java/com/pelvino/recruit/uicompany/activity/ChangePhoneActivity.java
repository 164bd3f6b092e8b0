/*
 * Screen with only a top bar that has a blank centre title and a back icon that closes the
 * activity. Apart from the layout, nothing else is set up, and initData loads no data.
 */
package com.pelvino.recruit.uicompany.activity;

import android.view.View;

import com.pelvino.recruit.R;
import com.pelvino.recruit.base.BaseFragmentActivity;
import com.pelvino.recruit.widget.CustomTopTitleView;

public class ChangePhoneActivity extends BaseFragmentActivity {
 private CustomTopTitleView mTitle;

 @Override
 public void initView() {
  mTitle = (CustomTopTitleView) findViewById(R.id.view_change_phone_title);
  // An empty string leaves the centre title area blank on this screen.
  mTitle.setCenterTitle("");
  mTitle.setTxtLeftIcon(R.mipmap.app_back_icon);
  mTitle.setLeftTxtListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    finish();
   }
  });
 }

 @Override
 public int getContentView() {
  return R.layout.cv_activity_change_phone;
 }

 /**
  * Left empty, so opening this screen reads no intent extras and starts no work.
  */
 @Override
 public void initData() {

 }
}
