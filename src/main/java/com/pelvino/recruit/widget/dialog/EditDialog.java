/*
 * Wraps a CustomDialog that holds a title, one EditText and two buttons. The constructor inflates
 * the layout and builds the dialog once. Each show call refills the title and text, switches
 * between number and text input, and rebinds both button listeners before the dialog appears. Sure
 * sends moduleTag and the entered text to the listener and then dismisses, but only when the text
 * is not empty. Cancel notifies the listener and dismisses. The listener is read at click time.
 */
package com.pelvino.recruit.widget.dialog;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvino.recruit.R;
import com.pelvino.recruit.utils.ScreenUtils;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.CustomDialog;

/**
 * 描述：通用编辑器dialog
 */
public class EditDialog {

    private Button mBtnCancel;
    private Button mBtnSure;
    private TextView mTvTitle;
    private EditText mEtContent;
    private CustomDialog customDialog = null;
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * May be null, and then the buttons only dismiss the dialog.
     */
    private OnDialogClickListener mListener;

    public EditDialog(Context context) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Must run here because show reads every view field and customDialog.
        initView();
    }

    /**
     * 布局初始化
     */
    public void initView() {

        View dialogView = mInflater.inflate(R.layout.dialog_edit_text, null);
        mEtContent = (EditText) dialogView.findViewById(R.id.et_dialog_content);
        mBtnCancel = (Button) dialogView.findViewById(R.id.btn_dialog_cancel);
        mBtnSure = (Button) dialogView.findViewById(R.id.btn_dialog_sure);
        mTvTitle = (TextView) dialogView.findViewById(R.id.tv_edit_title);

        // The width is four fifths of the screen in integer math, e.g. 1080 * 4 / 5 = 864 pixels;
        // the height wraps the content.
        customDialog = new CustomDialog(mContext).setContentView(dialogView, ScreenUtils.getScreenWidth(mContext) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER).setCancelable(true).setCanceledOnTouchOutside(true);
    }

    /**
     * 显示方法,edit中为空
     */
    public void show(String moduleTag, String title, boolean isNumber) {
        // Opens the dialog with an empty input.
        show(moduleTag, title, "", isNumber);
    }


    /**
     * 显示方法，包含传入内容
     *
     * @param title     标题
     * @param isNumber  是否是数字键盘
     * @param moduleTag 模块标签
     */
    public void show(final String moduleTag, String title, String content, boolean isNumber) {


        mTvTitle.setText(title);

        if (!TextUtils.isEmpty(mEtContent.getText().toString())) {
            mEtContent.setText("");
        }

        mEtContent.setText(content);
        // Puts the cursor after the prefilled text, e.g. index 3 for "abc", so typing appends to
        // it.
        mEtContent.setSelection(mEtContent.getText().length());

        if (isNumber) {
            mEtContent.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            mEtContent.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        // Each show replaces this listener, so a click reports the moduleTag from the latest show
        // call.
        getBtnSure().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty input keeps the dialog open and shows a toast, and the listener is not
                // called.
                if (!TextUtils.isEmpty(mEtContent.getText().toString())) {
                    if (mListener != null) {
                        mListener.onSure(moduleTag, mEtContent.getText().toString());
                    }
                    customDialog.dismiss();
                } else {
                    ToastUtils.showToastShort("请先输入您的名字");
                }


            }
        });

        getBtnCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener hears the cancel before the dialog closes.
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
         *
         * @param moduleTag 模块标签
         * @param content   输入内容
         */
        void onSure(String moduleTag, String content);

        /**
         * 取消
         */
        void onCancel();
    }


    //——————————————————————————————————————————getter&&setter——————————————————————————————————————————//
    public EditText getmEtContent() {
        // Exposes the input field so callers can read or adjust it outside show.
        return mEtContent;
    }

    public Button getBtnCancel() {
        return mBtnCancel;
    }

    public Button getBtnSure() {
        return mBtnSure;
    }

    public void setDialogClickListener(OnDialogClickListener listener) {
        this.mListener = listener;
    }

}
