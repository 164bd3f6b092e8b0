/*
 * Builds an interview invite form inside a CustomDialog. Construction inflates the form and starts
 * an asynchronous company-info request that fills in the company name. The invite time can only be
 * set through PickerDialogShowUtil. On send, isLeal checks the fields in a fixed order, and then
 * sendInvite posts them with the stored user id. A successful request shows a toast, refreshes the
 * ScreenWallFragment list and dismisses the dialog. A failed request shows the error message.
 * jobSeekersUserId is read when send is clicked, so setJobSeekersUserId has to be called before
 * that.
 */
package com.pelvino.recruit.widget.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvino.recruit.R;
import com.pelvino.recruit.model.bean.SearchCompanyInfoBean;
import com.pelvino.recruit.model.http.RecruitService;
import com.pelvino.recruit.model.http.RequestCallBack;
import com.pelvino.recruit.model.utils.DataStorageUtils;
import com.pelvino.recruit.uicompany.fragment.ScreenWallFragment;
import com.pelvino.recruit.utils.FormatUtils;
import com.pelvino.recruit.utils.KeyBoardUtils;
import com.pelvino.recruit.utils.ScreenUtils;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.CustomDialog;
import com.pelvino.recruit.widget.pickerview.PickerDialogShowUtil;

/**
 * 描述：发送面试邀请弹窗
 */
public class SendInviteDialog {

    private View view;
    private CustomDialog customDialog;
    private Activity activity;
    private Button mBtnCancel;
    private Button mBtnSend;


    private TextView mTvCompanyName;
    private EditText mEtAddress;
    private EditText mEtContract;
    private EditText mEtInviteTime;
    /**
     * Stays null until setJobSeekersUserId runs, and is then passed as is to the request.
     */
    private String jobSeekersUserId;
    private EditText mEtContractPhone;


    public SendInviteDialog(Activity activity) {

        this.activity = activity;
        initView(activity);
    }

    /**
     * 初始化view
     */
    private void initView(Activity activity) {
        view = LayoutInflater.from(activity).inflate(R.layout.dialog_send_invite, null);
        mTvCompanyName = view.findViewById(R.id.tv_send_invite_company_name);
        mEtAddress = view.findViewById(R.id.et_send_invite_company_address);
        mEtContract = view.findViewById(R.id.et_send_invite_company_contact);
        mEtContractPhone = view.findViewById(R.id.et_send_invite_company_contact_phone);
        mEtInviteTime = view.findViewById(R.id.et_send_invite_time);

        // With focus off, the keyboard cannot edit the time, so the picker callback at the click
        // listener below is the only way to fill it.
        mEtInviteTime.setFocusable(false);
        mEtInviteTime.setClickable(true);

        // Called before the dialog is shown; the company name appears only once the callback
        // arrives, and stays as the layout sets it if the request fails.
        getCompanyInfo();
        mBtnCancel = view.findViewById(R.id.btn_send_invite_cancel);
        mBtnSend = view.findViewById(R.id.btn_send_invite_sure);

        customDialog = new CustomDialog(activity).setContentView(view, ScreenUtils.getScreenWidth(activity) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER).setCancelable(true).setCanceledOnTouchOutside(true);

        // Builds the picker once with this activity, before any time-field click uses it.
        PickerDialogShowUtil.build(activity);
    }

    /**
     * 显示
     */
    public void show() {

        // All three click listeners are set again on every show call.
        getmBtnCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });

        getmBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isLeal(mEtAddress.getText().toString(), mEtContract.getText().toString(), mEtContractPhone.getText().toString(), mEtInviteTime.getText().toString())) {
                    // The interview id is sent empty, and the company name is read from the text
                    // view, so it is empty if the info request has not succeeded.
                    sendInvite("", jobSeekersUserId, mTvCompanyName.getText().toString(), mEtAddress.getText().toString(), mEtContract.getText().toString(), mEtContractPhone.getText().toString(), mEtInviteTime.getText().toString());
                }
            }
        });

        mEtInviteTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes the keyboard before the picker window opens over the dialog.
                KeyBoardUtils.closeKeybord(mEtInviteTime, activity);
                PickerDialogShowUtil.setInviatePickerData(new PickerDialogShowUtil.OnPickerListener() {

                    @Override
                    public void inviate(String time) {

                        // The picked time string goes straight into the field that isLeal and
                        // sendInvite read.
                        mEtInviteTime.setText(time);
                    }
                }, true);

                // Anchors the picker to the dialog's root view at the bottom with no offset.
                PickerDialogShowUtil.showAtLocation(view, Gravity.BOTTOM, 0, 0);


            }
        });
        customDialog.show();
    }

    /**
     * 关闭弹窗
     */
    public void dismiss() {
        customDialog.dismiss();
    }

    /**
     * 添加判断
     */
    private boolean isLeal(String address, String contractName, String phone, String time) {

        // Only the first failing check shows a toast, in this order: address, contact, phone
        // present, phone format, time; e.g. a filled address with an empty contact shows the
        // contact toast and returns false.
        boolean isLeal = false;

        if (TextUtils.isEmpty(address)) {
            ToastUtils.showToastShort("请先填写公司地址");
        } else if (TextUtils.isEmpty(contractName)) {
            ToastUtils.showToastShort("请先填写联系人名字");
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToastShort("请先填写联系人电话");
        } else if (!FormatUtils.isMobilePhoneNum(phone)) {
            ToastUtils.showToastShort("填写的联系人电话有误，请重新填写");
        } else if (TextUtils.isEmpty(time)) {
            ToastUtils.showToastShort("请先填写面试时间");
        } else {
            isLeal = true;
        }

        return isLeal;
    }

    /**
     * 推送面试邀请
     */
    public void sendInvite(String interviewId, String jobSeekersUserId, final String firmName, String interviewAddress, String contract, String firmPhone, String interviewDate) {


        // The sender is the user id kept by DataStorageUtils.
        RecruitService.sendInvite(DataStorageUtils.getUserId(), interviewId, jobSeekersUserId, firmName, interviewAddress, contract, firmPhone, interviewDate, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String data) {

                ToastUtils.showToastShort("成功发送面试邀请");

                // The list refresh runs before the dialog closes; on failure the dialog stays open
                // so the user can resend.
                ScreenWallFragment.startRefreshVideoResumeList();
                customDialog.dismiss();
            }

            @Override
            public void onFailure(String errorMessage) {

                ToastUtils.showToastShort(errorMessage);
            }
        });
    }


    public Button getmBtnCancel() {
        return mBtnCancel;
    }

    public Button getmBtnSend() {
        return mBtnSend;
    }


    /**
     * 获取公司信息
     */
    private void getCompanyInfo() {

        RecruitService.getCompanyInfo(DataStorageUtils.getUserId(), new RequestCallBack<SearchCompanyInfoBean>() {
            @Override
            public void onSuccess(SearchCompanyInfoBean data) {

                // Guards against missing firm info or an empty name, and in either case leaves the
                // text view unchanged.
                if (data.getRecruitFirmInfo() != null && !TextUtils.isEmpty(data.getRecruitFirmInfo().getFirmName())) {

                    mTvCompanyName.setText(data.getRecruitFirmInfo().getFirmName());
                }
            }

            @Override
            public void onFailure(String errorMessage) {

                // The server message is appended after the fixed prefix.
                ToastUtils.showToastShort("公司名称获取失败" + errorMessage);
            }
        });
    }

    public void setJobSeekersUserId(String jobSeekersUserId) {
        this.jobSeekersUserId = jobSeekersUserId;
    }
}
