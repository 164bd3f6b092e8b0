/*
 * A single callback that passes the city entries found by a search to the view.
 */
package com.pelvino.recruit.uicompany.view;

import com.pelvino.recruit.model.bean.CityBean;

import java.util.List;

public interface SwitchCityView {

    /*显示搜索结果*/
    void showSearchResult(List<CityBean.DataBean> searchResults);
}
