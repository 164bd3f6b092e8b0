/*
 * Wraps an android Dialog around a view the caller supplies. The constructor strips the title and
 * background. setContentView installs the view and sizes and places the window. The other setters
 * return this, so setup can chain before show, and show, dismiss and isShowing pass straight
 * through.
 */
package com.pelvino.recruit.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 自定义内容的Dialog包装类: 无标题、透明背景, 设置方法返回自身可链式调用
 */
public class CustomDialog {

    private Dialog mDialog;

    public CustomDialog(Context context) {
        mDialog = new Dialog(context);
        // A window feature must be requested before any content is set, so this stays in the
        // constructor, ahead of setContentView.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 设置内容View及窗口宽高(px 或 LayoutParams 常量)和位置
     */
    public CustomDialog setContentView(View view, int width, int height, int gravity) {
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        // Width and height apply to the window, not the view; e.g. MATCH_PARENT with
        // Gravity.BOTTOM gives a full-width panel at the bottom.
        window.setLayout(width, height);
        window.setGravity(gravity);
        return this;
    }

    /**
     * 窗口宽高包裹内容
     */
    public CustomDialog setContentView(View view, int gravity) {
        return setContentView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
    }

    public CustomDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public CustomDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}
