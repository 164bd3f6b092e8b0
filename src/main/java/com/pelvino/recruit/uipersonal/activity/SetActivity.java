/*
 * Runs the settings screen, where one click listener dispatches by view id to four actions: log
 * out, clear the cache, change the password and open the about page. The cache size is read into a
 * label when data is loaded and read again after a clear. That label is also what the clear action
 * checks and quotes in its messages. Logging out and clearing both go through one shared
 * TextDialog, which gets a fresh confirm listener just before it is shown.
 */
package com.pelvino.recruit.uipersonal.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvino.recruit.R;
import com.pelvino.recruit.base.AcitivityManager;
import com.pelvino.recruit.base.BaseFragmentActivity;
import com.pelvino.recruit.uicommon.activity.ForgetPwdActivity;
import com.pelvino.recruit.uicommon.activity.LoginActivity;
import com.pelvino.recruit.utils.CacheUtil;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.CustomTopTitleView;
import com.pelvino.recruit.widget.dialog.TextDialog;

/**
 * 设置页面 --- （无presenter）
 */
public class SetActivity extends BaseFragmentActivity {
    private CustomTopTitleView mViewTitle; // 标题头
    private TextView mTvCacheSzie;  // 缓存
    private RelativeLayout mRlCache; // 缓存布局
    private TextView mTvModifyPwd; // 修改密码
    private TextView mTvAboutUs; // 关于我们
    private Button mBtnExit; // 退出app
    /**
     * One dialog serves both confirmations; each click replaces its listener before showing it, so
     * the most recently set listener decides what "确定" does.
     */
    private TextDialog textDialog;

    @Override
    public void initView() {
        // 标题头
        mViewTitle = (CustomTopTitleView) findViewById(R.id.view_set_title);
        mViewTitle.setCenterTitle("设置");
        mViewTitle.setTxtLeftIcon(R.mipmap.app_back_icon);
        mViewTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 退出app
        mBtnExit = (Button) findViewById(R.id.btn_exit_app);
        mBtnExit.setOnClickListener(onClickListener);

        // 修改密码
        mTvModifyPwd = (TextView) findViewById(R.id.tv_setting_modify_password);
        mTvModifyPwd.setOnClickListener(onClickListener);

        // 缓存
        mTvCacheSzie = (TextView) findViewById(R.id.tv_cache_size);
        mRlCache = (RelativeLayout) findViewById(R.id.rl_cache_layout);
        mRlCache.setOnClickListener(onClickListener);

        // 关于我们
        mTvAboutUs = (TextView) findViewById(R.id.tv_setting_about_us);
        mTvAboutUs.setOnClickListener(onClickListener);
    }

    @Override
    public int getContentView() {
        return R.layout.pv_activity_set;
    }

    @Override
    public void initData() {
        // Created once here and reused by every confirmation in onClickListener.
        textDialog = new TextDialog(mContext);

        // The label is filled in later by the posted runnable, so it stays empty until that
        // runnable runs.
        getCachesize();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ids not matched below fall through to default and do nothing.
            switch (v.getId()) {
                case R.id.btn_exit_app:
                    // Cancel does nothing, and the dialog's own handling decides what happens to
                    // the dialog.
                    textDialog.setDialogClickListener(new TextDialog.OnDialogClickListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onSure() {
                            // LoginActivity is started before AcitivityManager is asked to exit
                            // the application.
                            Intent intent = new Intent(mActivity, LoginActivity.class);
                            startActivity(intent);

                            AcitivityManager.getInstance().exitApplication();
                        }
                    });

                    textDialog.show("您确定要退出登录吗？", "取消", "确定");
                    break;

                case R.id.rl_cache_layout:
                    // Only the exact text "0.0KB" counts as no cache; any other text, including
                    // the empty label before the size has loaded, goes on to the confirmation
                    // dialog.
                    if (TextUtils.equals(mTvCacheSzie.getText().toString(), "0.0KB")) {
                        ToastUtils.showToastShort("暂时没有缓存，无需清理");
                        return;
                    }
                    textDialog.setDialogClickListener(new TextDialog.OnDialogClickListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onSure() {
                            clearCacheSize();
                            // The label still holds the size from before the clear. clearCacheSize
                            // posts its refresh to the UI thread, and that thread is busy running
                            // this onSure until it returns, so the refresh cannot run first.
                            ToastUtils.showToastShort("共清除了" + mTvCacheSzie.getText().toString() + "缓存");
                        }
                    });
                    textDialog.show("共有" + mTvCacheSzie.getText().toString() + "缓存,确定要清除吗？", "取消", "确定");
                    break;

                case R.id.tv_setting_modify_password:
                    Intent intent = new Intent(mActivity, ForgetPwdActivity.class);
                    startActivity(intent);

                    break;

                case R.id.tv_setting_about_us:
                    Intent intent2 = new Intent(mActivity, AboutUsActivity.class);
                    startActivity(intent2);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取当前应用程序的缓存
     */
    private void getCachesize() {
        // The worker thread only posts a runnable, so getTotalCacheSize and setText both run on
        // the UI thread. If an exception is thrown, it is printed and the label keeps its old
        // text.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String cacheSize = CacheUtil.getTotalCacheSize(mContext);
                            mTvCacheSzie.setText(cacheSize);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 清除当前程序所有缓存（包括内部缓存和外部缓存）
     */
    private void clearCacheSize() {
        // clearAllCache runs on the worker thread. Only the recomputed size is posted back to the
        // UI thread to update the label.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CacheUtil.clearAllCache(mContext);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mTvCacheSzie.setText(CacheUtil.getTotalCacheSize(mContext));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }
}
