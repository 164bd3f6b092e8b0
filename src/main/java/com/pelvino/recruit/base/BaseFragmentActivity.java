/*
 * Serves as the base for the app's screens. onCreate caches common handles, inflates the subclass
 * layout, then calls initView before initData, and only afterwards looks up an optional
 * empty-state panel. Each lifecycle callback records its phase in mAtyState, which
 * isActivityVisible and isActivityDetroyed read. The activity is passed to AcitivityManager on
 * create and removed from it on destroy. The empty, no-network and hide helpers quietly do nothing
 * when the layout has no rl_empty_view.
 */
package com.pelvino.recruit.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvino.recruit.R;

import org.apache.http.message.BasicNameValuePair;

public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * Set per instance from the runtime subclass, so a subclass's own name is used rather than
     * BaseFragmentActivity.
     */
    public String LOG_TAG = getClass().getSimpleName();

    protected Activity mActivity;
    protected Context mContext;
    protected Resources mResource;
    protected LayoutInflater mInflater;
    protected FragmentManager mFagmentManager;
    /**
     * Holds only the most recent lifecycle phase, with no history; every callback below overwrites
     * it before calling super.
     */
    public AtyState mAtyState = AtyState.INIT;

    protected View emptyView;
    protected ImageView ivEmptyView;
    protected TextView tvEmptyView;

    /**
     * 返回Activity的布局文件控件id
     *
     * @return Activity 布局文件的控件id
     */
    public abstract int getContentView();

    /**
     * 初始化视图
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 定义Activity的生命周期的枚举类型
     */
    public enum AtyState {
        INIT, CREATED, STARTED, RESTARTED, RESUME, PAUSE, STOP, DESTORY,
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This must run before super.onCreate and setContentView, because a window feature can't
        // be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
        mResource = getResources();
        mInflater = getLayoutInflater();
        mFagmentManager = getSupportFragmentManager();

        // initView runs after the layout is set, so findViewById works there, and initData runs
        // after initView.
        setContentView(getContentView());
        initView();
        initData();

        // Stays INIT during initView and initData, so isActivityVisible returns false while they
        // run.
        mAtyState = AtyState.CREATED;

        AcitivityManager.getInstance().addActivity(this);

        // This lookup runs after initView and initData, so emptyView and its children are still
        // null inside those methods. Calling showEmptyView there does nothing.
        emptyView = findViewById(R.id.rl_empty_view);
        if (emptyView!= null) {
            ivEmptyView = (ImageView) emptyView.findViewById(R.id.ivEmptyView);
            tvEmptyView = (TextView) findViewById(R.id.tvEmptyView);
        }
    }

    public boolean isActivityVisible() {
        return mAtyState == AtyState.RESUME;
    }

    public boolean isActivityDetroyed() {
        return mAtyState == AtyState.DESTORY;
    }

    /**
     * Each pair becomes a String extra keyed by its name, so a later pair with the same name
     * overwrites an earlier one. With no pairs, a plain explicit intent is started.
     */
    public void startActivity(Class<?> cls, BasicNameValuePair... name) {
        Intent intent = new Intent();
        intent.setClass(mContext, cls);
        for (int i = 0; i < name.length; i++) {
            intent.putExtra(name[i].getName(), name[i].getValue());
        }
        mContext.startActivity(intent);
    }

    @Override
    protected void onStart() {
        mAtyState = AtyState.STARTED;
        super.onStart();
    }

    @Override
    protected void onRestart() {
        mAtyState = AtyState.RESTARTED;
        super.onRestart();
    }

    @Override
    protected void onResume() {
        mAtyState = AtyState.RESUME;
        super.onResume();
    }

    @Override
    protected void onStop() {
        mAtyState = AtyState.STOP;
        super.onStop();
    }

    @Override
    protected void onPause() {
        mAtyState = AtyState.PAUSE;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mAtyState = AtyState.DESTORY;
        // Unregisters before super.onDestroy, mirroring the registration in onCreate.
        AcitivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    protected void showEmptyView() {
        // Needs both the panel and its image view. If either was not found, the call is a no-op.
        if (emptyView != null && ivEmptyView != null) {
            ivEmptyView.setImageResource(R.mipmap.app_no_data_icon);
            tvEmptyView.setText("当前无数据");
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    protected void showNotNetworkView() {
        if (emptyView != null && ivEmptyView != null) {
            ivEmptyView.setImageResource(R.mipmap.app_no_network_icon);
            tvEmptyView.setText("当前无网络");
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }
}
