/*
 * Serves pages from a fixed list of fragments, with titles from a parallel array at the same
 * index. The page count comes from the list alone.
 */
package com.quadefen.multipro.huanhuo.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over a fixed list of fragments, with one title each.
 */
public class CommPagerAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> items;
    private String[] titles;

    public CommPagerAdapter(FragmentManager fm, List<? extends Fragment> items, String[] titles) {
        super(fm);
        this.items = items;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as items, or a tab label lookup throws
        // ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
