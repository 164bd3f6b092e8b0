/*
 * Opens an ad link in a WebView under a title bar whose left button closes the page. start puts
 * the URL into the intent. initView finds the title bar and the WebView, then initData reads the
 * URL back and loads it, so initView must run before initData.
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
 * 广告详情页面: 用 WebView 打开轮播图的链接
 */
public class LookAdPageActivity extends BaseFragmentActivity {

    private CustomTopTitleView mTitle;
    private WebView mWebView;

    @Override
    public void initView() {
        mTitle = (CustomTopTitleView) findViewById(R.id.view_look_ad_page_title);
        mTitle.setCenterTitle("详情");
        mTitle.setTxtLeftIcon(R.mipmap.app_back_icon);
        // The back icon on the left just finishes this activity.
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = (WebView) findViewById(R.id.wv_look_ad_page);
    }

    @Override
    public int getContentView() {
        return R.layout.lookad_activity_page;
    }

    @Override
    public void initData() {
        // The extra key must stay the same as the one written in start.
        mWebView.loadUrl(getIntent().getStringExtra("ad_page_url"));
    }

    /**
     * isPersonal: 个人端(true)或企业端(false)的轮播图; 两端显示同一页面
     */
    public static void start(Activity activity, String url, boolean isPersonal) {
        Intent intent = new Intent(activity, LookAdPageActivity.class);
        intent.putExtra("ad_page_url", url);
        activity.startActivity(intent);
    }
}
