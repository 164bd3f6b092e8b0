/*
 * Runs app-wide setup once per process, after super.onCreate(), handing this Application to
 * BaseAppUtil, FrescoUtils and AppUtil in turn.
 */
package com.pelvino.recruit;

import android.app.Application;

import com.jmolsmobile.landscapevideocapture.AppUtil;
import com.pelvino.recruit.base.BaseAppUtil;
import com.pelvino.recruit.model.utils.FrescoUtils;

public class RecruitApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        BaseAppUtil.init(this);
        FrescoUtils.init(this);
        AppUtil.init(this);
    }
}
