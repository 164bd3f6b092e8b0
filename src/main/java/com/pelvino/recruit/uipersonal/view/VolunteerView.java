/*
 * Callbacks a display implements so results can be pushed into it: a banner list, the user's
 * video, an example video, and whether a video deletion succeeded.
 */
package com.pelvino.recruit.uipersonal.view;

import com.pelvino.recruit.model.bean.BannerBean;
import com.pelvino.recruit.model.bean.PersonalVideoBean;
import com.pelvino.recruit.model.bean.VideoExampleBean;

import java.util.List;

public interface VolunteerView {
    void showBanners(List<BannerBean.ListObjectBean> listObject);
    void showPersonalVideo(PersonalVideoBean videoBean);
    void showVideoExample(VideoExampleBean exampleBean);
    void videoDeleteResult(boolean isSuccess);
}
