/*
 * Shows the current user's own exchange listings in a paged list with pull-to-refresh. The first
 * onResume loads page 1, a pull reloads page 1, and the adapter's load-more callback asks for
 * mCurrentPage+1. downJson fetches a page through HuanhuoApi; when the reply has code 0, it either
 * replaces dataList (page 1) or appends to it, and the adapter renders that same list. A page with
 * fewer than 20 items, or with no list, calls setLoadMoreComplete(false); page 1 calls it with
 * true again. Tapping a row opens HuanhuoDetailActivity with the item's id.
 */
package com.quadefen.multipro.huanhuo;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.HuanhuoApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.common.entity.ImgBean;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.huanhuo.entity.HuanhuoItem;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ScreenUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.CircleImageView;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.TextViewPlus;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;
import app.ui.DensityUtils;
import app.ui.StatusBarUtil;

import java.util.ArrayList;

public class MyHuanhuoActivity extends BaseActivity {
	private View iv_back;							//关闭界面
	private SwipeRefreshLayout swipe_layout;
	/**
	 * The adapter is built on this same list object, so it is only ever changed in place with
	 * clear and addAll, followed by a notify call.
	 */
	private ArrayList<HuanhuoItem> dataList=new ArrayList<>();
	private RVLoadMoreAdapter<HuanhuoItem> moreAdapter;
	private RecyclerView rv_list;
	/**
	 * The last page that loaded with code 0; load-more requests the page after it. It stays 0
	 * until the first success, so an early load-more asks for page 1.
	 */
	private int mCurrentPage;
	/**
	 * Set in onCreate and cleared in the first onResume, so the initial request runs once per
	 * activity instance and not on every return to this screen.
	 */
	private boolean isFirst;

