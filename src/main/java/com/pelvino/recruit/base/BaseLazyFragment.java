package com.pelvino.recruit.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvino.recruit.R;

/**
 * 懒加载Fragment: initView 和 initData 在页面第一次可见时执行, 每个实例只执行一次
 * (子类在其中注册EventBus, 重复执行会抛异常).
 */
public abstract class BaseLazyFragment extends Fragment {

    protected Activity mActivity;

    private View mRootView;
    private Bundle mSavedInstanceState;
    private boolean isInit = false;

    private View emptyView;
    private ImageView ivEmptyView;
    private TextView tvEmptyView;

    /**
     * 返回Fragment的布局文件id
     */
    public abstract int getContentViewId();

    /**
     * 初始化视图
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 初始化数据
     */
    protected abstract void initData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is an Activity.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept for the life of the instance, so views found in initView stay valid
        // when the pager recreates the fragment's view.
        if (mRootView == null) {
            // With attachToRoot false, the caller adds the returned view to the container itself.
            mRootView = inflater.inflate(getContentViewId(), container, false);
            // Only the first saved state is kept, because later view recreations reuse the already
            // initialised root.
            mSavedInstanceState = savedInstanceState;
            // The empty view is optional, as in BaseFragmentActivity.
            emptyView = findViewById(R.id.rl_empty_view);
            if (emptyView != null) {
                ivEmptyView = (ImageView) emptyView.findViewById(R.id.ivEmptyView);
                tvEmptyView = (TextView) findViewById(R.id.tvEmptyView);
            }
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        // Adding a view that still has a parent throws, which is why the reuse branch detaches it
        // first.
        return mRootView;
    }

    /**
     * A ViewPager sets the hint before the fragment is added; a fragment added directly keeps
     * the default true hint and is initialised on its first onResume.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onResume the hint is only stored. onResume reads it and runs lazyInit at that
        // point.
        if (isResumed()) {
            if (isVisibleToUser) {
                lazyInit();
            } else if (isInit) {
                // onPauseLazy runs only after initialisation, so a subclass never sees a pause
                // before initView.
                onPauseLazy();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a page that is already visible when it resumes, and the first show of a directly
        // added fragment.
        if (getUserVisibleHint()) {
            lazyInit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pager page that was hidden already got onPauseLazy when its hint went false, and this
        // check prevents a second call.
        if (isInit && getUserVisibleHint()) {
            onPauseLazy();
        }
    }

    private void lazyInit() {
        // mRootView is null until onCreateView. isInit makes initView and initData run at most
        // once per instance.
        if (!isInit && mRootView != null) {
            isInit = true;
            initView(mSavedInstanceState);
            initData();
        }
    }

    /**
     * 页面不可见或暂停时调用 (只在已初始化后)
     */
    protected void onPauseLazy() {
    }

    protected View findViewById(int id) {
        // Valid only after onCreateView. Before that mRootView is null and this throws.
        return mRootView.findViewById(id);
    }

    /**
     * Needs both the container and the icon; tvEmptyView is used without its own null check.
     */
    protected void showEmptyView() {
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
