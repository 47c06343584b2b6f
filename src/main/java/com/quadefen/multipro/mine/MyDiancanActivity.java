/*
 * Lists the user's dine-in orders in a pull-to-refresh list that loads more pages on demand, and
 * opens an order's detail screen when a row is tapped. It follows the same order of steps as the
 * collect list: initUI creates the adapter over diancanList, initListener wires refresh, item
 * click and load-more, and the first onResume calls downJson(0) once. Each row shows at most two
 * products, a marker when there are more, the total fee, and the payable fee when it differs from
 * the total. Open orders also get buttons to add more dishes or to pay.
 */
package com.quadefen.multipro.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.DinnerApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.diancan.DiancanListActivity;
import com.quadefen.multipro.diancan.DiancanOrderActivity;
import com.quadefen.multipro.diancan.entity.MenuOrder;
import com.quadefen.multipro.mine.entity.MyDiancanBean;
import com.quadefen.multipro.shop.ShopPayActivity;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.CircleImageView;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import java.util.ArrayList;

/**
 * 我的点餐列表
 */
public class MyDiancanActivity extends BaseActivity {
	private View iv_back;
	private SwipeRefreshLayout swipe_layout;
	private RecyclerView rv_diancan;
	private ArrayList<MyDiancanBean> diancanList = new ArrayList<>();
	private RVLoadMoreAdapter<MyDiancanBean> mDiancannAdapter;
	/**
	 * True from onCreate until the first onResume, which is the only resume that loads data.
	 */
	private boolean isFirst;