	@Override
	protected void setStatusBar() {
		StatusBarUtil.setStatusBarColorRes(this, R.color.white);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isFirst=true;
		initUI();
		initListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isFirst){
			isFirst=false;
			downJson(1);
		}
	}

	private SafeClickListener mNoDoubleClickListener =new SafeClickListener(){
		@Override
		public void onSafeClick(View v) {
			int id = v.getId();
			if (id == R.id.iv_back) {
				finish();
			}
		}
	};

	private void initListener() {
		iv_back.setOnClickListener(mNoDoubleClickListener);
		swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// While the adapter reports a load in flight, the pull is dropped and its spinner
				// stopped by hand, because no request will come back to clear it.
				if(moreAdapter.isLoading()){
					swipe_layout.setRefreshing(false);
					return;
				}
				// Marked as loading before the request; every callback of downJson clears it again
				// with Loading(false).
				moreAdapter.setLoading(true);
				downJson(1);
			}
		});
		moreAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				downJson(mCurrentPage+1);
			}
		});
		moreAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
				// The position indexes dataList directly, the list the adapter was built on.
				HuanhuoItem item = dataList.get(position);
				if (item != null) {
					Bundle bundle = new Bundle();
					bundle.putString("id", item.id);
					openActivity(HuanhuoDetailActivity.class,bundle);
				}
			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
				return false;
			}
		});
	}

	/**
	 * Must run before initListener, which uses swipe_layout and moreAdapter created here.
	 */
	private void initUI() {
		setContentView(R.layout.common_activity_list);
		iv_back = findViewById(R.id.iv_back);
		((TextView)findViewById(R.id.tv_title)).setText("我的发布");

		swipe_layout = findViewById(R.id.swipe_layout);
		// The spinner shows from the start and is stopped by the first reply or by
		// onNetworkUnavailable.
		swipe_layout.setRefreshing(true);

		rv_list = findViewById(R.id.rv_list);
		rv_list.setLayoutManager(new LinearLayoutManager(this));
		int itemWidth=(ScreenUtils.getScreenWidth()- DensityUtils.dpToPx(this,30))/4;
		moreAdapter = new RVLoadMoreAdapter<HuanhuoItem>(this,rv_list,R.layout.huanhuo_item_home,dataList) {
			@Override
			protected void convert(RViewHolder holder, HuanhuoItem item, int position) {
				if (item != null) {
					CircleImageView headView=holder.getView(R.id.iv_user_cover);
					ImageLoader.loadUrlImage(item.userPortrait,headView);
					holder.setText(R.id.tv_user_name,item.userName);
					holder.setText(R.id.tv_create_time,DateUtils.formatRelativeTime(item.createTime,
							"yyyy-MM-dd HH:mm"));
					TextView moneyView=holder.getView(R.id.tv_money);
					TextView desView=holder.getView(R.id.tv_des);
					TextView productName=holder.getView(R.id.tv_product_name);
					// The leading "-" is a one-character slot that the ImageSpan over [0,1) draws
					// as the type badge, so the row reads badge, space, product name.
					SpannableString ss = new SpannableString("- "+item.productName);
					Drawable drawable = null;
					// publishType picks the badge and whether a price or an explanation is shown.
					// For example, publishType 1 with transactionType 3 shows "¥" + saleAmount +
					// "/换物" and a badge 62dp wide. Any other publishType, or type 1 with another
					// transactionType, leaves drawable null, so no badge is drawn and both views
					// keep the visibility they had when the row was last bound.
					switch (item.publishType){
						case 1:
							if(item.transactionType==1){
								moneyView.setVisibility(View.GONE);
								desView.setVisibility(View.VISIBLE);
								drawable = getResources().getDrawable(R.drawable.huanhuo_exchange_type1);
								desView.setText(TextUtils.isEmpty(item.publishExplain)?"无信息说明":item.publishExplain);
								// A Drawable's bounds start empty, so the span would draw nothing
								// without a size set here.
								drawable.setBounds(0, 0, DensityUtils.dpToPx(MyHuanhuoActivity.this,34), DensityUtils.dpToPx(MyHuanhuoActivity.this,18));
							}else if(item.transactionType==2){
								moneyView.setVisibility(View.VISIBLE);
								desView.setVisibility(View.GONE);
								moneyView.setText("¥"+NumberFormatUtil.formatPlainH(item.saleAmount));
								drawable = getResources().getDrawable(R.drawable.huanhuo_exchange_type2);
								drawable.setBounds(0, 0, DensityUtils.dpToPx(MyHuanhuoActivity.this,34), DensityUtils.dpToPx(MyHuanhuoActivity.this,18));
							}else if(item.transactionType==3){
								moneyView.setVisibility(View.VISIBLE);
								desView.setVisibility(View.GONE);
								moneyView.setText("¥"+NumberFormatUtil.formatPlainH(item.saleAmount) +"/换物");
								drawable = getResources().getDrawable(R.drawable.huanhuo_exchange_type3);
								drawable.setBounds(0, 0, DensityUtils.dpToPx(MyHuanhuoActivity.this,62), DensityUtils.dpToPx(MyHuanhuoActivity.this,18));
							}
							break;
						case 2:
							moneyView.setVisibility(View.GONE);
							desView.setVisibility(View.VISIBLE);
							desView.setText(TextUtils.isEmpty(item.publishExplain)?"无信息说明":item.publishExplain);
							drawable = getResources().getDrawable(R.drawable.huanhuo_exchange_type4);
							drawable.setBounds(0, 0, DensityUtils.dpToPx(MyHuanhuoActivity.this,34), DensityUtils.dpToPx(MyHuanhuoActivity.this,18));
							break;
						case 3:
							moneyView.setVisibility(View.GONE);
							desView.setVisibility(View.VISIBLE);
							desView.setText(TextUtils.isEmpty(item.publishExplain)?"无信息说明":item.publishExplain);
							drawable = getResources().getDrawable(R.drawable.huanhuo_exchange_type5);
							drawable.setBounds(0, 0, DensityUtils.dpToPx(MyHuanhuoActivity.this,34), DensityUtils.dpToPx(MyHuanhuoActivity.this,18));
							break;
						case 4:
							moneyView.setVisibility(View.GONE);
							desView.setVisibility(View.VISIBLE);
							desView.setText(TextUtils.isEmpty(item.publishExplain)?"无信息说明":item.publishExplain);
							drawable = getResources().getDrawable(R.drawable.huanhuo_exchange_type6);
							drawable.setBounds(0, 0, DensityUtils.dpToPx(MyHuanhuoActivity.this,34), DensityUtils.dpToPx(MyHuanhuoActivity.this,18));
							break;
					}
					if(drawable!=null){
						ImageSpan imageSpan = new ImageSpan(drawable);
						ss.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					}
					productName.setText(ss);

					RecyclerView picturesView=holder.getView(R.id.grid_pictures);
					// Each image URL is wrapped in an ImgBean with filetype 1. Every bind builds a
					// new horizontal layout manager and adapter for the nested list.
					if(item.productImgs!=null&&item.productImgs.size()>0){
						picturesView.setVisibility(View.VISIBLE);
						ArrayList<ImgBean> imgList=new ArrayList<>();
						for(int i=0,len=item.productImgs.size();i<len;i++ ){
							ImgBean imgBean=new ImgBean();
							imgBean.uploadUrl=item.productImgs.get(i);
							imgBean.filetype=1;
							imgList.add(imgBean);
						}
						LinearLayoutManager manager=new LinearLayoutManager(MyHuanhuoActivity.this);
						manager.setOrientation(LinearLayoutManager.HORIZONTAL);
						picturesView.setLayoutManager(manager);
						picturesView.setAdapter(new RVAdapter<ImgBean>(mContext,R.layout.store_item_eva_pics,imgList) {
							@Override
							protected void convert(RViewHolder holder, ImgBean entity, int position) {
								if(entity!=null){
									RoundedImageView imgView=holder.getView(R.id.img_pic);
									ImageLoader.loadUrlImage(entity.uploadUrl,imgView);
								}
							}
						});
					}else{
						picturesView.setVisibility(View.GONE);
					}

					holder.setText(R.id.tv_huanwu_type,item.categoryName);
					holder.setText(R.id.tv_huanwu_number,"数量"+"  "+item.productNum);
					TextViewPlus addressView=holder.getView(R.id.tv_address);

					addressView.setDrawableLeft(R.drawable.home_store_location);
					addressView.setText(item.publishCity);
					View statusView=holder.getView(R.id.iv_status);
					// Any nonzero isDelete shows the status marker.
					statusView.setVisibility(item.isDelete!=0?View.VISIBLE:View.GONE);
				}
			}
		};
		moreAdapter.setEmptyText("暂无发布信息");
		rv_list.setAdapter(moreAdapter);
	}

	/**
	 * page starts at 1. Each reply stops the refresh spinner and clears the adapter's loading
	 * flag, except when the activity is finishing.
	 */
	public void downJson(final int page){
		HuanhuoApi.getMyPublishList(page,new ResponseCallback() {
			@Override
			public void onNetworkUnavailable() {
				swipe_layout.setRefreshing(false);
				// No message is shown here, and mCurrentPage is unchanged, so the next load-more
				// asks for the same page again.
				moreAdapter.Loading(false);
			}

			@Override
			public void onResult(boolean success, int code, Object entity) {
				// Once finishing, the reply is ignored and no views are touched.
				if(isFinishing()){
					return;
				}
				swipe_layout.setRefreshing(false);
				if(success){
					JsonInfo<ArrayList<HuanhuoItem>> info=(JsonInfo<ArrayList<HuanhuoItem>>)entity;
					switch (code) {
						case 0://请求成功
							ArrayList<HuanhuoItem> list = info.getData();
							// The only place mCurrentPage advances, so failed or error replies
							// never skip a page.
							mCurrentPage = page;
							// Page 1 replaces the list and turns load-more back on, because a
							// refresh after the end must allow paging again.
							if (page == 1) {
								dataList.clear();
								moreAdapter.setLoadMoreComplete(true);
							}
							if(list!=null){
								dataList.addAll(list);
							}
							moreAdapter.notifyDataSetChanged();
							// 20 is taken as the full page size. With 20 items, load-more stays on
							// and asks for page+1; with 7 items or none, it is turned off.
							if (list==null||list.size()<20) {
								moreAdapter.setLoadMoreComplete(false);
							}
							break;
						default:
							ToastUtils.toast(info.getMsg());
							break;
					}
				}else{
					ToastUtils.toast((String) entity);
				}
				moreAdapter.Loading(false);
			}
		});
	}
}
