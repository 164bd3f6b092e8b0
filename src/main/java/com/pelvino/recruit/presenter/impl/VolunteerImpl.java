/*
 * Presenter behind the volunteer video screen: it asks RecruitService for an example video, the
 * current user's own video and banners, and hands each result to VolunteerView. Uploading is a
 * two-step chain in which the file upload returns a URL that is then submitted as video info, and
 * a successful submit calls initialized again so both videos reload. The user id is read from
 * DataStorageUtils at each call rather than stored. Failures are shown as short toasts, except for
 * banners and deletion.
 */
package com.pelvino.recruit.presenter.impl;

import android.content.Context;

import com.pelvino.recruit.model.bean.BannerBean;
import com.pelvino.recruit.model.bean.PersonalVideoBean;
import com.pelvino.recruit.model.bean.VideoExampleBean;
import com.pelvino.recruit.model.http.RecruitService;
import com.pelvino.recruit.model.http.RequestCallBack;
import com.pelvino.recruit.model.utils.DataStorageUtils;
import com.pelvino.recruit.presenter.BasePresenter;
import com.pelvino.recruit.uipersonal.view.VolunteerView;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.dialog.LoaddingDialog;

import java.util.ArrayList;

public class VolunteerImpl implements BasePresenter {
    private Context mContext;
    private VolunteerView mView;
    /**
     * Built once in the constructor with the given context; only the upload path shows it, and
     * both upload callbacks dismiss it.
     */
    private LoaddingDialog loaddingDialog;

    public VolunteerImpl(Context context, VolunteerView view) {
        mContext = context;
        mView = view;
        loaddingDialog = new LoaddingDialog(mContext);
    }

    @Override
    public void initialized() {
        // The two requests run independently, so their results can reach the view in either order.
        RecruitService.getVideoExample(new RequestCallBack<VideoExampleBean>() {
            @Override
            public void onSuccess(VideoExampleBean data) {
                mView.showVideoExample(data);
            }

            @Override
            public void onFailure(String errorMessage) {
                ToastUtils.showToastShort(errorMessage);
            }
        });

        RecruitService.getPersonalVideo(DataStorageUtils.getUserId(), new RequestCallBack<PersonalVideoBean>() {
            @Override
            public void onSuccess(PersonalVideoBean data) {
                mView.showPersonalVideo(data);
            }

            @Override
            public void onFailure(String errorMessage) {
                ToastUtils.showToastShort(errorMessage);
            }
        });
    }

    public void getBannerList() {
        RecruitService.getPvBanners(new RequestCallBack<BannerBean>() {
            @Override
            public void onSuccess(BannerBean data) {
                // The cast holds only if getListObject returns an ArrayList at runtime; any other
                // List type throws ClassCastException here.
                ArrayList<BannerBean.ListObjectBean> bannetList = (ArrayList<BannerBean.ListObjectBean>)
                                                                        data.getListObject();
                mView.showBanners(bannetList);
            }

            @Override
            public void onFailure(String errorMessage) {

            }
        });
    }

    /**
     * 上传用户个人视频
     */
    public void uploadVideoFile(String videoPath) {
        loaddingDialog.show();
        RecruitService.uploadVideo(DataStorageUtils.getUserId(), videoPath, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // The upload result string is passed on as the video URL, with id, cover and type
                // sent empty; the dialog is dismissed once the submit request has started, not
                // after it finishes.
                submitVideoInfo(data, "", "", "");
                loaddingDialog.dismiss();
            }

            @Override
            public void onFailure(String errorMessage) {
                ToastUtils.showToastShort(errorMessage);
                loaddingDialog.dismiss();
            }
        });
    }

    /**
     * 提交后台上传的视频信息
     */
    private void submitVideoInfo(String videoUrl, String videoId, String videoCover, String videoType) {
        RecruitService.submitVideoInfo(DataStorageUtils.getUserId(), videoUrl, videoId, videoCover, videoType,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtils.showToastShort(data);
                        // Reloads the example and personal video so the view shows the newly
                        // submitted one.
                        initialized();
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        ToastUtils.showToastShort(errorMessage);
                    }
                });
    }

    /**
     * 删除个人视频
     */
    public void deletePersonalVideo(String videoId) {
        RecruitService.deletePersonalVideo(DataStorageUtils.getUserId(), videoId, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                ToastUtils.showToastShort(data);
                mView.videoDeleteResult(true);
            }

            @Override
            public void onFailure(String errorMessage) {
                // A failed delete shows no toast; the view only receives false.
                mView.videoDeleteResult(false);
            }
        });
    }
}
