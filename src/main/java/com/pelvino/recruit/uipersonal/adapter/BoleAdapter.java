/*
 * Binds interview invitations into rows showing company, time, address and phone, plus a status
 * badge and accept and refuse buttons. Tapping a button on a pending invitation opens the
 * adapter's single confirmation dialog; confirming sends the reply through RecruitService and, on
 * success, asks BoleFragment to reload its list. No item's status is changed here, so what a row
 * shows after a reply depends on that reload bringing back new data.
 */
package com.pelvino.recruit.uipersonal.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.pelvino.recruit.R;
import com.pelvino.recruit.constant.Constant;
import com.pelvino.recruit.model.bean.InvitationListBean;
import com.pelvino.recruit.model.http.RecruitService;
import com.pelvino.recruit.model.http.RequestCallBack;
import com.pelvino.recruit.model.utils.DataStorageUtils;
import com.pelvino.recruit.uipersonal.fragment.BoleFragment;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.adapter.recycleview.HelperViewHolder;
import com.pelvino.recruit.widget.adapter.recycleview.RecycleViewAdapter;
import com.pelvino.recruit.widget.dialog.TextDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * listVie适配器
 */

public class BoleAdapter extends RecycleViewAdapter<InvitationListBean.ResultListBean> {
    private Context mContext;

    private TextDialog textDialog;

    public BoleAdapter(Context context, List<InvitationListBean.ResultListBean> data) {
        super(data,context,R.layout.pv_listview_bole);
        // One dialog serves every row; each click installs a fresh listener just before showing
        // it, so onSure always replies for the row tapped last.
        textDialog = new TextDialog(context);
    }

    @Override
    protected void HelperBindData(HelperViewHolder helper, int position, final InvitationListBean.ResultListBean item) {
        helper.setText(R.id.tv_listview_bole_name,item.getFirmName());
        // Formatted with the sf field, pattern yyyy-MM-dd HH:mm:ss, in the device's default time
        // zone.
        helper.setText(R.id.tv_listview_bole_time,"时间："+sf.format(new Date(item.getInterviewDate())).toString());
        helper.setText(R.id.tv_listview_bole_address,"地址："+item.getInterviewAddress());
        helper.setText(R.id.tv_listview_bole_tel,"联系电话:"+item.getFirmPhone());
        ImageView mIvStatus = (ImageView) helper.getView(R.id.iv_bole_invite_status);
        Button btnRefuse = (Button) helper.getView(R.id.btn_invite_refuse);
        Button btnAccept = (Button) helper.getView(R.id.btn_invite_accept);
        // Status 0 is pending, 1 accepted, 2 refused, 3 expired. Other values change nothing, so a
        // reused row keeps what it showed before; a pending row gets its orange buttons back.
        switch (item.getStatus()) {
            case 0:
                //待回复
                mIvStatus.setVisibility(View.GONE);
                btnAccept.setEnabled(true);
                btnRefuse.setEnabled(true);
                btnAccept.setBackgroundResource(R.drawable.app_btn_orange_selector);
                btnRefuse.setBackgroundResource(R.drawable.app_btn_orange_selector);
                break;
            case 1:
                //已接受
                mIvStatus.setBackgroundResource(R.mipmap.pv_invite_accept_icon);
                mIvStatus.setVisibility(View.VISIBLE);
                // Handled invitations only turn the buttons grey; they stay enabled, and the click
                // handlers below let only status 0 reach the dialog.
                btnAccept.setBackgroundResource(R.drawable.app_btn_gray_selector);
                btnRefuse.setBackgroundResource(R.drawable.app_btn_gray_selector);
                break;
            case 2:
                //已拒绝
                mIvStatus.setBackgroundResource(R.mipmap.pv_invite_refuse_icon);
                mIvStatus.setVisibility(View.VISIBLE);
                btnAccept.setBackgroundResource(R.drawable.app_btn_gray_selector);
                btnRefuse.setBackgroundResource(R.drawable.app_btn_gray_selector);
                break;
            case 3:
                //已过期
                mIvStatus.setBackgroundResource(R.mipmap.pv_invite_overdue_icon);
                mIvStatus.setVisibility(View.VISIBLE);
                btnAccept.setBackgroundResource(R.drawable.app_btn_gray_selector);
                btnRefuse.setBackgroundResource(R.drawable.app_btn_gray_selector);
                break;
        }
        btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status is read when the button is tapped, not when the row was bound, so it
                // follows whatever the item holds at that moment.
                if (item.getStatus() == 0) {
                    textDialog.setDialogClickListener(new TextDialog.OnDialogClickListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onSure() {
                            // Only the status code differs between refusing and accepting; both go
                            // through acceptOrRefuse with this row's interview id.
                            acceptOrRefuse(item.getInterviewId(), Constant.InvitionStatus.INVITE_REFUSE.code);
                        }
                    });
                    textDialog.show("您确定要拒绝这个面试机会吗？","取消","确定");
                } else {
                    ToastUtils.showToastShort("您已经处理过该邀约");
                }
            }
        });

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getStatus() == 0) {
                    textDialog.setDialogClickListener(new TextDialog.OnDialogClickListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onSure() {
                            acceptOrRefuse(item.getInterviewId(), Constant.InvitionStatus.INVITE_ACCEPT.code);
                        }
                    });
                    textDialog.show("您确定要接受这个面试机会吗？","取消","确定");
                } else {
                    ToastUtils.showToastShort("您已经处理过该邀约");
                }
            }
        });
    }


    /**
     * One formatter per adapter, reused by every bind.
     */
    private SimpleDateFormat sf  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * status is a code from Constant.InvitionStatus and the user id comes from stored login data.
     * Success shows the server's text and triggers the list reload; failure only shows the error,
     * so the row stays pending and can be tried again.
     */
    private void acceptOrRefuse(String interviewId, int status) {
        RecruitService.replyInvition(DataStorageUtils.getUserId(),
                interviewId,
                status,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.showToastShort(data);
                        BoleFragment.startRefreshBoleList();
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        ToastUtils.showToastShort(errorMessage);
                    }
                });
    }


}
