/*
 * Binds video resume entries into list rows: a cover sized from the screen width, the name, the
 * like count, the phone number, a watched or unwatched badge, and icons whose selected state comes
 * from the item. Taps open video playback or the resume page, toggle likes through RecruitService
 * with UI-thread updates on success, or request invites through the registered OnInviteListener.
 * Invites depend on the company status string set through setCompanyStatus, which is parsed on
 * each tap; otherwise a prompt dialog shows the reason. Two TextDialogs are shared across rows:
 * one confirms repeat invites and the other shows the status prompt.
 */
package com.pelvino.recruit.uicompany.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.pelvino.recruit.BuildConfig;
import com.pelvino.recruit.R;
import com.pelvino.recruit.model.bean.VideoResumeBean;
import com.pelvino.recruit.model.http.RecruitService;
import com.pelvino.recruit.model.http.RequestCallBack;
import com.pelvino.recruit.model.utils.DataStorageUtils;
import com.pelvino.recruit.model.utils.FrescoUtils;
import com.pelvino.recruit.support.OnInviteListener;
import com.pelvino.recruit.uicommon.activity.VideoPlayActivity;
import com.pelvino.recruit.uicompany.activity.LookResumeActivity;
import com.pelvino.recruit.utils.FormatUtils;
import com.pelvino.recruit.utils.ScreenUtils;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.dialog.TextDialog;

import java.util.List;

public class VideoResumeAdapter extends QuickAdapter<VideoResumeBean.ResultListBean> {
    /**
     * Receiver of invite requests; it is null until setOnInviteListener is called, and until then
     * invite taps do nothing.
     */
    private OnInviteListener listener;
    /**
     * Context used for the screen size; both constructors set it.
     */
    private Context mContext;
    /**
     * Activity used to start screens, create dialogs and reach the UI thread; only the activity
     * constructor sets it.
     */
    private Activity mActivity;
    private TextDialog textDialog;
    /**
     * Dialog for the not-approved prompt; no click listener is set on it here.
     */
    private TextDialog promptDialog;
    /**
     * Raw company status; it is null until setCompanyStatus is called, and getCompanyStatus reads
     * null as 0.
     */
    private String status;

    /**
     * Delegates with the video resume row layout, then sets the activity and both dialogs, which
     * the other constructor leaves unset.
     */
    public VideoResumeAdapter(Activity activity,List<VideoResumeBean.ResultListBean> bbeanList){
        this(activity, R.layout.cv_view_video_resume_list_item, bbeanList);
        this.mActivity = activity;
        this.textDialog = new TextDialog(mActivity);
        this.promptDialog = new TextDialog(mActivity);
    }

    public VideoResumeAdapter(Context context,int layoutResId, List<VideoResumeBean.ResultListBean> data) {
        super(context, layoutResId, data);
        this.mContext = context;

    }