	private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
		@Override
		public void onSafeClick(View v) {
			switch (v.getId()){
				case R.id.iv_back:
					finish();
					break;
			}
		}
	};

	private void initListener() {
		iv_back.setOnClickListener(mNoDoubleClickListener);
		swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull during a load is dropped and its spinner stopped, which keeps requests
				// from overlapping.
				if (mDiancannAdapter.isLoading()) {
					swipe_layout.setRefreshing(false);
				} else {
					mDiancannAdapter.setLoading(true);
					downJson(0);
				}
			}
		});
		mDiancannAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
				MyDiancanBean diancanBean = diancanList.get(position);
				if (diancanBean != null) {
					Bundle data = new Bundle();
					data.putString("id", diancanBean.orderNo);
					openActivity(DiancanOrderActivity.class, data);
				}
			}

			@Override
			public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
				return false;
			}
		});

		mDiancannAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The cursor is the last order's createTime. If the last order has createTime 500,
				// the next call is downJson(500), and an empty list gives 0, which means a reload.
				// Unlike the collect list, the last element is not checked for null here.
				long receivedTime = 0; //列表为空时从第一页加载
				if(diancanList.size() > 0){
					MyDiancanBean prev = diancanList.get(diancanList.size() - 1);
					receivedTime = prev.createTime;
				}
				downJson(receivedTime);
			}
		});
	}

	private void initUI() {
		setContentView(R.layout.mine_activity_my_diancan_layout);
		iv_back = findViewById(R.id.iv_back);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的餐品");

		swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
		swipe_layout.setRefreshing(true);

		rv_diancan = (RecyclerView) findViewById(R.id.rv_diancan);
		mDiancannAdapter = new RVLoadMoreAdapter<MyDiancanBean>(this, rv_diancan, R.layout.mine_item_diancan_list, diancanList) {
			@Override
			protected void convert(RViewHolder holder, MyDiancanBean diancanBean, int position) {
				if(diancanBean != null){
					CircleImageView storeImg = (CircleImageView) holder.getView(R.id.iv_store_img);
					ImageLoader.loadUrlImage(diancanBean.storeImage, storeImg);
					holder.setText(R.id.tv_store_name, diancanBean.storeName);
					View layout_good1 = holder.getView(R.id.layout_good1);
					View layout_good2 = holder.getView(R.id.layout_good2);
					// Both product rows are hidden first because row views are reused; without
					// this, a one-product order could show a second product left over from an
					// earlier row.
					layout_good1.setVisibility(View.GONE);
					layout_good2.setVisibility(View.GONE);

					int goodNum = 0;
					if(diancanBean.productInfos != null){
						goodNum = diancanBean.productInfos.size();
						if(goodNum > 0){
							layout_good1.setVisibility(View.VISIBLE);
							MenuOrder goodItem = diancanBean.productInfos.get(0);
							holder.setText(R.id.tv_good1_name, goodItem.productName);
							holder.setText(R.id.tv_good1_num, "x" + goodItem.productNum);
							holder.setText(R.id.tv_good1_price, "¥" + NumberFormatUtil.formatPlainH(goodItem.productPrice));
						}
						if(goodNum >= 2){
							layout_good2.setVisibility(View.VISIBLE);
							MenuOrder goodItem = diancanBean.productInfos.get(1);
							holder.setText(R.id.tv_good2_name, goodItem.productName);
							holder.setText(R.id.tv_good2_num, "x" + goodItem.productNum);
							holder.setText(R.id.tv_good2_price, "¥" + NumberFormatUtil.formatPlainH(goodItem.productPrice));
						}
					}
					// The "more" marker shows only when there are over two products. For example,
					// three products show rows one and two plus tv_more. A null productInfos
					// leaves goodNum at 0 and hides all three.
					holder.setVisible(R.id.tv_more, goodNum > 2);

					holder.setText(R.id.tv_total, "共" + diancanBean.productTotalNum + "份，合计");
					holder.setText(R.id.tv_total_price, "¥" + NumberFormatUtil.formatPlainH(diancanBean.totalFee));
					TextView tv_huiyuan_price = (TextView) holder.getView(R.id.tv_huiyuan_price);
					TextView tv_huiyuan_label = (TextView) holder.getView(R.id.tv_huiyuan_label);
					// The member price row is hidden when totalFee and payableFee compare equal
					// with ==. Otherwise payableFee is shown beside the label.
					if(diancanBean.totalFee == diancanBean.payableFee){
						tv_huiyuan_price.setVisibility(View.GONE);
						tv_huiyuan_label.setVisibility(View.GONE);
					}else{
						tv_huiyuan_label.setVisibility(View.VISIBLE);
						tv_huiyuan_price.setVisibility(View.VISIBLE);
						tv_huiyuan_price.setText("¥" + NumberFormatUtil.formatPlainH(diancanBean.payableFee));
					}

					TextView tv_status = (TextView) holder.getView(R.id.tv_status);
					Button btn_add = (Button) holder.getView(R.id.btn_add);
					Button btn_pay = (Button) holder.getView(R.id.btn_pay);
					// dinnerState 0 is an open order: the status reads "已下单" in red and both
					// buttons show. Any other value reads "已完成" and hides both buttons.
					if(diancanBean.dinnerState == 0){
						btn_add.setVisibility(View.VISIBLE);
						btn_pay.setVisibility(View.VISIBLE);
						tv_status.setText("已下单");
						tv_status.setTextColor(ContextCompat.getColor(MyDiancanActivity.this, R.color.red_ff4c4c));

						// New listeners are set on every bind and capture this row's diancanBean,
						// so a reused row acts on the order it now shows.
						btn_add.setOnClickListener(new SafeClickListener() {
							@Override
							public void onSafeClick(View v) {
								Bundle data = new Bundle();
								// Reopens the menu for the same store and table: storeId goes
								// under "id" and desktopNo under "id_one".
								data.putString("id", diancanBean.storeId);
								data.putString("id_one", diancanBean.desktopNo);
								MyDiancanActivity.this.openActivity(DiancanListActivity.class, data);
							}
						});

						btn_pay.setOnClickListener(new SafeClickListener() {
							@Override
							public void onSafeClick(View v) {
								Bundle data = new Bundle();
								data.putString("id", diancanBean.orderNo);
								// The amount passed to payment is payableFee under the key
								// "entity", not totalFee.
								data.putDouble("entity", diancanBean.payableFee);
								MyDiancanActivity.this.openActivity(ShopPayActivity.class, data);
							}
						});
					}else{
						tv_status.setText("已完成");
						tv_status.setTextColor(ContextCompat.getColor(MyDiancanActivity.this,R.color.black_333333));
						// The button listeners are not cleared here; hidden buttons receive no
						// clicks, so listeners left from an earlier bind cannot fire.
						btn_add.setVisibility(View.GONE);
						btn_pay.setVisibility(View.GONE);
					}
				}
			}
		};
		mDiancannAdapter.setEmptyContent("暂无餐品", R.drawable.empty_youhuiquan);
		rv_diancan.setAdapter(mDiancannAdapter);
	}

	/**
	 * On a receivedTime of 0, the list is cleared and setLoadMoreComplete(true) is called before
	 * the new items are added. A null reply or one with fewer than 20 items calls
	 * setLoadMoreComplete(false). For example, 12 returned orders end load-more, while 20 keep it
	 * available.
	 */
	public void downJson(final long receivedTime) {
		DinnerApi.getMyDinnerList(receivedTime, new ResponseCallback() {
			@Override
			public void onNetworkUnavailable() {
				// With no network, only the spinner and the loading flag are reset; the list is
				// unchanged and no toast is shown.
				swipe_layout.setRefreshing(false);
				mDiancannAdapter.Loading(false);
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
						ArrayList<MyDiancanBean> list = (ArrayList<MyDiancanBean>) info.getData();
						if(receivedTime == 0){
							diancanList.clear();
							mDiancannAdapter.setLoadMoreComplete(true);
						}
						if(list != null){
							diancanList.addAll(list);
						}

						mDiancannAdapter.notifyDataSetChanged();

						if(list == null || list.size() < 20){
							mDiancannAdapter.setLoadMoreComplete(false);
						}
					}else{
						ToastUtils.toast(info.getMsg());
					}
				}else{
					ToastUtils.toast((String) result);
				}
				// Reached on every reply, so the next refresh or load-more is not blocked by a
				// stale loading flag.
				mDiancannAdapter.Loading(false);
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
			// The first page load, done on the first resume only.
			downJson(0);
		}
	}

}
