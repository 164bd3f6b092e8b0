/*
 * Runs a fuzzy city search for the city-switch screen and shows the matches through
 * SwitchCityView.
 */
package com.pelvino.recruit.presenter.impl;

import android.content.Context;

import com.pelvino.recruit.model.bean.CityBean;
import com.pelvino.recruit.model.http.RecruitService;
import com.pelvino.recruit.model.http.RequestCallBack;
import com.pelvino.recruit.model.utils.DataStorageUtils;
import com.pelvino.recruit.presenter.BasePresenter;
import com.pelvino.recruit.uicompany.view.SwitchCityView;

public class SwitchCityPresenterImpl implements BasePresenter {

    private Context context;
    private SwitchCityView view;

    public SwitchCityPresenterImpl(Context context, SwitchCityView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void initialized() {

    }

    /**
     * 模糊查询城市
     *
     * @param name 查询的名字(比如北京)
     */
    public void query(String name) {
        // The query is sent with the stored user id. Only data.getData() reaches showSearchResult,
        // and on failure the view is not called at all.
        RecruitService.getQueryCity(DataStorageUtils.getUserId(), name, new RequestCallBack<CityBean>() {
            @Override
            public void onSuccess(CityBean data) {
                view.showSearchResult(data.getData());
            }

            @Override
            public void onFailure(String errorMessage) {

            }
        });
    }
}
