/*
 * Binds each ranking entry to a list row: a cover thumbnail sized from the screen width, the name,
 * the like count, the phone number and a rank badge taken from the row position. Taps start
 * network calls or screens. The like icon toggles the like through RecruitService and, on success,
 * updates the item on the UI thread and rebinds. The resume icon opens the resume page or shows a
 * notice, and the cover opens video playback. The invite icon hands the user id to the registered
 * OnInviteListener, asking first through a shared TextDialog when an invite was already sent. Icon
 * selection states are set from the item on each bind and read back at tap time.
 */
package com.pelvino.recruit.uicompany.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvino.recruit.BuildConfig;
import com.pelvino.recruit.R;
import com.pelvino.recruit.model.bean.RankingBean;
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
import com.pelvino.recruit.widget.adapter.recycleview.HelperViewHolder;
import com.pelvino.recruit.widget.adapter.recycleview.RecycleViewAdapter;
import com.pelvino.recruit.widget.dialog.TextDialog;

import java.util.List;

public class RankingAdapter extends RecycleViewAdapter<RankingBean.ResultListBean>{
    /**
     * Confirmation dialog reused by every row; only the activity-and-list constructor creates it.
     */
    private TextDialog textDialog;
    /**
     * Receiver of invite requests; it stays null until setOnInviteListener is called, and until
     * then invite taps do nothing.
     */
    private OnInviteListener listener;
    /**
     * Activity used to start screens and to post network results onto the UI thread.
     */
    private Activity mActivity;

    /**
     * Delegates with the ranking row layout, then creates the dialog, which the other constructor
     * does not assign.
     */
    public RankingAdapter(Activity activity,List<RankingBean.ResultListBean> beanList){
        this(beanList,activity, R.layout.cv_view_ranking_list_item);
        textDialog = new TextDialog(activity);
    }

    /**
     * Passes the layout ids to the base adapter and keeps the activity; textDialog stays unset on
     * this path, so the repeat-invite confirmation depends on the other constructor.
     */
    public RankingAdapter(List<RankingBean.ResultListBean> data, Activity activity,int ...layoutResId){
        super(data,activity,layoutResId);
        this.mActivity = activity;
    }
    /**
     * Rebinds all views and listeners from the item each time, so a recycled row view never keeps
     * the previous item's state or click targets.
     */
    @Override
    protected void HelperBindData(HelperViewHolder helper, final int position, final RankingBean.ResultListBean item) {
        final SimpleDraweeView imageView = helper.getView(R.id.iv_cv_ranking_item_image);
        // Square cover, a fifth of the screen width on each side: a screen 1080 px wide gives 216
        // by 216.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(mContext)/5,ScreenUtils.getScreenWidth(mContext)/5);
        imageView.setLayoutParams(layoutParams);
        FrescoUtils.showThumb(Uri.parse(item.getVideoCover()), imageView);
        helper.setText(R.id.tv_cv_ranking_item_name,item.getUserName());
        helper.setText(R.id.tv_cv_ranking_item_a_like_num,item.getLikeNum()+"");
        final ImageView mIvLike = helper.getView(R.id.iv_cv_ranking_item_a_like);
        // The icon's selected state mirrors the item's like state, and the tap handler reads it to
        // choose between cancel and like.
        mIvLike.setSelected(item.isLikeState());
        helper.getView(R.id.iv_cv_ranking_item_a_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A liked row sends a cancel and any other row sends a like; the item changes only
                // after the server reports success, and a failure just shows the returned message.
                if (mIvLike.isSelected()){
                    RecruitService.cancelALike(DataStorageUtils.getUserId(), item.getVideoId(), new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(String data) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The item keeps the new state and count, so a rebind and the
                                    // next tap read them; the rows are bound again from their items.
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
                                    // The count goes up by one, e.g. 12 becomes 13, matching the
                                    // selected icon after the rebind.
                                    item.setLikeState(true);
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
        final ImageView mIvResume = helper.getView(R.id.iv_cv_ranking_item_resume);
        // A resume state of 8 or more selects the icon; 7 leaves it unselected, so a tap only
        // shows the notice.
        helper.getView(R.id.iv_cv_ranking_item_resume).setSelected(item.getResumePerfectState()>=8);
        helper.getView(R.id.iv_cv_ranking_item_resume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mIvResume.isSelected()){
                    // The resume address is BASE_URL followed by /front/ and the item's relative
                    // resume path.
                    LookResumeActivity.start(mActivity, BuildConfig.BASE_URL + "/front/" + item.getResumeUrl());
                } else {
                    ToastUtils.showToastShort("该用户简历不完善，暂时无法查看");
                }
            }
        });
        helper.getView(R.id.rl_cv_ranking_item_image_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the cover area opens playback with the item's video URL and id.
                VideoPlayActivity.start(mActivity,item.getVideoUrl(),item.getVideoId(),true);
            }
        });
        final ImageView mIvSendInvite = helper.getView(R.id.iv_cv_ranking_item_send_interview);
        mIvSendInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected means an invite was already sent, so a repeat invite needs the dialog's
                // confirm, while a first invite goes straight to the listener.
                if (mIvSendInvite.isSelected()){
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
            }
        });
        // This is set after the click handler is attached, but the handler reads the selection
        // only at tap time, so the order here has no effect.
        helper.getView(R.id.iv_cv_ranking_item_send_interview).setSelected(item.isInterviewState());
        helper.setText(R.id.tv_cv_ranking_item_phone,FormatUtils.formatPhoneNumberN3S4N4(item.getMobile()));
        TextView view = helper.getView(R.id.tv_cv_ranking_item_num);
        // Rank badge: position 0 shows an icon with no text; positions 1 and 2 show 2 in orange
        // and 3 in black; later rows show position+1 in gray, e.g. position 9 shows 10. Every row
        // but the first clears the background, because a recycled view may still carry the
        // first-place icon.
        if(position==0){
            view.setText("");
            view.setBackgroundResource(R.mipmap.cv_ranking_number_one_icon);
        }else if(position==1){
            helper.setText(R.id.tv_cv_ranking_item_num,(position+1)+"");
            helper.setTextColor(R.id.tv_cv_ranking_item_num,mContext.getResources().getColor(R.color.app_text_color_orange));
            view.setBackgroundResource(0);
        }else if (position==2){
            helper.setText(R.id.tv_cv_ranking_item_num,(position+1)+"");
            helper.setTextColor(R.id.tv_cv_ranking_item_num,Color.BLACK);
            view.setBackgroundResource(0);
        }else {
            helper.setText(R.id.tv_cv_ranking_item_num,(position+1)+"");
            helper.setTextColor(R.id.tv_cv_ranking_item_num,mContext.getResources().getColor(R.color.app_text_color_gray_1));
            view.setBackgroundResource(0);
        }

    }
    /**
     * Registers the receiver of invite requests, replacing any earlier one.
     */
    public void setOnInviteListener(OnInviteListener listener) {
        this.listener = listener;
    }
}
