/*
 * Shows the user's collected products in a pull-to-refresh list that loads more pages on demand,
 * and lets the user open a product's detail screen or remove it from the collection. onCreate
 * builds the views and adapter first, then wires the listeners, because initListener uses both.
 * The first load, downJson(0), starts in onResume, and the isFirst flag lets it run only once.
 * collectList is the one list shared by the adapter, the click handlers and the network callbacks,
 * so every change to it is followed by notifyDataSetChanged. Removing an item takes two steps: the
 * tv_cancel click opens a confirm dialog, and only its OK button calls cancelCollect.
 */
package com.quadefen.multipro.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.MineApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.ShopApi;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.daoliu.DaoliuDetailActivity;
import com.quadefen.multipro.mine.entity.CollectItem;
import com.quadefen.multipro.point.ui.PointGoodDetailsActivity;
import com.quadefen.multipro.share.ShareDetailActivity;
import com.quadefen.multipro.shop.ShopGoodsDetailActivity;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.utils.ValueFormatter;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.likezhou.adapter.recycler.RViewHolder;

import app.dialog.DialogUtils;
import app.listener.SafeClickListener;

import java.util.ArrayList;

/**
 * 我的收藏列表
 */
public class MyCollectActivity extends BaseActivity{
	private View iv_back;
	private SwipeRefreshLayout swipe_layout;
	private RecyclerView rv_list;
	/**
	 * The adapter is built on this same list object, so rows are drawn straight from it; clear and
	 * addAll change it in place rather than replacing it.
	 */
	private ArrayList<CollectItem> collectList = new ArrayList<>();
	private RVLoadMoreAdapter<CollectItem> collectAdapter;
	/**
	 * Set true in onCreate and cleared on the first onResume, so returning from a detail screen
	 * does not reload the list.
	 */
	private boolean isFirst;

