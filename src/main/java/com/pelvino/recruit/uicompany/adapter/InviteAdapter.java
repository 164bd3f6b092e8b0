/*
 * Binds each interview invitation record into a list row. The row shows the avatar through Fresco,
 * the job seeker's name, age and phone, the post, the formatted interview time and place, and the
 * creation time. The resume icon is selected when the resume completeness value is 8 or more.
 * Tapping it then opens the resume page at BuildConfig.BASE_URL + "/front/" + resumeUrl; otherwise
 * it shows a toast. The video icon opens VideoPlayActivity for the item's video. getInviteStatus
 * turns the numeric status into an InviteStatus, and the switch in HelperBindData uses it to hide
 * the status badge or show the accept or refuse image.
 */
package com.pelvino.recruit.uicompany.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvino.recruit.BuildConfig;
import com.pelvino.recruit.R;
import com.pelvino.recruit.constant.Constant;
import com.pelvino.recruit.model.bean.InviteBean;
import com.pelvino.recruit.model.utils.FrescoUtils;
import com.pelvino.recruit.uicommon.activity.VideoPlayActivity;
import com.pelvino.recruit.uicompany.activity.LookResumeActivity;
import com.pelvino.recruit.utils.DateUtils;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.adapter.recycleview.HelperViewHolder;
import com.pelvino.recruit.widget.adapter.recycleview.RecycleViewAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InviteAdapter extends RecycleViewAdapter<InviteBean.ResultListBean> {


    /**
     * Formats the interview time as year/month/day followed by 24-hour hours and minutes.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    private SimpleDateFormat dateFormat1 = new SimpleDateFormat("MM/dd");
    /**
     * Set only by the two-argument constructor; both click handlers pass it to the start methods
     * of the resume and video screens.
     */
    private Activity mActivity;

    /**
     * Passes the list, context and row layout straight to the base adapter.
     */
    public InviteAdapter(List<InviteBean.ResultListBean> datas, Context mContext, int mLayoutId) {
        super(datas, mContext, mLayoutId);
    }

    public InviteAdapter(Activity activity, List<InviteBean.ResultListBean> list) {
        // Supplies the invitation row layout, then keeps the activity for the click handlers.
        this(list, activity, R.layout.cv_view_invite_list_item);
        this.mActivity = activity;
    }

    @Override
    protected void HelperBindData(HelperViewHolder viewHolder, int position, final InviteBean.ResultListBean item) {
        SimpleDraweeView mEmployeeAvatar = (SimpleDraweeView) viewHolder.getView(R.id.sdv_invite_item_avatar);
        FrescoUtils.showThumb(Uri.parse(item.getUserImg()), mEmployeeAvatar);
        viewHolder.setText(R.id.tv_invite_item_name, item.getJobSeekersUserName());
        // Concatenating with an empty string turns the numeric age into text for setText.
        viewHolder.setText(R.id.tv_invite_item_age, "" + item.getAge());
        viewHolder.setText(R.id.tv_invite_item_phone, item.getJobSeekersPhone());
        viewHolder.setText(R.id.tv_invite_item_invite_post, item.getJobInterview());
        // The interview date is passed to new Date, so it is read as milliseconds since the epoch.
        viewHolder.setText(R.id.tv_invite_item_invite_time, "面试时间：" + dateFormat.format(new Date(item.getInterviewDate())));
        viewHolder.setText(R.id.tv_invite_item_invite_place, "面试地点：" + item.getInterviewAddress());
        //邀约时间
        viewHolder.setText(R.id.tv_invite_item_invite_send_time, DateUtils.getDateTime(new Date(item.getGmtCreated())));
        // Threshold rule: a completeness of 8 or above selects the icon; for example 7 leaves it
        // unselected, and a tap only shows the toast.
        viewHolder.getView(R.id.iv_invite_item_has_resume_sign).setSelected(item.getResumePerfectState() >= 8);
        final ImageView mIvResume = (ImageView) viewHolder.getView(R.id.iv_invite_item_has_resume_sign);
        mIvResume.setSelected(item.getResumePerfectState() >= 8);
        mIvResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler reads the selected state set just above, so the same threshold
                // decides between opening the resume and showing the toast.
                if (mIvResume.isSelected()) {
                    LookResumeActivity.start(mActivity, BuildConfig.BASE_URL + "/front/" + item.getResumeUrl());
                } else {
                    ToastUtils.showToastShort("该用户简历不完善，暂时无法查看");
                }
            }
        });
        viewHolder.getView(R.id.iv_invite_item_video_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final true is passed through unchanged to VideoPlayActivity.start along with
                // the video URL and id.
                VideoPlayActivity.start(mActivity, item.getVideoUrl(), item.getVideoId(), true);
            }
        });
        // Status 0 hides the badge, 1 shows the accept image, 2 shows the refuse image, and any
        // other value falls back to the created case, so its badge is hidden too.
        switch (getInviteStatus(item.getStatus())) {
            case INVITE_CTEATED:
                // Hidden explicitly so a row view bound earlier to an accepted or refused item
                // does not keep that badge.
                viewHolder.getView(R.id.iv_cv_invite_has_look_sign).setVisibility(View.GONE);
                break;
            case INVITE_ACCEPT:
                viewHolder.getView(R.id.iv_cv_invite_has_look_sign).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.iv_cv_invite_has_look_sign).setBackgroundResource(R.mipmap.cv_invite_accept_invite);
                break;
            case INVITE_REFUSE:
                viewHolder.getView(R.id.iv_cv_invite_has_look_sign).setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.iv_cv_invite_has_look_sign).setBackgroundResource(R.mipmap.cv_invite_refuse_invite);
                break;

        }


    }

    /**
     * 获取邀约的状态
     */
    private Constant.InviteStatus getInviteStatus(int status) {
        Constant.InviteStatus inviteStatus;
        switch (status) {
            case 0:
                inviteStatus = Constant.InviteStatus.INVITE_CTEATED;
                break;
            case 1:
                inviteStatus = Constant.InviteStatus.INVITE_ACCEPT;
                break;
            case 2:
                inviteStatus = Constant.InviteStatus.INVITE_REFUSE;
                break;
            // Unknown status codes are treated like a newly created invitation rather than
            // failing.
            default:
                inviteStatus = Constant.InviteStatus.INVITE_CTEATED;
                break;
        }
        return inviteStatus;

    }


}
