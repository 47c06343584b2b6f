/*
 * Wraps a BaseFragment array as pager pages. The count is the array length, or 0 when the array is
 * null.
 */
package com.quadefen.multipro.mainframe.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quadefen.multipro.base.BaseFragment;

/**
 * One page per fragment of the given array, in array order.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private BaseFragment[] fragments;

    public MainPagerAdapter(FragmentManager fm, BaseFragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.length;
    }

    @Override
    public Fragment getItem(int i) {
        // The pager only asks for indexes below getCount, so i stays in range.
        return fragments[i];
    }
}