    @Override
    protected void convert(BaseAdapterHelper helper,final VideoResumeBean.ResultListBean item) {
        SimpleDraweeView view = helper.getView(R.id.view_video_resume_item_image);
        // The cover is half the screen width wide and a third high: a screen 1080 px wide gives
        // 540 by 360.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(mContext)/2,ScreenUtils.getScreenWidth(mContext)/3);
        view.setLayoutParams(layoutParams);
        // The image is loaded through a controller that FrescoUtils builds for this view.
        view.setController(FrescoUtils.getController(Uri.parse(item.getVideoCover()),view));
        View videoView = helper.getView(R.id.rl_video_resume_top_layout);
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayActivity.start(mActivity, item.getVideoUrl(), item.getVideoId(), true);
            }
        });
        helper.setText(R.id.tv_video_resume_item_name,item.getUserName())
                .setText(R.id.tv_video_resume_item_a_like_num,item.getLikeNum()+"")
                .setText(R.id.tv_video_resume_item_phone_num, FormatUtils.formatPhoneNumberN3S4N4(item.getMobile()));

        final ImageView mIvResume = helper.getView(R.id.iv_video_resume_item_resume);
        // A resume state of 8 or more selects the icon and allows the resume page; below that, a
        // tap shows only the notice.
        mIvResume.setSelected(item.getResumePerfectState()>=8);
        mIvResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIvResume.isSelected()) {
                    LookResumeActivity.start(mActivity, BuildConfig.BASE_URL + "/front/" + item.getResumeUrl());
                } else {
                    ToastUtils.showToastShort("该用户简历不完善，暂时无法查看");
                }
            }
        });
        final ImageView mIvSend = helper.getView(R.id.iv_video_resume_item_send_interview);
        // Selected means an invite was already sent, which makes the next tap ask for
        // confirmation.
        mIvSend.setSelected(item.isInterviewState());
        mIvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Invitations can only be sent once the company account has been approved (status 1)
                if (getCompanyStatus()==1){
                    // A repeat invite waits for the dialog's confirm, while a first invite goes
                    // straight to the listener.
                    if (mIvSend.isSelected()){
                        // The dialog is shared by all rows, so bind it to this row's user before showing it
                        textDialog.setDialogClickListener(new TextDialog.OnDialogClickListener() {
                            @Override
                            public void onSure() {
                                if (listener != null) {
                                    listener.onInviteListener(item.getUserId());
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        textDialog.show("已发送邀约，是否还要再发送一次", "取消", "确定");
                    }else{
                        if (listener != null) {
                            listener.onInviteListener(item.getUserId());
                        }
                    }
                }else{
                   // No invite is sent on this path; the dialog only shows the reason.
                   promptDialog.show("您的企业账户还未通过审核，暂时无法发送面试邀约", "取消", "确定");
                }
            }
        });
        // The badge uses the watched or unwatched image, chosen by the item's watch state.
        helper.setBackgroundRes(R.id.iv_video_resume_item_look_sign,item.isWatchVideoState()?R.mipmap.cv_video_resume_is_looked:R.mipmap.cv_video_resume_no_look);
        final ImageView mIvLike = helper.getView(R.id.iv_video_resume_item_a_like);
        mIvLike.setSelected(item.isLikeState()?true:false);
        mIvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A liked row sends a cancel and any other row sends a like; the item changes only
                // on success, and a failure shows the server's message.
                if (mIvLike.isSelected()){
                    RecruitService.cancelALike(DataStorageUtils.getUserId(), item.getVideoId(), new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(String data) {
                            // Callbacks may arrive off the main thread, so updates go through
                            // the activity's UI thread.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The item keeps the new state and count, e.g. 12 becomes 11
                                    // after a successful cancel, and the rows are bound again from
                                    // their items, as this row's views may show another item by now.
                                    item.setLikeState(false);
                                    item.setLikeNum(item.getLikeNum() - 1);
                                    notifyDataSetChanged();
                                }
                            });

                        }

                        @Override
                        public void onFailure(String errorMessage) {
                            ToastUtils.showToastShort(errorMessage);
                        }
                    });
                }else {
                    RecruitService.clickALike(DataStorageUtils.getUserId(), item.getVideoId(), new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(String data) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    item.setLikeState(true);
                                    // The count rises by one, e.g. 11 goes back to 12.
                                    item.setLikeNum(item.getLikeNum() + 1);
                                    notifyDataSetChanged();
                                }
                            });
                        }

                        @Override
                        public void onFailure(String errorMessage) {
                            ToastUtils.showToastShort(errorMessage);
                        }
                    });
                }
            }
        });
    }
    /**
     * Stores the status as given; it is parsed only when an invite is tapped.
     */
    public void setCompanyStatus(String status) {
          this.status = status;
    }


    /**
     * Parses the stored status: "1" gives 1 and allows invites, while null or empty gives 0;
     * non-numeric text makes Integer.parseInt throw NumberFormatException.
     */
    public int getCompanyStatus() {
        if (!TextUtils.isEmpty(status)) {
            return Integer.parseInt(status);
        } else {
            return 0;
        }
    }
    /**
     * Registers the invite receiver, replacing any earlier one.
     */
    public void setOnInviteListener(OnInviteListener listener) {
        this.listener = listener;
    }
}
