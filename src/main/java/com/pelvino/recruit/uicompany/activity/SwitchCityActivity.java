/*
 * Lets the user choose a city and returns its name and code in SWITCH_TO_CITY and
 * SWITCH_TO_CITY_CODE with RESULT_OK. Each non-empty edit of the search box is sent to the
 * presenter's query. The presenter answers through showSearchResult, which refills mCityAdapter
 * and shows a popup list under the box. Hot-city taps and the current-city row only put a name
 * into the box, which starts a query through the watcher. Only picking a popup row calls
 * switchCity and finishes. Location runs through the LocationUtils singleton, started in initData
 * and stopped in onDestroy; its callbacks fill mTvCurrentCity and set isLocationSuccess.
 */
package com.pelvino.recruit.uicompany.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.ListPopupWindow;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.pelvino.recruit.R;
import com.pelvino.recruit.base.BaseFragmentActivity;
import com.pelvino.recruit.model.bean.CityBean;
import com.pelvino.recruit.presenter.impl.SwitchCityPresenterImpl;
import com.pelvino.recruit.uicompany.adapter.SearchAdapter;
import com.pelvino.recruit.uicompany.adapter.SearchCityAdapter;
import com.pelvino.recruit.uicompany.view.SwitchCityView;
import com.pelvino.recruit.utils.LocationUtils;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.CustomExpandGridView;
import com.pelvino.recruit.widget.CustomSearchEditText;
import com.pelvino.recruit.widget.CustomTopTitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SwitchCityActivity extends BaseFragmentActivity implements SwitchCityView,View.OnClickListener, AdapterView.OnItemClickListener {

    private CustomTopTitleView mTitle;
    private CustomSearchEditText mEtSearch;
    private TextView mTvCurrentCity;
    private TextView mTvSwitch;
    private LinearLayout mLayoutCurrentCity;
    /**
     * Fixed-size list from Arrays.asList; it is only read, by the grid adapter and by index in
     * onItemClick.
     */
    private List<String> mList = Arrays.asList("北京", "上海", "杭州", "重庆", "武汉", "广州");
    private CustomExpandGridView mGvHotCity;
    private SearchAdapter mAdapter;
    /**
     * Decides what a tap on the current-city row does: copy the located city into the search box,
     * or try locating again.
     */
    private boolean isLocationSuccess;
    private LinearLayout mLayoutHotCity;
    private SwitchCityPresenterImpl presenter;
    private ListPopupWindow mListPopupWindow;
    private SearchCityAdapter mCityAdapter;
    private List<CityBean.DataBean> mSearchList = new ArrayList<>();
    private String cityCode = "";

    @Override
    public int getContentView() {
        return R.layout.cv_activity_switch_city;
    }

    @Override
    public void initView() {
        mTitle = (CustomTopTitleView) findViewById(R.id.view_cv_switch_city_title);
        mTitle.setCenterTitle("切换城市");
        mEtSearch = (CustomSearchEditText) findViewById(R.id.et_cv_switch_city_search_content);
        mEtSearch.addTextChangedListener(watcher);
        mLayoutCurrentCity = (LinearLayout) findViewById(R.id.ll_switch_city_current_city_layout);
        mLayoutHotCity = (LinearLayout) findViewById(R.id.ll_cv_switch_city_hot_city_layout);
        mGvHotCity = (CustomExpandGridView) findViewById(R.id.gv_cv_switch_city_hot_city_list);
        mTvCurrentCity = (TextView) findViewById(R.id.tv_switch_city_current_city);
        mTvSwitch = (TextView) findViewById(R.id.tv_cv_switch_city_switch);
        mTvSwitch.setOnClickListener(this);
        mLayoutCurrentCity.setOnClickListener(this);
        mGvHotCity.setOnItemClickListener(this);
        mListPopupWindow = new ListPopupWindow(this);
        // The popup adapter wraps mSearchList; showSearchResult clears and refills it on each
        // query result.
        if (mCityAdapter == null) {
            mCityAdapter = new SearchCityAdapter(mContext, mSearchList);
            mListPopupWindow.setAdapter(mCityAdapter);
        }
        mListPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mListPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchored to the search box, at full width, so the results drop down directly beneath it.
        mListPopupWindow.setAnchorView(mEtSearch);
        mListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mListPopupWindow.dismiss();
                // The picked DataBean supplies both the name and the code that switchCity returns.
                switchCity(mCityAdapter.getItem(position));
            }
        });

    }

    @Override
    public void initData() {

        if (mAdapter == null) {
            mAdapter = new SearchAdapter(getBaseContext(), mList);
        }
        mGvHotCity.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // Location starts before the presenter exists; the presenter must be assigned before any
        // text change reaches the watcher, which calls presenter.query.
        startLocation();
        presenter = new SwitchCityPresenterImpl(this,this);
    }

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text sends no query, so clearing the box leaves the last results in the
            // adapter.
            if (!TextUtils.isEmpty(s.toString())){
                presenter.query(s.toString());
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v == mTvSwitch){
        }else if (v == mLayoutCurrentCity){
            //检测定位是否成功，如果成功，则把当前的定位信息直接放进去
            if (isLocationSuccess){
                String city = mTvCurrentCity.getText().toString();
                mEtSearch.setText(city);
            }else {
                // On API 23 and above, a missing ACCESS_FINE_LOCATION grant is requested with
                // request code 1 instead of locating. Older versions just restart location.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //检测是否授予了该权限
                    if (ContextCompat.checkSelfPermission(mActivity,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        //权限没有授权,就申请权限
                        ActivityCompat.requestPermissions(mActivity,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);

                    } else {
                        //已有权限，直接开始定位
                        ToastUtils.showToastShort("开始定位");
                        startLocation();
                    }
                } else {
                    ToastUtils.showToastShort("开始定位");
                    startLocation();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only fills the search box; the watcher then queries for this name, and the city is
        // returned once the user picks it in the popup.
        String city = mList.get(position);
        mEtSearch.setText(city);
    }

    private void switchCity(CityBean.DataBean data){
        Intent intent = new Intent();
        intent.putExtra("SWITCH_TO_CITY",data.getName());
        intent.putExtra("SWITCH_TO_CITY_CODE",data.getCode());
        setResult(RESULT_OK,intent);
        finish();
    }



    private void startLocation() {
        //获取定位信息
        LocationUtils.getInstance().setOnLocationListener(new LocationUtils.OnLocationListener() {
            @Override
            public void onDetailLocation(BDLocation location) {
                // Success shows the city and marks the row so the next tap copies the city into
                // the search box.
                mTvCurrentCity.setText(location.getCity().toString());
                isLocationSuccess = true;
            }

            @Override
            public void onLocationFailure(String message) {
                // On failure the message takes the city's place, and the flag makes the next tap
                // retry location.
                mTvCurrentCity.setText(message);
                isLocationSuccess = false;
            }
        });
        LocationUtils.getInstance().start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the singleton here, since the listener it holds refers to this activity's views.
        LocationUtils.getInstance().stop();
    }

    @Override
    public void showSearchResult(List<CityBean.DataBean> list) {
        if (this == null || isFinishing()) {
            return;
        }
        // Replaces the previous results rather than appending, so the popup shows only the latest
        // query's cities.
        mCityAdapter.clear();
        mCityAdapter.addAll(list);
        mCityAdapter.notifyDataSetChanged();
        //未显示时才调用show
        if (!mListPopupWindow.isShowing()){
            //处理PopWindow不能获取焦点的问题
            mListPopupWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
            mListPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mListPopupWindow.show();
        }
    }
}
