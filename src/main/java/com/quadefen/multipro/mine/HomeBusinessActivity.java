/*
 * Hosts a titled screen with a back button and three swipeable pages linked to a tab strip. The
 * titles array both labels the tabs and fixes the page count, and the adapter maps each page
 * position to a new fragment.
 */
package com.quadefen.multipro.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.business.BusinessFragment;
import com.quadefen.multipro.business.BusinessNewsFragment;
import com.quadefen.multipro.business.BusinessShareFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * 商学院
 */

public class HomeBusinessActivity extends BaseActivity {
	
	private TextView tv_title;
	private View iv_back;
	
	private TabLayout tab_layout;
	private ViewPager view_pager;
	
	/**
	 * Its length (3) is the page count returned by getCount, and each entry is the tab label for
	 * the same index, so adding a page means adding a title here and a branch in getItem.
	 */
	private String[] titles={"汇享商学院","集市头条","分享素材"};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initUI();
		initListener();
	}

	private void initListener() {
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initUI() {
		setContentView(R.layout.home_business_activity);
		tv_title = findViewById(R.id.tv_title);
		tv_title.setText("商学院");
		iv_back = findViewById(R.id.iv_back);
		tab_layout = findViewById(R.id.tab_layout);
		view_pager = findViewById(R.id.view_pager);
		view_pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return titles.length;
			}
			
			@NonNull
			@Override
			public Fragment getItem(int position) {
				// Any position other than 0 or 1 falls through to the last branch, so with three
				// titles position 2 gets the share fragment.
				if(position == 0){
					return new BusinessFragment();
				}else if(position == 1){
					return new BusinessNewsFragment();
				}else {
					return new BusinessShareFragment();
				}
			}

			@Nullable
			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}
		});
		// Tabs are built from getPageTitle after the adapter is set. The offscreen limit of 3 is
		// larger than the two neighbours a three-page pager can have, so from page 0 all pages are
		// created at once and none are torn down while swiping.
		tab_layout.setupWithViewPager(view_pager);
		//设置启动预加载页面
		view_pager.setOffscreenPageLimit(3);
		view_pager.setCurrentItem(0);
	}
}
