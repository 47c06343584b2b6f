/*
 * Shows a single-tab pager whose only page is a works grid fragment. BaseActivity calls init after
 * it sets the layout and binds the views, so tabLayout and viewPager are ready here.
 */
package com.quadefen.multipro.huanhuo;

import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.quadefen.multipro.R;
import com.quadefen.multipro.huanhuo.base.BaseActivity;
import com.quadefen.multipro.huanhuo.base.CommPagerAdapter;
import com.quadefen.multipro.huanhuo.fragment.WorkFragment;

import java.util.Collections;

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
        // The adapter gets one fragment and one title. The two must stay the same length, because
        // CommPagerAdapter indexes the titles array by page position.
        viewPager.setAdapter(new CommPagerAdapter(getSupportFragmentManager(),
                Collections.singletonList(new WorkFragment()), new String[]{"作品"}));
        tabLayout.setupWithViewPager(viewPager);
    }
}
