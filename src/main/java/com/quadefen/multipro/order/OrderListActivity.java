/*
 * Hosts a tabbed order list. onCreate reads a starting tab index and a type from the intent and
 * then builds a ViewPager whose adapter creates one OrderListFragment per title. Each fragment
 * receives its own index plus the shared type as arguments. The TabLayout is bound to the pager so
 * its tabs take their labels from titles, the pager opens on the requested tab, and the back
 * button closes the screen.
 */
package com.quadefen.multipro.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.listener.SafeClickListener;
import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.google.android.material.tabs.TabLayout;

/**
 * 我的订单
 */
public class OrderListActivity extends BaseActivity {

    /**
     * The array length fixes the number of pages and tabs, and index i matches the "position"
     * argument given to the i-th fragment.
     */
    private String[] titles= new String[]{"所有订单","待付款","进行中","已完成","已关闭"};
    private View iv_back;
    private TabLayout tab_layout;
    private ViewPager view_pager;

    private void initListenter(){
        SafeClickListener mNoDoubleClickListener=new SafeClickListener(){
            @Override
            public void onSafeClick(View view){
                finish();
            }
        };
        iv_back.setOnClickListener(mNoDoubleClickListener);
    }
    private void initUI() {
        setContentView(R.layout.order_activity_list_layout);

        iv_back= findViewById(R.id.iv_back);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("我的订单");

        tab_layout = findViewById(R.id.tab_layout);
        view_pager= findViewById(R.id.view_pager);
        view_pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when it holds no fragment for that
                // index, so each page's arguments come from the values current at that moment.
                OrderListFragment mFragment=new OrderListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putInt("type",type);
                mFragment.setArguments(bundle);
                return mFragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tab_layout.setupWithViewPager(view_pager);
        // Uses the position read in onCreate, which is why the extras are read before initUI runs.
        view_pager.setCurrentItem(position);
    }

    /**
     * Both default to 0 when their key is missing and stay 0 when the intent has no extras, which
     * opens the first tab.
     */
    private int position,type;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Intent intent= getIntent();
        if(intent!=null) {
            Bundle bundle=intent.getExtras();
            if(bundle!=null) {
                position = bundle.getInt("position",0);
                type = bundle.getInt("type",0);
            }
        }
        initUI();
        initListenter();
    }
}
