/*
 * Gives a view pager one goods-list page per navigation entry. The page count is the list size,
 * each page is a new HomeGoodsListFragment built from that entry's id, and its tab title is the
 * entry's title. The list must not be null, because getCount reads its size directly.
 */
package com.quadefen.multipro.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.quadefen.multipro.home.HomeGoodsListFragment;
import com.quadefen.multipro.home.entity.IndexProductNavDTO;

import java.util.ArrayList;

public class HomeTitleAdapter extends FragmentPagerAdapter {

    private ArrayList<IndexProductNavDTO> data;

    public HomeTitleAdapter(FragmentManager fm,ArrayList<IndexProductNavDTO> data) {
        super(fm);
        this.data=data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Fragment getItem(int i) {
        //传递数据到首页fragment里
        return HomeGoodsListFragment.newInstance(data.get(i).getId());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return data.get(position).getTitle();
    }
}
