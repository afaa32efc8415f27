/*
 * Serves pager pages from a list of BaseFragments given by the caller: position i returns element
 * i, and the count is the list size. The list is held by reference, not copied.
 */
package com.huawei.wings.ota.ui.utils;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.huawei.wings.ota.base.ui.BaseFragment;

import java.util.List;

public class MyViewPageAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;

    public MyViewPageAdapter(FragmentManager fm,List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public BaseFragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
