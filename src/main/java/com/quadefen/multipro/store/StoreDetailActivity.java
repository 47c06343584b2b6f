/*
 * Shows one store's detail screen: a collapsing app bar with a cover image and store avatars sits
 * above a two-page ViewPager, where page 0 is a store-info fragment and page 1 is an evaluations
 * fragment. onCreate builds the views before it registers the offset listener, because the
 * listener reads mToolbar and toolbar_owner. As the app bar collapses, the listener switches the
 * toolbar between a transparent style with a white back icon and a white style that shows the
 * owner bar, and fades the toolbar's alpha along the way. initData fills the header and the
 * evaluation count from a StoreInfoBean, so it must be called after initUI.
 */
package com.quadefen.multipro.store;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.ButtonBarLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.store.entity.StoreInfoBean;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.widget.CircleImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * 商家详情
 */

public class StoreDetailActivity extends BaseActivity {
    private Toolbar mToolbar;
    private AppBarLayout appbar;
    private ButtonBarLayout toolbar_owner;
    private TextView tv_title;

    private CircleImageView tv_right;
    private ImageView iv_store_top;
    private CircleImageView iv_store;
    private TextView tv_store_name;

    private TabLayout tab_layout;
    private ViewPager viewPager;
    private TabPagerAdapter mTypeAdapter;
    //评价数量
    private TextView tv_num;
    //toobar是否透明
    private boolean state = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initListener();

    }

    private void initListener() {
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Sample numbers for the steps below use a toolbar height of 100 px, so the fade
                // band covers age values from 0 to 200.
                int mToolbarHeight = mToolbar.getHeight();

                //当前滑动的距离
                int age = appBarLayout.getTotalScrollRange() + verticalOffset;
                // Stays at 1 when age is above twice the toolbar height. The toolbar is then fully
                // opaque but still transparent-styled.
                float ageFloat = 1f;
                if (age <= mToolbarHeight * 2) {
                    //当前滑动距离
                    if (age <= mToolbarHeight) {
                        if (state) {
                            state = false;
                            toolbar_owner.setVisibility(View.VISIBLE);
                            mToolbar.setBackgroundColor(Color.WHITE);
                            mToolbar.setNavigationIcon(R.drawable.ic_back);
                        }
                        // Alpha rises as the bar collapses further: age 60 gives (100-60)/100 =
                        // 0.4, and age 0 gives 1.
                        ageFloat = (float) (mToolbarHeight - age) / (float) mToolbarHeight;
                        mToolbar.setAlpha(ageFloat);
                        // Returning here skips the final setAlpha, which would apply the same
                        // value again.
                        return;
                    } else {
                        if (!state) {
                            state = true;
                            mToolbar.setNavigationIcon(R.drawable.ic_back_white);
                            toolbar_owner.setVisibility(View.GONE);
                            mToolbar.setBackgroundColor(Color.TRANSPARENT);
                        }
                        //当滑动一定距离后，不再显示Toolbar
                        float ageFloatHide = (float) (mToolbarHeight * 2 - age) / (float) mToolbarHeight;
                        ageFloat = 1 - ageFloatHide;
                    }
                }

                mToolbar.setAlpha(ageFloat);
            }
        });

    }

    private void initToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Must run before getSupportActionBar, which returns the bar installed here.
        setSupportActionBar(mToolbar);
        //初始化标题
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The white icon matches the initial transparent style, where state is true.
        mToolbar.setNavigationIcon(R.drawable.ic_back_white);

        //左按钮的点击事件
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initUI() {
        // The content view must be set before any findViewById call. initToolBar runs after appbar
        // is looked up but before the other views.
        setContentView(R.layout.store_activity_detail_layout);
        appbar = (AppBarLayout) findViewById(R.id.app_bar);

        //设置初始化样式
        initToolBar();

        //获取控件
        toolbar_owner = (ButtonBarLayout) findViewById(R.id.toolbar_owner);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (CircleImageView) findViewById(R.id.tv_right);
        iv_store_top = (ImageView) findViewById(R.id.iv_store_top);
        iv_store = (CircleImageView) findViewById(R.id.iv_store);
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        mTypeAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mTypeAdapter);

        tab_layout.addTab(tab_layout.newTab());
        tab_layout.addTab(tab_layout.newTab());
        // Links the tabs to the pager, so tab indexes line up with the adapter's pages and the
        // loop below can fetch them by position.
        tab_layout.setupWithViewPager(viewPager);


        // Gives each tab a custom view. Index 0 gets the store-info label. Every other index gets
        // the evaluations label, shows its count view and keeps it in tv_num for initData.
        for (int i = 0; i < mTypeAdapter.getCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            View view = View.inflate(this, R.layout.store_item_tab_layout, null);
            TextView tv_tab_name = (TextView) view.findViewById(R.id.tv_tab_name);
            if ((i) == 0) {
                tv_tab_name.setText("商家信息");
            } else {
                tv_tab_name.setText("用户评价");
                tv_num = (TextView) view.findViewById(R.id.tv_num);
                tv_num.setVisibility(View.VISIBLE);
            }
            tab.setCustomView(view);
        }

    }

    /**
     * Depends on tv_num, which the tab loop in initUI sets.
     */
    public void initData(StoreInfoBean storeInfoBean) {
        tv_title.setText(storeInfoBean.storeName);
        tv_store_name.setText(storeInfoBean.storeName);
        // The same store image goes into both the toolbar avatar and the header avatar.
        ImageLoader.loadUrlImage(storeInfoBean.storeImg, tv_right);
        ImageLoader.loadUrlImage(storeInfoBean.storeImg, iv_store);
        ImageLoader.loadUrlImage(storeInfoBean.coverImg, iv_store_top);
        // Appending an empty string turns the total into text for setText.
        tv_num.setText(storeInfoBean.evaluateTotal+"");

    }

    //Fragment的适配器
    private class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * Page count is fixed at 2.
         */
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }


        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new StoreInfoFragment();
            }
            return new StoreEvaluateFragment();
        }

    }
}
