/*
 * Plays one video from a network URL or a local path and can report that it was watched. start
 * packs the path, the video id and a record flag into the intent. initView wires up the title bar
 * and the VideoView. initData reads the extras and starts playback. Only when the flag is set does
 * it ask VideoPlayPresenterImpl to submit a watch record for the id.
 */
package com.pelvino.recruit.uicommon.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.pelvino.recruit.R;
import com.pelvino.recruit.base.BaseFragmentActivity;
import com.pelvino.recruit.presenter.impl.VideoPlayPresenterImpl;
import com.pelvino.recruit.uicommon.view.VideoPlayView;
import com.pelvino.recruit.widget.CustomTopTitleView;

/**
 * 视频播放页面: 播放网络地址或本地文件; 企业查看简历视频时提交观看记录
 */
public class VideoPlayActivity extends BaseFragmentActivity implements VideoPlayView {

    private CustomTopTitleView mTitle;
    private VideoView mVideoView;

    @Override
    public void initView() {
        mTitle = (CustomTopTitleView) findViewById(R.id.view_video_play_title);
        mTitle.setCenterTitle("视频播放");
        mTitle.setTxtLeftIcon(R.mipmap.app_back_icon);
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mVideoView = (VideoView) findViewById(R.id.vv_video_play);
        // MediaController adds the on-screen play, pause and seek controls to the VideoView.
        mVideoView.setMediaController(new MediaController(this));
    }

    @Override
    public int getContentView() {
        return R.layout.videoplay_activity;
    }

    @Override
    public void initData() {
        //网络地址和本地路径都可以直接交给 VideoView
        mVideoView.setVideoPath(getIntent().getStringExtra("video_url"));
        // VideoView accepts start before the source is prepared and begins playing once
        // preparation finishes.
        mVideoView.start();
        // The flag defaults to false, so callers that leave it out never submit a record.
        if (getIntent().getBooleanExtra("video_record", false)) {
            // This activity is passed for both constructor arguments because it is also the
            // VideoPlayView.
            new VideoPlayPresenterImpl(this, this).submitWatchRecord(getIntent().getStringExtra("video_id"));
        }
    }

    /**
     * @param url      视频网络地址或本地路径
     * @param videoId  视频id, record 为 true 时提交观看记录用
     * @param record   是否提交观看记录
     */
    public static void start(Activity activity, String url, String videoId, boolean record) {
        Intent intent = new Intent(activity, VideoPlayActivity.class);
        intent.putExtra("video_url", url);
        intent.putExtra("video_id", videoId);
        intent.putExtra("video_record", record);
        activity.startActivity(intent);
    }
}
