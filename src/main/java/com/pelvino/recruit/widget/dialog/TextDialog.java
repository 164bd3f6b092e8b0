/*
 * Shows a two-button message dialog inside a CustomDialog. The constructor inflates the layout
 * once. Each show call sets the message and both button labels, rebinds the button listeners and
 * then shows the dialog. Either button notifies the listener, if one is set, and then dismisses.
 */
package com.pelvino.recruit.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelvino.recruit.R;
import com.pelvino.recruit.utils.ScreenUtils;
import com.pelvino.recruit.widget.CustomDialog;

/**
 * 描述：通用Dialog+俩个按钮
 */
public class TextDialog {


    private Button mBtnCancel;
    private Button mBtnSure;
    private TextView mTvContent;
    private CustomDialog customDialog = null;
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * May be null, and then both buttons only dismiss.
     */
    private TextDialog.OnDialogClickListener mListener;

    public TextDialog(Context context) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initView();
    }

    /**
     * 布局初始化
     */
    public void initView() {

        View dialogView = mInflater.inflate(R.layout.dialog_txt_whith_two_button, null);
        mTvContent = (TextView) dialogView.findViewById(R.id.tv_dialog_content);
        mBtnCancel = (Button) dialogView.findViewById(R.id.btn_dialog_cancel);
        mBtnSure = (Button) dialogView.findViewById(R.id.btn_dialog_sure);


        // The width is four fifths of the screen width; back and outside touches may cancel it.
        customDialog = new CustomDialog(mContext).setContentView(dialogView, ScreenUtils.getScreenWidth(mContext) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER).setCancelable(true).setCanceledOnTouchOutside(true);
    }

    /**
     * 显示方法
     */
    public void show(String content, String cancel, String sure) {

        // Text and labels are set on every show, so one instance can be reused with different
        // wording.
        getTvContent().setText(content);
        getBtnCancel().setText(cancel);
        getBtnSure().setText(sure);

        getBtnSure().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener runs before dismiss, so it sees the dialog still open.
                if (mListener != null) {
                    mListener.onSure();
                }
                customDialog.dismiss();
            }
        });

        getBtnCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mListener != null) {
                    mListener.onCancel();
                }

                customDialog.dismiss();
            }
        });

        customDialog.show();
    }

    public void dismiss() {
        customDialog.dismiss();
    }

    public interface OnDialogClickListener {

        /**
         * 确认方法
         */
        void onSure();

        /**
         * 取消
         */
        void onCancel();
    }


    //——————————————————————————————————————————getter&&setter——————————————————————————————————————————//
    public TextView getTvContent() {
        return mTvContent;
    }

    public Button getBtnCancel() {
        return mBtnCancel;
    }

    public Button getBtnSure() {
        return mBtnSure;
    }

    /**
     * Read at click time, so it can be set before or after show.
     */
    public void setDialogClickListener(TextDialog.OnDialogClickListener listener) {
        this.mListener = listener;
    }
}
