/*
 * Hosts a tab bar over a four-page ViewPager, where each page is a MyYuyueFragment told its tab
 * index through the "type" argument, and the tab labels come from titles.
 */
package com.quadefen.multipro.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.google.android.material.tabs.TabLayout;

import app.listener.SafeClickListener;

/**
 * 我的预约
 */
public class MyYuyueActivity extends BaseActivity {
    private View iv_back;
    private TabLayout tab_layout;
    private ViewPager view_pager;
    /**
     * Its length sets the page count, and its order gives the tab labels and the type values 0 to
     * 3.
     */
    private String[] titles={"待确认","预约成功","已完成","取消/失效"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initListener();
    }

    private void initListener() {
        iv_back.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                finish();
            }
        });
    }

    private void initUI(){
        setContentView(R.layout.mine_activity_my_yuyue_layout);
        iv_back=findViewById(R.id.iv_back);
        TextView tv_title=findViewById(R.id.tv_title);
        tv_title.setText("我的预约");
        tab_layout=findViewById(R.id.tab_layout);
        view_pager=findViewById(R.id.view_pager);
        // FragmentPagerAdapter calls getItem only for pages whose fragment the fragment manager
        // does not already hold; each call builds a new fragment with index i as its type.
        view_pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public Fragment getItem(int i) {
                Fragment fragment = new MyYuyueFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", i);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Binds the tabs to the pager, taking their labels from getPageTitle and keeping the
        // selection in step both ways.
        tab_layout.setupWithViewPager(view_pager);
    }
}
