/*
 * Shows a candidate's resume as a web page. start puts the URL under "user_resume_url", and
 * initData loads it into the WebView that initView binds; the title bar's left button only
 * finishes the screen.
 */
package com.pelvino.recruit.uicompany.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.pelvino.recruit.R;
import com.pelvino.recruit.base.BaseFragmentActivity;
import com.pelvino.recruit.widget.CustomTopTitleView;

public class LookResumeActivity extends BaseFragmentActivity {
    private CustomTopTitleView mTitle;
    private WebView mWebView;
    @Override
    public void initView() {
        mTitle = (CustomTopTitleView) findViewById(R.id.view_look_resume_title);
        mTitle.setCenterTitle("查看简历");
        mTitle.setTxtLeftIcon(R.mipmap.app_back_icon);
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mWebView = (WebView) findViewById(R.id.wv_look_resume);

    }

    @Override
    public int getContentView() {
        return R.layout.cv_activity_look_resume;
    }

    @Override
    public void initData() {
        // Loads whatever string the extra holds; start is the launcher in this file that sets it.
        mWebView.loadUrl(getIntent().getStringExtra("user_resume_url"));
    }

    public static void start(Activity mActivity,String url){
        Intent intent = new Intent(mActivity,LookResumeActivity.class);
        intent.putExtra("user_resume_url",url);
        mActivity.startActivity(intent);
    }
}
