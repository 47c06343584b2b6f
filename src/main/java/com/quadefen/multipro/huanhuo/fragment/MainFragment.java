/*
 * Hosts two feed fragments in a ViewPager under a tab strip and reopens the tab saved in the
 * static curPage. Each time the user changes tab, it posts a PageSelectEvent on the RxBus. Both
 * pages are RecommendFragment instances that differ only in the flag passed to newInstance.
 */
package com.quadefen.multipro.huanhuo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quadefen.multipro.R;
import com.quadefen.multipro.huanhuo.event.PageSelectEvent;
import com.quadefen.multipro.utils.RxBus;

/**
 * Feed host of the exchange home: tab 0 is the same-city feed, tab 1 the recommend feed.
 */
public class MainFragment extends Fragment {
    /**
     * The selected tab; RecommendFragment resumes playback only while it is 1.
     */
    public static int curPage = 1;

    private final String[] titles = {"同城", "推荐"};
    /**
     * Both fragments are built once per MainFragment instance, in field initialisers, and getItem
     * hands them out.
     */
    private final Fragment[] fragments = {RecommendFragment.newInstance(true), RecommendFragment.newInstance(false)};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        TabLayout tabLayout = view.findViewById(R.id.tablayout);
        // The child fragment manager nests the feed fragments under this fragment.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // The saved tab is selected before the listener is added, so this first selection posts no
        // PageSelectEvent.
        viewPager.setCurrentItem(curPage);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                curPage = position;
                // The event is true only for position 1; moving to tab 0 sends false.
                RxBus.getInstance().post(new PageSelectEvent(position == 1));
            }
        });
        return view;
    }
}
