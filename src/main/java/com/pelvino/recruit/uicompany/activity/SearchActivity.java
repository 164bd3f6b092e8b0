/*
 * Lets the user type a keyword or pick one from a stored history, then returns that keyword to the
 * caller in the SEARCH_KEY_WORD extra with RESULT_OK. initView finds the views and wires the
 * listeners. initData loads the saved history into mList, binds it to the grid and hides the
 * history section when it is empty. The search button and the edit text's search action both go
 * through startSearch. startSearch edits the same mList the adapter holds, saves it and refreshes
 * the grid before finishing.
 */
package com.pelvino.recruit.uicompany.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvino.recruit.R;
import com.pelvino.recruit.base.BaseFragmentActivity;
import com.pelvino.recruit.model.utils.DataStorageUtils;
import com.pelvino.recruit.uicompany.adapter.SearchAdapter;
import com.pelvino.recruit.utils.ToastUtils;
import com.pelvino.recruit.widget.CustomExpandGridView;
import com.pelvino.recruit.widget.CustomSearchEditText;
import com.pelvino.recruit.widget.CustomTopTitleView;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseFragmentActivity implements View.OnClickListener {

    private CustomTopTitleView mTitle;
    private TextView mTvSearch;
    private CustomExpandGridView mGvSearchHistory;
    private CustomSearchEditText mEtSearch;
    private LinearLayout mLayoutSearchHistory;
    private List<String> mList = new ArrayList<>();
    private SearchAdapter mAdapter;

    @Override
    public int getContentView() {
        return R.layout.cv_activity_search;
    }

    @Override
    public void initView() {
        mTitle = (CustomTopTitleView) findViewById(R.id.view_cv_search_title);
        mTitle.setCenterTitle("搜索");
        mTitle.setTxtLeftIcon(R.mipmap.app_back_icon);
        mTitle.setLeftTxtListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mGvSearchHistory = (CustomExpandGridView) findViewById(R.id.gv_cv_search_history_list);
        mEtSearch = (CustomSearchEditText) findViewById(R.id.et_cv_search_content);
        mTvSearch = (TextView) findViewById(R.id.tv_cv_search_start);
        mTvSearch.setOnClickListener(this);
        mLayoutSearchHistory = (LinearLayout) findViewById(R.id.ll_cv_search_history_layout);

        mEtSearch.setOnSearchClickListener(new CustomSearchEditText.OnSearchClickListener() {
            @Override
            public void onSearchClick(View v) {
                startSearch();
            }
        });
        mGvSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a history entry only copies it into the edit text; the user still has to
                // start the search.
                mEtSearch.setText(mList.get(position));
            }
        });
    }

    @Override
    public void initData() {
            //首先从本地获取历史数据
        if (DataStorageUtils.getSearchHistory() != null && DataStorageUtils.getSearchHistory().size() > 0) {
            // The stored list replaces the field's empty ArrayList only when it has entries, so
            // startSearch always has a list to add to.
            mList = DataStorageUtils.getSearchHistory();
        }
        // The adapter is built once around mList itself, so the edits startSearch makes to mList
        // are what the grid shows after notifyDataSetChanged.
        if (mAdapter == null) {
            mAdapter = new SearchAdapter(getBaseContext(), mList);
            mGvSearchHistory.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
        //检测历史记录是否为空
        if (mList != null && mList.size() > 0) {
            mLayoutSearchHistory.setVisibility(View.VISIBLE);
        } else {
            mLayoutSearchHistory.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        if (v == mTvSearch) {
            startSearch();
        }
    }

    private void startSearch() {
        if (TextUtils.isEmpty(mEtSearch.getText().toString())) {
            ToastUtils.showToastShort("请先输入专业或职位名称");
        } else {
            //有内容，先移除重复的记录
            for (int i = 0; i < mList.size(); i++) {
                if (TextUtils.equals(mList.get(i), mEtSearch.getText().toString())) {
                    mList.remove(i);
                }
            }
            // Caps the history: with six entries the last (oldest) is removed before the new
            // keyword goes in at index 0, so the list stays at six.
            if (mList.size() >= 6) {
                mList.remove(mList.size() - 1);
            }
            //在List的第一个位置添加新的搜索记录
            mList.add(0, mEtSearch.getText().toString());
            // Saved before finishing so the next opening of this screen reads the updated history
            // in initData.
            DataStorageUtils.saveSearchHistory(mList);
            //刷新adapter
            mAdapter.notifyDataSetChanged();
            Intent intent = new Intent();
            intent.putExtra("SEARCH_KEY_WORD",mEtSearch.getText().toString());
            setResult(RESULT_OK,intent);
            finish();
        }
    }
}
