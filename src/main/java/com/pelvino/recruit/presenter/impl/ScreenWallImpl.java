/*
 * Backs the screening wall: banners, a paged list of video resumes filtered by city and position,
 * and a fuzzy city search, each pushed into ScreenWallView. initialized() also looks up the
 * company record for the stored user id and caches the firm name. Only a failed resume list is
 * reported to the user; failed company, banner and city lookups are ignored and do not call the
 * view.
 */
package com.pelvino.recruit.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.pelvino.recruit.model.bean.BannerBean;
import com.pelvino.recruit.model.bean.CityBean;
import com.pelvino.recruit.model.bean.SearchCompanyInfoBean;
import com.pelvino.recruit.model.bean.VideoResumeBean;
import com.pelvino.recruit.model.http.RecruitService;
import com.pelvino.recruit.model.http.RequestCallBack;
import com.pelvino.recruit.model.utils.DataStorageUtils;
import com.pelvino.recruit.presenter.BasePresenter;
import com.pelvino.recruit.uicompany.view.ScreenWallView;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.dialog.LoaddingDialog;

import java.util.ArrayList;

/**
 * 筛选墙
 */
public class ScreenWallImpl implements BasePresenter {

    private Context mContext;
    private static ScreenWallView mView;
    private LoaddingDialog loaddingDialog;

    public ScreenWallImpl(Context context, ScreenWallView view) {
        this.mContext = context;
        mView = view;
        loaddingDialog = new LoaddingDialog(context);
    }

    @Override
    public void initialized() {
        RecruitService.getCompanyInfo(DataStorageUtils.getUserId(), new RequestCallBack<SearchCompanyInfoBean>() {
            @Override
            public void onSuccess(SearchCompanyInfoBean data) {
                // The name is saved only when the firm info exists and its name is non-empty, so a
                // null or blank name never overwrites an earlier cached one.
                if(data.getRecruitFirmInfo()!=null && !TextUtils.isEmpty(data.getRecruitFirmInfo().getFirmName())){
                    DataStorageUtils.saveFirmName(data.getRecruitFirmInfo().getFirmName());
                }
            }

            @Override
            public void onFailure(String errorMessage) {

            }
        });

    }

    /**
     * 获取广告轮播图
     */
    public void getBannerList(){
        RecruitService.getPvBanners(new RequestCallBack<BannerBean>() {
            @Override
            public void onSuccess(BannerBean data) {
                // getListObject() must return an ArrayList at runtime, or this cast throws
                // ClassCastException.
                ArrayList<BannerBean.ListObjectBean> bannetList = (ArrayList<BannerBean.ListObjectBean>) data.getListObject();
                mView.showBanners(bannetList);
            }

            @Override
            public void onFailure(String errorMessage) {
            }
        });
    }

    /**
     * 获取视频简历列表
     *
     * @param cityCode 招聘城市编号
     * @param firmDuty 职位
     * @param currentPage 当前页
     * @param pageSize  页面大小
     */
    public void getVideoResumeList(String cityCode, String firmDuty, int currentPage, int pageSize) {
        // The city code, position and paging values go to the server unchanged.
        RecruitService.getVideoResumeList(DataStorageUtils.getUserId(), cityCode, firmDuty, currentPage, pageSize, new RequestCallBack<VideoResumeBean>() {
            @Override
            public void onSuccess(VideoResumeBean data) {
                mView.showVideoResumes(data);
                // complete() follows both outcomes, so the list's loading state ends even when the
                // request fails.
                mView.complete();
            }

            @Override
            public void onFailure(String errorMessage) {
                ToastUtils.showToastShort(errorMessage);
                mView.complete();
            }
        });
    }

    /**
     * 模糊查询城市
     *
     * @param name 查询的名字（比如北京）
     */
    public void query(String name) {
        // Only data.getData() reaches the view, so a partial name such as 北京 yields whatever
        // cities the server matches to it.
        RecruitService.getQueryCity(DataStorageUtils.getUserId(), name, new RequestCallBack<CityBean>() {
            @Override
            public void onSuccess(CityBean data) {
                mView.showCityInfo(data.getData());
            }

            @Override
            public void onFailure(String errorMessage) {
            }
        });
    }
}
