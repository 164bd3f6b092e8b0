package com.pelvino.recruit.widget.dialog;

import android.content.Context;
import android.view.Gravity;

import com.pelvino.recruit.widget.CustomDialog;
import com.pelvino.recruit.widget.RotationLoadingView;

/**
 * 描述：加载View
 */
public class LoaddingDialog {

    private CustomDialog customDialog;
    private Context mContext;
    private RotationLoadingView view;

    public LoaddingDialog(Context context) {
        this.mContext = context;
        initView(context);
    }

    /**
     * 初始化view
     *
     * @param context
     */
    private void initView(Context context) {

        view = new RotationLoadingView(context);
        // This start waits for a window: the view starts its rotation each time a show attaches it.
        view.startRotationAnimation();

        // Cannot be dismissed by the back key or by tapping outside; only dismiss() closes it.
        customDialog = new CustomDialog(context).setContentView(view, Gravity.CENTER).setCanceledOnTouchOutside(false).setCancelable(false);
    }

    /**
     * 显示
     */
    public void show() {
        customDialog.show();
    }

    /**
     * 移除
     */
    public void dismiss() {
        // Stops the animation only while the dialog is showing, so calling this twice is harmless.
        if (customDialog.isShowing()) {
            view.stopRotationAnimation();
            customDialog.dismiss();
        }
    }

}
