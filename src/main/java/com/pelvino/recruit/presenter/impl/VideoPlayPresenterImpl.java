/*
 * Records that the stored user watched a given video. Once the server accepts the record, it asks
 * the screening wall to refresh its video resume list.
 */
package com.pelvino.recruit.presenter.impl;

import android.content.Context;

import com.pelvino.recruit.model.http.RecruitService;
import com.pelvino.recruit.model.http.RequestCallBack;
import com.pelvino.recruit.model.utils.DataStorageUtils;
import com.pelvino.recruit.presenter.BasePresenter;
import com.pelvino.recruit.uicommon.view.VideoPlayView;
import com.pelvino.recruit.uicompany.fragment.ScreenWallFragment;

/**
 * 视频播放
 */
public class VideoPlayPresenterImpl implements BasePresenter {

    private VideoPlayView mView;
    private Context mContext;

    public VideoPlayPresenterImpl(Context mContext, VideoPlayView mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void initialized() {

    }

    /**
     * 提交观看记录
     *
     * @param videoId 视频id
     */
    public void submitWatchRecord(String videoId){
        // The refresh is requested only on success. A failed record is dropped silently, with no
        // toast and no view call.
        RecruitService.submitWatchRecord(DataStorageUtils.getUserId(), videoId, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                ScreenWallFragment.startRefreshVideoResumeList();
            }

            @Override
            public void onFailure(String errorMessage) {
            }
        });
    }

}