	private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
		@Override
		public void onSafeClick(View v) {
			switch (v.getId()){
				case R.id.iv_back:
					finish();
					break;
				case R.id.tv_cancel:
					// The position comes from the tag set in convert when the row was bound, and
					// it is captured here for use after the user confirms.
					int position = (int) v.getTag();
					DialogUtils.showTwoButtonDialog(MyCollectActivity.this, R.string.dialog_hint_wxts, R.string.dialog_msg_cancel_collect, R.string.dialog_cancel, R.string.dialog_ok, null, new DialogUtils.CancelCallback() {
						@Override
						public void onClick() {
							cancelCollect(position);
						}
					});
					break;
			}
		}
	};

	/**
	 * 取消收藏商品
	 */
	private void cancelCollect(final int position){
		// The dialog is dismissed in the request callback below.
		BaseTool.showLoadingDialog(this, R.string.dialog_submiting, false);
		CollectItem collectItem = collectList.get(position);
		if (collectItem != null) {
			// Writes the same two preference keys that onItemClick writes, so they hold this
			// item's store and merchant while the request runs.
			CommonPrefs.getInstance().putString( "shop_id", collectItem.storeId);
			CommonPrefs.getInstance().putString( "merId",  collectItem.merId);

			// Sends the item's productId, 0 and productType; a result code of 0 in the reply is
			// treated as a completed cancel.
			ShopApi.isProductCollected(collectItem.productId, 0, collectItem.productType,
					new ResponseCallback() {
				@Override
				public void onResult(boolean success, int resultCode, Object result) {
					BaseTool.dismissLoadingDialog();
					// Once the activity is finishing, the list and adapter are left alone.
					if(isFinishing())
						return;
					if(success){
						JsonInfo info = (JsonInfo) result;
						if(resultCode == 0){    //取消收藏成功
							// Removes the row by its captured position and then redraws the whole
							// list, because later rows shift up by one and their tv_cancel tags
							// must be rebound to the new positions.
							collectList.remove(position);
							collectAdapter.notifyDataSetChanged();
							collectAdapter.Loading(false);
						}else{
							ToastUtils.toast(info.getMsg());
						}
					}else{
						ToastUtils.toast((String) result);
					}
				}
			});
		}
	}

	private void initListener() {
		iv_back.setOnClickListener(mNoDoubleClickListener);
		swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull while the adapter is already loading is dropped and its spinner stopped,
				// so two downJson calls never overlap from here.
				if (collectAdapter.isLoading()) {
					swipe_layout.setRefreshing(false);
				} else {
					collectAdapter.setLoading(true);
					downJson(0);
				}
			}
		});
		collectAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The last row's createTime is the paging cursor. If the last row has createTime
				// 1000, the next call is downJson(1000). An empty list, or a null last row, gives
				// 0, which downJson treats as a full reload.
				long createTime = 0; //列表为空时从第一页加载
				if(collectList.size() > 0){
					CollectItem collect = collectList.get(collectList.size() - 1);
					if(collect != null){
						createTime = collect.createTime;
					}
				}
				downJson(createTime);
			}
		});

		collectAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
				CollectItem collectItem = collectList.get(position);
				if (collectItem != null) {
					// Routing by productType: 0 opens PointGoodDetailsActivity, 2 opens
					// DaoliuDetailActivity, 3 opens ShareDetailActivity, and any other value opens
					// ShopGoodsDetailActivity. Each one receives productId under the key "id".
					if(collectItem.invitationStatus == 1){   //未失效
						CommonPrefs.getInstance().putString( "shop_id", collectItem.storeId);
						CommonPrefs.getInstance().putString( "merId",  collectItem.merId);

						Bundle data = new Bundle();
						data.putString("id",  collectItem.productId);
						if (collectItem.productType == 0) {
							openActivity(PointGoodDetailsActivity.class, data);
						} else if(collectItem.productType == 2) {
							openActivity(DaoliuDetailActivity.class, data);
						} else if(collectItem.productType == 3){
							openActivity(ShareDetailActivity.class, data);
						} else {
							openActivity(ShopGoodsDetailActivity.class, data);
						}
					}else{
						ToastUtils.toast("该商品已失效");
					}
				}
			}

			@Override
			public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
				return false;
			}
		});
	}

	private void initUI() {
		setContentView(R.layout.common_activity_list);
		iv_back = findViewById(R.id.iv_back);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的收藏");

		swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
		// The spinner shows at once because the first load starts in onResume, and it is stopped
		// in downJson's callbacks.
		swipe_layout.setRefreshing(true);

		rv_list = (RecyclerView) findViewById(R.id.rv_list);
		rv_list.setLayoutManager(new LinearLayoutManager(this));
		collectAdapter = new RVLoadMoreAdapter<CollectItem>(this, rv_list, R.layout.mine_item_my_collect, collectList) {
			@Override
			protected void convert(RViewHolder holder, CollectItem collectItem, int position) {
				if (collectItem != null) {
					RoundCornerImageView iv_good_image = (RoundCornerImageView) holder.getView(R.id.iv_good_image);
					ImageLoader.loadUrlImage(collectItem.productCoverImg, iv_good_image);

					TextView tv_good_name = (TextView) holder.getView(R.id.tv_good_name);
					tv_good_name.setText(collectItem.productName);

					TextView tv_collect_people = (TextView) holder.getView(R.id.tv_collect_people);
					TextView tv_price = (ConventionalTextView) holder.getView(R.id.tv_price);
					TextView tv_origin_price = (TextView) holder.getView(R.id.tv_origin_price);
					TextView tv_invalid = (TextView) holder.getView(R.id.tv_invalid);
					View view_invalid = holder.getView(R.id.view_invalid);
					TextView tv_vip_price = (TextView) holder.getView(R.id.tv_vip_price);
					TextView tv_vip_img = (TextView) holder.getView(R.id.tv_vip_img);

					// A valid row shows its collect count and prices and hides the invalid
					// overlay; any other status disables the name, hides every price view and
					// shows tv_invalid and view_invalid.
					if(collectItem.invitationStatus == 1){   //未失效
						tv_good_name.setEnabled(true);
						tv_collect_people.setVisibility(View.VISIBLE);
						tv_collect_people.setText("已有" + collectItem.totalNum + "人收藏");
						if(collectItem.productType == 0){
                            tv_price.setVisibility(View.VISIBLE);
							tv_vip_img.setVisibility(View.GONE);
							tv_vip_price.setVisibility(View.GONE);

							// When integralRetailPrice is zero or empty, only productSystemPrice
							// with its trailing zeros stripped plus "乐享值" is shown. Otherwise the
							// yuan amount formatted by formatYuanTwoDecimals is appended after " +
							// ".
							tv_price.setText(ValueFormatter.isZeroOrEmpty(collectItem.integralRetailPrice) ? (ValueFormatter.stripTrailingZeros(String.valueOf(collectItem.productSystemPrice)) + "乐享值")
									: (ValueFormatter.stripTrailingZeros(String.valueOf(collectItem.productSystemPrice)) + "乐享值 + " + ValueFormatter.formatYuanTwoDecimals(collectItem.integralRetailPrice)));
						}else{
							// For the other product types, each price view is hidden when its
							// price is 0. The member price and its label (tv_vip_img) are shown or
							// hidden together.
							if(collectItem.retailPrice == 0){
								tv_price.setVisibility(View.GONE);
							}else{
								tv_price.setVisibility(View.VISIBLE);
								tv_price.setText("¥" + NumberFormatUtil.formatPlainH(collectItem.retailPrice));
							}
							if(collectItem.productSystemPrice == 0){
								tv_vip_img.setVisibility(View.GONE);
								tv_vip_price.setVisibility(View.GONE);
							}else{
								tv_vip_img.setVisibility(View.VISIBLE);
								tv_vip_price.setVisibility(View.VISIBLE);
								tv_vip_price.setText("¥" + NumberFormatUtil.formatPlainH(collectItem.productSystemPrice));
							}
						}

						tv_invalid.setVisibility(View.GONE);
						view_invalid.setVisibility(View.GONE);
					}else{
						tv_good_name.setEnabled(false);
						tv_collect_people.setVisibility(View.GONE);
						tv_price.setVisibility(View.GONE);
						tv_origin_price.setVisibility(View.GONE);
						tv_vip_img.setVisibility(View.GONE);
						tv_vip_price.setVisibility(View.GONE);
						tv_invalid.setVisibility(View.VISIBLE);
						view_invalid.setVisibility(View.VISIBLE);
					}
					TextView tv_cancel = (TextView) holder.getView(R.id.tv_cancel);
					// Stores the bind-time position that the cancel handler reads back with
					// getTag.
					tv_cancel.setTag(position);
					tv_cancel.setOnClickListener(mNoDoubleClickListener);
				}
			}
		};
		collectAdapter.setEmptyText("暂无收藏的商品");
		rv_list.setAdapter(collectAdapter);
	}

	/**
	 * A createTime of 0 means first page: the list is cleared and setLoadMoreComplete(true) is
	 * called before the results are added. Any reply with a null list or fewer than 20 items then
	 * calls setLoadMoreComplete(false). For example, a reply of 20 items leaves more loading
	 * possible, while a reply of 7 items ends it.
	 */
	public void downJson(final long createTime) {
		MineApi.loadCollectedProducts(createTime, new ResponseCallback() {
			@Override
			public void onNetworkUnavailable() {
				// With no network, only the spinner and the adapter's loading flag are reset; the
				// list is kept and no toast is shown.
				swipe_layout.setRefreshing(false);
				collectAdapter.Loading(false);
			}

			@Override
			public void onResult(boolean success, int resultCode, Object result) {
				BaseTool.dismissLoadingDialog();
				if(isFinishing())
					return;
				swipe_layout.setRefreshing(false);
				if(success){
					JsonInfo info = (JsonInfo) result;
					if(resultCode == 0){
						ArrayList<CollectItem> list = (ArrayList<CollectItem>) info.getData();
						if(createTime == 0){
							collectList.clear();
							collectAdapter.setLoadMoreComplete(true);
						}
						if(list != null){
							collectList.addAll(list);
						}
						collectAdapter.notifyDataSetChanged();
						if(list == null || list.size() < 20){
							collectAdapter.setLoadMoreComplete(false);
						}
					}else{
						ToastUtils.toast(info.getMsg());
					}
				}else{
					ToastUtils.toast((String) result);
				}
				// Runs after every reply, success or failure, so pull-to-refresh and load-more can
				// trigger again.
				collectAdapter.Loading(false);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isFirst = true;
		initUI();
		initListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isFirst) {
			isFirst = false;
			// The first page load, run on the first resume only.
			downJson(0);
		}
	}
}
