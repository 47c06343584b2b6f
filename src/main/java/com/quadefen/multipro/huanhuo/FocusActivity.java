package com.quadefen.multipro.huanhuo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.quadefen.multipro.R;
import com.quadefen.multipro.huanhuo.base.BaseActivity;
import com.quadefen.multipro.huanhuo.fragment.WorkFragment;

/**
 * Followed posts: a tab strip over a pager holding the works grid. Views come from
 * FocusActivity_ViewBinding.
 */
public class FocusActivity extends BaseActivity {
    XTabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected int setLayoutId() {
        return R.layout.huanhuo_activity_focus;
    }

    @Override
    protected void init() {
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return new WorkFragment();
            }

            @Override
            public int getCount() {
                return 1;
            }
        });
    }
}
