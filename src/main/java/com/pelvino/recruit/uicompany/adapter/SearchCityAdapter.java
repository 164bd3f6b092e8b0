/*
 * Lists city names for a search: each CityBean.DataBean's name is written into the row's text view
 * and also logged at info level.
 */
package com.pelvino.recruit.uicompany.adapter;

import android.content.Context;
import android.util.Log;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.pelvino.recruit.R;
import com.pelvino.recruit.model.bean.CityBean;

import java.util.List;

public class SearchCityAdapter extends QuickAdapter<CityBean.DataBean> {
    private Context mContext;
    private List<CityBean.DataBean> mList;


    public SearchCityAdapter(Context context,List<CityBean.DataBean> modeList) {
        // Uses the search city row layout.
        this(context, R.layout.view_search_city_item, modeList);
    }

    public SearchCityAdapter(Context context,int layoutResId, List<CityBean.DataBean> data) {
        super(context, layoutResId, data);
        this.mContext = context;
        this.mList = data;
    }


    @Override
    protected void convert(BaseAdapterHelper helper, CityBean.DataBean item) {
        // Calls toString on the name, so a null name throws here.
        helper.setText(R.id.tv_search_city_name,item.getName().toString());
        Log.i("aaaaaaa", item.getName().toString());
    }
}
