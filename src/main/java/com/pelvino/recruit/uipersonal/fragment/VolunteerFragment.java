/*
 * Shows a self-recommendation screen: a banner pager, an example video, and the user's own video
 * resume, which can be recorded, played, sent or deleted. Presenter results come back through the
 * view callbacks, which fill the banner list and the example and resume views. The fields
 * videoResumeUrl, videoResumeId and filePath hold the video state that the click listener reads,
 * and initMyResumeParams clears all three. The selected and enabled flags on the send and delete
 * buttons decide what a tap does. Request code 1 is used both for the capture activity and for the
 * camera and audio permission request.
 */
package com.pelvino.recruit.uipersonal.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jmolsmobile.landscapevideocapture.VideoCaptureActivity;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.IconHintView;
import com.pelvino.recruit.R;
import com.pelvino.recruit.base.BaseLazyFragment;
import com.pelvino.recruit.event.RefreshMyVideoEvent;
import com.pelvino.recruit.model.bean.BannerBean;
import com.pelvino.recruit.model.bean.PersonalVideoBean;
import com.pelvino.recruit.model.bean.VideoExampleBean;
import com.pelvino.recruit.model.utils.DataStorageUtils;
import com.pelvino.recruit.model.utils.FrescoUtils;
import com.pelvino.recruit.presenter.impl.VolunteerImpl;
import com.pelvino.recruit.uicommon.activity.VideoPlayActivity;
import com.pelvino.recruit.uipersonal.activity.PersonalHomeActivity;
import com.pelvino.recruit.uipersonal.view.VolunteerView;
import com.pelvino.recruit.utils.FileUtils;
import com.pelvino.recruit.utils.ScreenUtils;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.CustomTopTitleView;
import com.pelvino.recruit.widget.ReboundScrollView;
import com.pelvino.recruit.widget.adapter.CustomIndicatorAdapter;
import com.pelvino.recruit.widget.dialog.TextDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VolunteerFragment extends BaseLazyFragment implements VolunteerView {

    private CustomTopTitleView mTitle;

    private ReboundScrollView srvVolunteer;
    private RollPagerView mPagerView;
    private CustomIndicatorAdapter mPagerAdapter;

    private ImageView mVideoRecord;
    private ImageView mIvSendMyResume;
    private ImageView mIvDelMyResume;
    private SimpleDraweeView mIvVideoResumeThumb;
    private VideoView mMyVideoView;

    private TextDialog mDialog;

    private VolunteerImpl mPresenter;

    private TextView mTvResumeName;
    private SimpleDraweeView mViewResumeAvatar;
    private SimpleDraweeView mViewVideoExample;
    private RelativeLayout mRlVideoExample;
    private RelativeLayout mRlMyVideo;
    private TextView mTvResumeLikeNum;
    private TextView mTvResumeLookNum;


    private boolean isNoPerfect = false;
    /**
     * Copied from the latest PersonalVideoBean; when false, the send button only prompts the user
     * to complete the resume.
     */
    private boolean isCanSubVideo;

    /**
     * Compared against 8 when sending: any value below 8 shows the incomplete-resume prompt before
     * upload.
     */
    private int mResumePerfectState;


    /**
     * Server-side id of the uploaded resume video; when it is non-empty, delete goes through the
     * presenter instead of removing a local file.
     */
    private String videoResumeId;
    /**
     * Path of a freshly recorded local video that has not been uploaded yet; it is the file passed
     * to uploadVideoFile.
     */
    private String filePath;
    private String videoExampleUrl;
    /**
     * Non-empty means a published video exists, so a tap on the record button plays it instead of
     * starting a recording.
     */
    private String videoResumeUrl;

    /**
     * The same list instance is handed to the adapter in initData, so showBanners changes it in
     * place and only needs notifyDataSetChanged.
     */
    private List<BannerBean.ListObjectBean> mBannerList = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.pv_fragment_volunteer;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        mTitle = (CustomTopTitleView) findViewById(R.id.view_volunteer_fragment_title);
        mTitle.setCenterTitle("毛遂自荐");
        srvVolunteer = (ReboundScrollView) findViewById(R.id.srv_volunteer);
        mPagerView = (RollPagerView) findViewById(R.id.view_pv_volunteer_pager_view);

        mVideoRecord = (ImageView) findViewById(R.id.iv_pv_volunteer_video_record);
        mVideoRecord.setOnClickListener(clickListener);
        mMyVideoView = (VideoView) findViewById(R.id.view_pv_volunteer_video_record);
        mIvSendMyResume = (ImageView) findViewById(R.id.iv_pv_volunteer_video_resume_send);
        mIvDelMyResume = (ImageView) findViewById(R.id.iv_pv_volunteer_video_resume_delete);
        mIvDelMyResume.setOnClickListener(clickListener);
        mIvVideoResumeThumb = (SimpleDraweeView) findViewById(R.id.view_pv_volunteer_video_record_thumb);
        mIvVideoResumeThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mIvSendMyResume.setOnClickListener(clickListener);
        mDialog = new TextDialog(getContext());

        mTvResumeName = (TextView) findViewById(R.id.tv_volunteer_video_resume_name);
        mViewResumeAvatar = (SimpleDraweeView) findViewById(R.id.view_volunteer_video_resume_avatar);
        mViewVideoExample = (SimpleDraweeView) findViewById(R.id.view_video_resume_example);
        mRlVideoExample = (RelativeLayout) findViewById(R.id.rl_video_resume_example_layout);
        mRlVideoExample.setOnClickListener(clickListener);
        mRlMyVideo = (RelativeLayout) findViewById(R.id.rl_video_resume_my_video_layout);
        mRlMyVideo.setOnClickListener(clickListener);

        mTvResumeLikeNum = (TextView) findViewById(R.id.tv_pv_volunteer_video_resume_like_num);
        mTvResumeLookNum = (TextView) findViewById(R.id.tv_pv_volunteer_video_resume_looked_num);

        // Starts the rebound scroll view at a small vertical offset of 20 pixels instead of the
        // very top.
        srvVolunteer.smoothScrollTo(0, 20);
    }

    @Override
    protected void initData() {
        // The adapter is created only once and bound to mBannerList, so a repeated initData keeps
        // the same list binding.
        if (mPagerAdapter == null) {
            mPagerAdapter = new CustomIndicatorAdapter(
                    mActivity,
                    mPagerView,
                    mBannerList,
                    true);
        }
        mPagerView.setAdapter(mPagerAdapter);
        mPagerView.setHintView(new IconHintView(getContext(), R.drawable.cv_screen_wall_viewpager_cicle_orange, R.drawable.cv_screen_wall_viewpager_cicle_gray));
        // The presenter receives this fragment as its VolunteerView, so its results come back
        // through the show and result callbacks below.
        mPresenter = new VolunteerImpl(getContext(), this);
        mPresenter.getBannerList();
        mPresenter.initialized();
        mPagerAdapter.notifyDataSetChanged();
        // Puts the record, send and delete controls into the no-video state: record icon,
        // placeholder thumbnail, and both buttons disabled.
        initMyResumeParams();

        // Pairs with the unregister in onDestroy; the subscription lets startRefreshMyVideo
        // trigger a reload.
        EventBus.getDefault().register(this);
    }


    @Override
    public void showBanners(List<BannerBean.ListObjectBean> bannerList) {
        // A null or empty list keeps the current banners and only shows a toast.
        if (bannerList != null && bannerList.size() > 0) {
            mBannerList.clear();
            mBannerList.addAll(bannerList);
            mPagerAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.showToastShort("暂无数据");
        }
    }

    @Override
    public void showPersonalVideo(PersonalVideoBean videoBean) {
        //提交视频时判断简历是否完善
        isCanSubVideo = videoBean.isCanSubVideo();
        mResumePerfectState = videoBean.getResumePerfectState();

        if (!TextUtils.isEmpty(videoBean.getUserImg())) {
            FrescoUtils.showThumb(Uri.parse(videoBean.getUserImg()),
                    mViewResumeAvatar);
            mViewResumeAvatar.getHierarchy().
                    setRoundingParams(new RoundingParams().setRoundAsCircle(true));
        }
        // Falls back to the stored login phone when the server gives no user name.
        mTvResumeName.setText(TextUtils.isEmpty(videoBean.getUserName()) ?
                DataStorageUtils.getLoginPhone() : videoBean.getUserName());
        // Only the first entry of the result list is used, and only if it has a video URL;
        // otherwise the controls keep their current state.
        if (videoBean.getResultList() != null && videoBean.getResultList().size() > 0) {
            if (!TextUtils.isEmpty(videoBean.getResultList().get(0).getVideoUrl())) {
                if (!TextUtils.isEmpty(videoBean.getResultList().get(0).getVideoCover())) {
                    FrescoUtils.showThumb(Uri.parse(videoBean.getResultList().get(0).getVideoCover()),
                            mIvVideoResumeThumb);
                    mIvVideoResumeThumb.setVisibility(View.VISIBLE);
                }
                mIvDelMyResume.setSelected(true);
                mIvDelMyResume.setEnabled(true);
                // Send is enabled but not selected, so a tap reaches the branch that tells the
                // user the video is already published instead of uploading again.
                mIvSendMyResume.setSelected(false);
                mIvSendMyResume.setEnabled(true);

                videoResumeId = videoBean.getResultList().get(0).getVideoId();
                videoResumeUrl = videoBean.getResultList().get(0).getVideoUrl();
                mVideoRecord.setBackgroundResource(R.mipmap.pv_video_play_icon);
                // The counts are turned into text by string concatenation; for example, a like
                // count of 3 becomes "3".
                mTvResumeLikeNum.setText("" + videoBean.getResultList().get(0).getLikeNum());
                mTvResumeLookNum.setText("" + videoBean.getResultList().get(0).getWatchVideoNum());
            }
        }
    }

    @Override
    public void showVideoExample(VideoExampleBean exampleBean) {
        if (exampleBean != null) {
            if (exampleBean.getObj() != null && exampleBean.getObj().size() > 0) {
                if (!TextUtils.isEmpty(exampleBean.getObj().get(0).getCoverUrl())) {
                    FrescoUtils.showThumb(Uri.parse(exampleBean.getObj().get(0).getCoverUrl()), mViewVideoExample);
                }
                // The example URL is stored even when the cover URL is empty; the example click
                // handler checks it for emptiness before playing.
                videoExampleUrl = exampleBean.getObj().get(0).getVideoUrl();
            } else {
                ToastUtils.showToastShort("未获取到视频范例");
            }
        }

    }

    @Override
    public void videoDeleteResult(boolean isDelete) {
        //视频删除结果
        if (isDelete) {
            // On success, the local state is reset first and then the presenter reloads the
            // personal video, so the view shows the server's current state.
            initMyResumeParams();
            mPresenter.initialized();
        } else {
            ToastUtils.showToastShort("视频删除出错，请重新操作");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //录制返回视频路径
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String videoPath = data.getExtras().getString("video_full_path");
            if (!TextUtils.isEmpty(videoPath)) {
                // An empty path is ignored; a valid path is stored through DataStorageUtils and in
                // filePath, and it also sets the UI to the recorded-video state.
                DataStorageUtils.saveVideoPath(videoPath);
                filePath = videoPath;
                setMyResumeParams(videoPath);
            }
        }
    }


    /**
     * 拍摄视频成功后设置本地视频文件默认值
     */
    private void setMyResumeParams(String filePath) {
        mVideoRecord.setBackgroundResource(R.mipmap.pv_video_play_icon);

        // If no thumbnail can be extracted, the thumbnail view is still made visible and keeps
        // whatever image it showed before.
        Bitmap bitmap = FileUtils.getVideoThumbnail(filePath);
        if (bitmap != null) {
            mIvVideoResumeThumb.setImageBitmap(bitmap);
        }
        mIvVideoResumeThumb.setVisibility(View.VISIBLE);
        // The video view is sized to the full screen width and a fixed dimension resource height,
        // the same as in initMyResumeParams.
        mMyVideoView.setLayoutParams(new RelativeLayout.LayoutParams(
                ScreenUtils.getScreenWidth(mActivity),
                (int) getResources().getDimension(R.dimen.cv_volunteer_video_view_height)
        ));
        mMyVideoView.setVideoPath(filePath);
        // Unlike a server video, a local recording leaves send selected, so a tap goes on to the
        // upload dialogs.
        mIvSendMyResume.setSelected(true);
        mIvDelMyResume.setSelected(true);
        mIvDelMyResume.setEnabled(true);
        mIvSendMyResume.setEnabled(true);

    }

    /**
     * 初始化默认值
     */
    private void initMyResumeParams() {
        // Clearing these three fields makes the next tap on the record button start a recording
        // instead of playing a video.
        filePath = "";
        videoResumeUrl = "";
        videoResumeId = "";
        mVideoRecord.setBackgroundResource(R.mipmap.pv_video_record_icon);
        mMyVideoView.setLayoutParams(new RelativeLayout.LayoutParams(
                ScreenUtils.getScreenWidth(mActivity),
                (int) getResources().getDimension(R.dimen.cv_volunteer_video_view_height)
        ));
        mIvVideoResumeThumb.setImageURI(Uri.parse("android.resource://com.pelvino.recruit/mipmap/app_no_video"));
        mIvVideoResumeThumb.setVisibility(View.VISIBLE);
        mMyVideoView.setBackgroundColor(getResources().getColor(R.color.pv_volunteer_video_record_color));
        mIvSendMyResume.setSelected(false);
        mIvDelMyResume.setSelected(false);
        mIvSendMyResume.setEnabled(false);
        mIvDelMyResume.setEnabled(false);

    }

    /**
     * 事件监听
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.rl_video_resume_example_layout:
                    if (!TextUtils.isEmpty(videoExampleUrl)) {
                        VideoPlayActivity.start(mActivity, videoExampleUrl, "", false);
                    }
                    break;
                case R.id.iv_pv_volunteer_video_record:
                    //有视频则播放，否则申请权限后录制
                    if (!TextUtils.isEmpty(videoResumeUrl)) {
                        VideoPlayActivity.start(getActivity(), videoResumeUrl, "", false);

                    } else if (!TextUtils.isEmpty(filePath)) {
                        VideoPlayActivity.start(getActivity(), filePath, "", false);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) ==
                                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO) ==
                                PackageManager.PERMISSION_GRANTED) {
                            startActivityForResult(new Intent(mActivity, VideoCaptureActivity.class), 1);
                        } else {
                            // The request asks for both permissions at once;
                            // onRequestPermissionsResult launches the capture only if every one is
                            // granted.
                            requestPermissions(new String[]{
                                    Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.CAMERA
                            }, 1);
                        }
                    } else {
                        startActivityForResult(new Intent(mActivity, VideoCaptureActivity.class), 1);
                    }
                    break;


                case R.id.iv_pv_volunteer_video_resume_send:
                    //发送简历，弹出提示框
                    if (mIvSendMyResume.isSelected()) {
                        if (isCanSubVideo) {
                            // Example: a state of 5 shows the incomplete-resume dialog, whose
                            // onCancel uploads anyway while onSure opens the account center; a
                            // state of 8 or more shows a plain confirmation whose onSure uploads.
                            if (mResumePerfectState < 8) {
                                mDialog.setDialogClickListener(new TextDialog.OnDialogClickListener() {
                                    @Override
                                    public void onCancel() {
                                        // The dialog is dismissed here explicitly after starting
                                        // the upload from the cancel callback.
                                        mPresenter.uploadVideoFile(filePath);
                                        mDialog.dismiss();
                                    }

                                    @Override
                                    public void onSure() {
                                        PersonalHomeActivity.openAccountCenter();
                                    }
                                });
                                mDialog.show("当前简历资料不完善", "任性发送", "默默去完善");
                            } else {
                                mDialog.setDialogClickListener(new TextDialog.OnDialogClickListener() {
                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onSure() {
                                        mPresenter.uploadVideoFile(filePath);
                                    }
                                });
                                mDialog.show("您确定要发布该视频简历吗？", "取消", "确定");
                            }
                        } else {
                            // When submission is not allowed, neither button uploads; onSure only
                            // opens the account center.
                            mDialog.setDialogClickListener(new TextDialog.OnDialogClickListener() {
                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onSure() {
                                    PersonalHomeActivity.openAccountCenter();
                                }
                            });
                            mDialog.show("您暂时无法发布该视频，请先完善简历信息", "取消", "去完善");
                        }
                    } else {
                        if (!TextUtils.isEmpty(videoResumeUrl)) {
                            ToastUtils.showToastShort("您已经发布过该视频，无需再发布");
                        }
                    }
                    break;

                case R.id.iv_pv_volunteer_video_resume_delete:
                    //删除视频
                    if (mIvDelMyResume.isSelected()) {
                        // A published video is deleted through the presenter, and the outcome
                        // comes back in videoDeleteResult.
                        if (!TextUtils.isEmpty(videoResumeId)) {
                            mDialog.setDialogClickListener(new TextDialog.OnDialogClickListener() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onSure() {
                                    mPresenter.deletePersonalVideo(videoResumeId);
                                }
                            });
                            mDialog.show("您确定要删除该视频吗？", "取消", "确定");
                        } else if (TextUtils.isEmpty(videoResumeId)) {
                            // With no server id, only an existing local file can be deleted; it is
                            // removed on disk and the controls are reset without a server call.
                            if (FileUtils.isFileExist(filePath)) {
                                mDialog.setDialogClickListener(new TextDialog.OnDialogClickListener() {
                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onSure() {
                                        FileUtils.deleteFile(filePath);
                                        initMyResumeParams();
                                    }
                                });
                                mDialog.show("您确定要删除该视频吗？", "取消", "确定");
                            }
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs on the main thread because it triggers a presenter reload that ends up updating views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMyVideoThread(RefreshMyVideoEvent videoEvent) {
        mPresenter.initialized();
    }

    /**
     * 刷新事件
     */
    public static void startRefreshMyVideo() {
        EventBus.getDefault().post(new RefreshMyVideoEvent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isNext = false;
        if (requestCode == 1) {
            // isNext starts true only for a non-empty result array, and becomes false if any
            // permission was denied; an empty array, as from a cancelled request, never launches
            // the capture.
            isNext = grantResults.length > 0;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isNext = false;
                }
            }
        }
        //允许权限，加载拍摄视频模块
        if (isNext) {
            // Starts the capture with request code 1, so the recording comes back through
            // onActivityResult like a direct launch.
            startActivityForResult(new Intent(mActivity, VideoCaptureActivity.class), 1);
        }
    }
}
