/*
 * Callbacks through which the screen-wall view receives carousel banners, city entries and a
 * VideoResumeBean of video resumes, plus a complete() call once a request finishes.
 */
package com.pelvino.recruit.uicompany.view;

import com.pelvino.recruit.model.bean.BannerBean;
import com.pelvino.recruit.model.bean.CityBean;
import com.pelvino.recruit.model.bean.VideoResumeBean;

import java.util.List;

public interface ScreenWallView {

    /*显示轮播图*/
    void showBanners(List<BannerBean.ListObjectBean> banners);

    /*显示城市信息*/
    void showCityInfo(List<CityBean.DataBean> cityInfo);

    /*显示视频简历列表*/
    void showVideoResumes(VideoResumeBean videoResumes);

    /*请求完成*/
    void complete();
}
