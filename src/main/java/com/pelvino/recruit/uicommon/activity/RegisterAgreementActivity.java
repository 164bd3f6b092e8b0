/*
 * Shows the registration agreement page in a WebView. start puts the URL under the
 * "register_agreement_url" extra, and initData reads that extra and loads it after initView has
 * bound the WebView.
 */
package com.pelvino.recruit.uicommon.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.pelvino.recruit.R;
import com.pelvino.recruit.base.BaseFragmentActivity;
import com.pelvino.recruit.widget.CustomTopTitleView;

/**
 * 注册协议页面
 * 
 */
public class RegisterAgreementActivity extends BaseFragmentActivity {

	private CustomTopTitleView mTitle;//Title
	private WebView mWebView;

	public void initView() {
		mTitle = (CustomTopTitleView) findViewById(R.id.view_register_agreement_title);
		mTitle.setCenterTitle("用户注册协议");
		mTitle.setTxtLeftIcon(R.mipmap.app_back_icon);
		mTitle.setLeftTxtListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mWebView = (WebView) findViewById(R.id.wv_register_agreement);
	}

	public  int getContentView(){
		return R.layout.app_activity_register_agreement;
	}
	
	public void initData() {
		// Null if the activity was launched without going through start.
		String url = getIntent().getStringExtra("register_agreement_url");
		mWebView.loadUrl(url);
	}
	
	/**
	 * Callers pass the page address here; it travels to initData through the intent extra.
	 */
	public static void start(Activity activity, String url) {
		Intent intent = new Intent(activity, RegisterAgreementActivity.class);
		intent.putExtra("register_agreement_url", url);
		activity.startActivity(intent);
	}
}
