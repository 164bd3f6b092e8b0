/*
 * Serves pages from a list the caller keeps. FragmentPagerAdapter calls getItem only for positions
 * its FragmentManager holds no fragment for, so a fragment already created at a position keeps
 * being reused there.
 */
package com.pelvino.recruit.widget.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Fragment页面的Adapter, 持有调用者的列表: 向列表追加页面后 notifyDataSetChanged 即可
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> mFragmentList;

    public FragmentViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
        super(fm);
        this.mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
