/*
 * Shows a paged list of users the current user has invited, with pull-to-refresh and load-more.
 * downJson fetches a page through MineApi. On a successful code-0 response it replaces dataList
 * for page 1 or appends to it otherwise, then records the page in mCurrentPage. Pull-to-refresh
 * and the adapter's load-more listener both go through downJson, and a refresh is refused while
 * the adapter reports it is loading. The first fetch starts from onResume.
 */
package com.quadefen.multipro.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listener.SafeClickListener;
import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.MineApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.mine.entity.HomeUserInvite;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import java.util.ArrayList;

public class HomeInviteListActivity extends BaseActivity {
	
	private boolean isFirst;
	/**
	 * Last page loaded successfully; it is set only on a code-0 response, so after a failed
	 * load-more the next attempt asks for the same page again.
	 */
	private int mCurrentPage;
	
	private View iv_back;
	private RecyclerView rv_list;
	private RVLoadMoreAdapter<HomeUserInvite> moreAdapter;
	private SwipeRefreshLayout swipe_layout;
	
	private ArrayList<HomeUserInvite> dataList=new ArrayList<>();
	
	private SafeClickListener mNoDoubleClickListener=new SafeClickListener() {
		@Override
		public void onSafeClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			}
		}
	};

	private void downJson(final int org_page) {
		MineApi.loadInviteUsers(org_page, new ResponseCallback() {
			@Override
			public void onResult(boolean success, int code, Object obj) {
				// Responses that arrive once the activity is finishing are dropped before any view
				// is touched.
				if(isFinishing()){
					return;
				}
				swipe_layout.setRefreshing(false);
				if(success){
					JsonInfo jsonInfo=(JsonInfo) obj;
					if(code==0){
						ArrayList<HomeUserInvite>	datas=(ArrayList<HomeUserInvite>) jsonInfo.getData();
						mCurrentPage=org_page;
						// A page-1 result, from a refresh or the first load, replaces the list and
						// re-enables load-more with setLoadMoreComplete(true).
						if(org_page==1){
							dataList.clear();
							moreAdapter.setLoadMoreComplete(true);
						}
						if(datas!=null){
							dataList.addAll(datas);
						}
						moreAdapter.notifyDataSetChanged();
						// Fewer than 20 items is taken as the last page: page 3 returning 12
						// items, or a null list, calls setLoadMoreComplete(false).
						if(datas==null||datas.size()<20){
							moreAdapter.setLoadMoreComplete(false);
						}
					}else{
						ToastUtils.toast(jsonInfo.getMsg());
					}
				}else{
					ToastUtils.toast((String) obj);
				}
				// Cleared on every result path, so the next refresh or load-more is accepted.
				moreAdapter.Loading(false);
			}
			
			@Override
			public void onNetworkUnavailable() {
				swipe_layout.setRefreshing(false);
				moreAdapter.Loading(false);
			}
		});
	}

	private void initListener() {
		iv_back.setOnClickListener(mNoDoubleClickListener);
		swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A request is already running, so the pull gesture only cancels its spinner
				// instead of issuing a second request.
				if(moreAdapter.isLoading()){
					swipe_layout.setRefreshing(false);
				}else{
					moreAdapter.setLoading(true);
					downJson(1);
				}
			}
		});
		
		moreAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				downJson(mCurrentPage+1);
			}
		});
	}

	private void initUI() {
		setContentView(R.layout.common_activity_list);
		
		iv_back=findViewById(R.id.iv_back);
		TextView tv_title=(TextView) findViewById(R.id.tv_title);
		tv_title.setText("已邀请人列表");
		
		swipe_layout=(SwipeRefreshLayout) findViewById(R.id.swipe_layout);
		// The spinner shows from the start and is stopped by the response to onResume's first
		// fetch.
		swipe_layout.setRefreshing(true);
		
		rv_list=(RecyclerView) findViewById(R.id.rv_list);
		rv_list.setLayoutManager(new LinearLayoutManager(this));
		moreAdapter=new RVLoadMoreAdapter<HomeUserInvite>(this, rv_list, R.layout.mine_item_invite_user, dataList) {
			@Override
			protected void convert(RViewHolder holder, HomeUserInvite entity, int position) {
				if(entity!=null){
					ImageView iv=(ImageView) holder.getView(R.id.iv_user_img);
					ImageLoader.loadUrlImage(entity.userPortrait, iv);
					holder.setText(R.id.tv_user_name, entity.userName);
				}
			}
		};
		rv_list.setAdapter(moreAdapter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initUI();
		initListener();
		isFirst=true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// isFirst limits the automatic fetch to the first resume, so returning to the screen does
		// not reload; that first request asks for page 1, so the first load-more asks for page 2.
		if(isFirst){
			isFirst=false;
			downJson(1);
		}
	}
}
