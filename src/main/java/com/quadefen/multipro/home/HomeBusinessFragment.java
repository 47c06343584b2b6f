/*
 * Shows three tabbed child pages in a ViewPager driven by a FragmentPagerAdapter over the child
 * fragment manager. The titles array sets both the page count and the tab labels. The position
 * picks the page: 0 gives BusinessFragment, 1 gives BusinessNewsFragment and any other position
 * gives BusinessShareFragment. initUI looks its views up in the inflated root, so it runs after
 * inflation.
 */
package com.quadefen.multipro.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadefen.base.view.BaseFragment;
import com.quadefen.multipro.R;
import com.quadefen.multipro.business.BusinessFragment;
import com.quadefen.multipro.business.BusinessNewsFragment;
import com.quadefen.multipro.business.BusinessShareFragment;
import com.google.android.material.tabs.TabLayout;

public class HomeBusinessFragment extends BaseFragment {
    public static final String TAG = HomeBusinessFragment.class.getSimpleName();
    private String[] titles = new String[]{
            "换享商学院", "集市头条", "分享素材"
    };

    private TabLayout tab_layout;
    private ViewPager view_pager;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are not applied to the root.
        View root = inflater.inflate(R.layout.home_fragment_business, null);

        initUI(root);
        initListener();

        return root;
    }

    private void initListener() {

    }

    private void initUI(View view) {
        tab_layout = (TabLayout) view.findViewById(R.id.tab_layout);
        view_pager = (ViewPager) view.findViewById(R.id.view_pager);
        // Uses the child fragment manager, so the pages belong to this fragment rather than to the
        // activity.
        view_pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return titles.length;
            }

            @NonNull
            @Override
            public Fragment getItem(int i) {
                // The adapter calls this only when no fragment exists yet for the position, and
                // each call returns a new instance.
                if(i==0)return new BusinessFragment();
                else if(i==1)return new BusinessNewsFragment();
                return new BusinessShareFragment();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        // Builds one tab per page from getPageTitle and keeps tab and page selection in sync.
        tab_layout.setupWithViewPager(view_pager);
        // A limit of 3 covers every page, since there are only three.
        view_pager.setOffscreenPageLimit(3);
        view_pager.setCurrentItem(0);
    }
}
