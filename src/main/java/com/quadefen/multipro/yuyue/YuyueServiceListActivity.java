/*
 * Lists reservable services page by page so that one can be picked, and returns the choice to the
 * calling screen. The caller may pass the id of the current choice, and the row with that id shows
 * its status icon as selected. The first page loads on the first onResume, pull-to-refresh reloads
 * page 1, and scrolling to the end requests the next page. All three go through downJson, which
 * replaces the list for page 1 and appends for later pages. The notice button opens a web page
 * whose URL is fetched on first use and then kept in yuyueUrl.
 */
package com.quadefen.multipro.yuyue;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.YuyueApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.CommonWebActivity;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.quadefen.multipro.yuyue.entity.YuyueItem;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import java.util.ArrayList;

/**
 * 预约服务列表
 *
 */
public class YuyueServiceListActivity extends BaseActivity {
	private SwipeRefreshLayout swipe_layout;
	private RVLoadMoreAdapter<YuyueItem> commonAdapter;
	private RecyclerView rv_list;
	private ArrayList<YuyueItem> serviceList=new ArrayList<>();
	private View iv_back;
	private TextView tv_right;
	private int mCurrentPage;
	/**
	 * Defaults to "-1" when no id is passed; convert compares it with each row's productId.
	 */
	private String selectId="-1";//选择的服务id
	/**
	 * Set in onCreate and cleared on the first onResume, so the initial load runs once rather than
	 * on every return to the screen.
	 */
	private boolean isFirst;
	/**
	 * Cached notice URL, filled by the first successful fetch and reused for later taps.
	 */
	private String yuyueUrl;
	private void initListener() {
		iv_back.setOnClickListener(mNoDoubleClickListener);
		tv_right.setOnClickListener(mNoDoubleClickListener);

		//下拉刷新
		swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// If the adapter is already loading a page, the refresh gesture is cancelled so
				// that two page requests do not run at once.
				if(commonAdapter.isLoading()){
					swipe_layout.setRefreshing(false);
					return;
				}
				commonAdapter.setLoading(true);
				downJson(1);
			}
		});
		//上拉加载更多
		commonAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				downJson(mCurrentPage+1);
			}
		});
		//Item点击
		commonAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
			@Override
			public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
				return false;
			}

			@Override
			public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
				YuyueItem item=serviceList.get(position);
				if(item!=null){
					Intent data=new Intent();
					data.putExtra("id",item.productId);
					data.putExtra("name",item.productName);
					// Hands the picked id and name back to the caller in the result intent with
					// RESULT_OK and closes the list.
					setResult(RESULT_OK,data);
					finish();
				}
			}
		});
	}

	/*
	 * 初始化页面
	 */
	private void initUI() {
		setContentView(R.layout.yuyue_activity_service_list);
		iv_back=findViewById(R.id.iv_back);
		TextView tv_title=findViewById(R.id.tv_title);
		tv_title.setText("预约服务");
		tv_right=findViewById(R.id.tv_right);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("预约须知");
		swipe_layout=findViewById(R.id.swipe_layout);
		swipe_layout.setRefreshing(true);
		rv_list=findViewById(R.id.rv_list);
		commonAdapter=new RVLoadMoreAdapter<YuyueItem>(this,rv_list,R.layout.yuyue_item_service_list,serviceList) {
			@Override
			protected void convert(RViewHolder holder, YuyueItem bean, int position) {
				if(bean!=null){
					RoundedImageView iv_service_img=holder.getView(R.id.iv_service_img);
					ImageLoader.loadUrlImage(bean.productCoverImg,iv_service_img);
					holder.setText(R.id.tv_service_name,bean.productName);
					holder.setText(R.id.tv_service_price,"¥"+ NumberFormatUtil.formatPlainH(bean.productPrice));
					ImageView iv_status=holder.getView(R.id.iv_status);
					// Marks the row whose productId equals selectId; all other rows are drawn
					// unselected.
					iv_status.setSelected(selectId.equals(bean.productId));
				}
			}
		};
		rv_list.setAdapter(commonAdapter);
	}

	/**
	 * Fetches page pager. Page 1 replaces serviceList and re-enables load-more, later pages are
	 * appended, and a page with fewer than 20 rows or no list ends load-more.
	 */
	public void downJson(final int pager){
		YuyueApi.loadServiceItems(pager, new ResponseCallback() {
			@Override
			public void onNetworkUnavailable() {
				// Without a network, both the refresh spinner and the load-more state are stopped.
				swipe_layout.setRefreshing(false);
				commonAdapter.Loading(false);
			}

			@Override
			public void onResult(boolean isJson, int returnCode, Object data) {
				if(YuyueServiceListActivity.this.isFinishing()){
					return;
				}
				// The spinner is stopped before the result is examined, so success and error
				// replies both end the refresh.
				swipe_layout.setRefreshing(false);
				if(isJson){
					JsonInfo jsonInfo=(JsonInfo)data;
					if(returnCode==0){
						ArrayList<YuyueItem> list=(ArrayList<YuyueItem>)jsonInfo.getData();
						// The page number advances only after a successful reply.
						mCurrentPage=pager;
						if(pager==1){
							serviceList.clear();
							commonAdapter.setLoadMoreComplete(true);
						}
						if(null!=list)
							serviceList.addAll(list);
						commonAdapter.notifyDataSetChanged();
						if(null==list || list.size()<20){//没有更多数据
							commonAdapter.setLoadMoreComplete(false);
						}
					}else{
						ToastUtils.toast(jsonInfo.getMsg());
					}
				}else{
					ToastUtils.toast((String)data);
				}
				commonAdapter.Loading(false);
			}
		});
	}

	/**
	 * 预约须知
	 */
	public void getReservationNoticeForApp(){
		// With a cached URL the web page opens directly; otherwise the URL is fetched behind a
		// loading dialog first.
		if(!TextUtils.isEmpty(yuyueUrl)){
			Bundle data=new Bundle();
			data.putString("name","预约须知");
			data.putString("web_url",yuyueUrl);
			openActivity(CommonWebActivity.class,data);
		}else{
			BaseTool.showLoadingDialog(this,R.string.dialog_loading, false);
			YuyueApi.loadReservationNotice(new ResponseCallback() {
				@Override
				public void onResult(boolean isJson, int returnCode, Object data) {
					// The dialog is dismissed before the finishing check so it is closed even when
					// the activity is going away.
					BaseTool.dismissLoadingDialog();
					if(YuyueServiceListActivity.this.isFinishing()){
						return;
					}
					if(isJson){
						JsonInfo jsonInfo=(JsonInfo)data;
						if(returnCode==0){
							String url=(String)jsonInfo.getData();
							// Only a non-null URL is cached and opened; a null result leaves the
							// screen unchanged.
							if(url!=null){
								yuyueUrl=url;
								Bundle data1=new Bundle();
								data1.putString("name","预约须知");
								data1.putString("web_url",yuyueUrl);
								openActivity(CommonWebActivity.class,data1);
							}
						}else{
							ToastUtils.toast(jsonInfo.getMsg());
						}
					}else{
						ToastUtils.toast((String)data);
					}
				}
			});
		}
	}

	private SafeClickListener mNoDoubleClickListener =new SafeClickListener() {
		@Override
		public void onSafeClick(View v) {
			switch (v.getId()){
				case R.id.iv_back:
					finish();
					break;
				case R.id.tv_right:
					getReservationNoticeForApp();
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data=getIntent();
		if(data!=null){
			Bundle bundle=data.getExtras();
			if(bundle!=null){
				// Missing extras keep the default "-1", so no row is marked as selected.
				selectId=bundle.getString("id","-1");
			}
		}
		initUI();
		initListener();
		swipe_layout.setRefreshing(true);
		isFirst=true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isFirst){
			isFirst=false;
			// The first page is requested here rather than in onCreate, with the spinner already
			// showing from the calls above.
			downJson(1);
		}
	}
}
