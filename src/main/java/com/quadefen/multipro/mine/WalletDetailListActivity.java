/*
 * Lists wallet records under a row of category tabs, loading them page by page. The first resume
 * calls downJson(), which loads the tabs and the first page together, selects the first tab and
 * replaces the loading screen. After that, tapping a tab or scrolling to the end calls
 * downJson(page), which fetches one page of one category and adds it to detailList. mCurrentPage,
 * selectTab and the two backing lists are shared by the callbacks and both adapters, which render
 * directly from those lists. Tapping a record opens WalletDetailItemActivity with that record's
 * ids.
 */
package com.quadefen.multipro.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.MineApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.mine.entity.WalletData;
import com.quadefen.multipro.mine.entity.WalletDetailItem;
import com.quadefen.multipro.mine.entity.WalletTabBean;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.likezhou.adapter.recycler.MultiItemTypeAdapter;
import com.likezhou.adapter.recycler.RVAdapter;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;
import app.state.StatusViewManager;

import java.util.ArrayList;

public class WalletDetailListActivity extends BaseActivity {

	private View iv_back;
	private RecyclerView rv_tab, rv_detail;
	private RVAdapter<WalletTabBean> tabAdapter;
	private RVLoadMoreAdapter<WalletDetailItem> detailAdapter;
	private ArrayList<WalletTabBean> tabList = new ArrayList<>();
	/**
	 * The category value sent with each page request, and compared against each tab's dictValue to
	 * mark the selected tab. It is only ever assigned non-null values, so the equals call in the
	 * tab adapter cannot throw.
	 */
	private String selectTab = "0";
	private ArrayList<WalletDetailItem> detailList = new ArrayList<>();
	/**
	 * The next request always asks for this page plus one, and the value only moves forward when a
	 * page request succeeds.
	 */
	private int mCurrentPage;  // 当前加载页
	private StatusViewManager mActivityLoading;

	private boolean isFirst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initUI must come first, because initListener attaches to the back view and the adapters
		// that initUI creates.
		initUI();
		initListener();
		
		// Retry re-runs the combined first load, so the error screen can recover both the tabs and
		// the first page.
		mActivityLoading = new StatusViewManager(this, new StatusViewManager.RetryListener() {
			@Override
			public void onRetry() {
				downJson();
			}
		});
		mActivityLoading.showLoadingDialog();
		
		isFirst = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mActivityLoading != null) {
			mActivityLoading.dismissLoadingDialog();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isFirst){
			isFirst = false;
			downJson();
		}
	}

	private void downJson() {
		MineApi.loadWalletFromFirstClick(new ResponseCallback() {
			@Override
			public void onResult(boolean isSuccess, int code, Object result) {
				if (isFinishing()) {
					return;
				}
				if (isSuccess) {
					JsonInfo jsonInfo = (JsonInfo) result;
					if (code == 0) {
						WalletData data = (WalletData) jsonInfo.getData();
						if (data != null) {
							mActivityLoading.dismissLoadingDialog();
							// The combined reply counts as page 1, so the next load-more asks for
							// page 2.
							mCurrentPage = 1;
							tabList.clear();
							if(data.walletTypeList != null){
								tabList.addAll(data.walletTypeList);
							}

							if (tabList.size() > 0) {
								WalletTabBean bean = tabList.get(0);
								if (bean != null) {
									if (bean.dictValue != null) {
										selectTab = bean.dictValue;
									}
								}
							}

							tabAdapter.notifyDataSetChanged();

							detailList.clear();
							if(data.walletDetailList != null){
								detailList.addAll(data.walletDetailList);
							}

							// Twenty items make a full page. A full first page sets the load-more
							// flag to true and a shorter one sets it to false: 20 items keep
							// paging open, while 13 close it.
							if (detailList.size() < 20) {
								detailAdapter.setLoadMoreComplete(false);
							} else {
								detailAdapter.setLoadMoreComplete(true);
							}
							detailAdapter.notifyDataSetChanged();
							detailAdapter.Loading(false);
						} else {
							// A successful reply without data, a nonzero code, a failed call and a
							// lost network all end on the error screen. Its retry calls this
							// method again.
							mActivityLoading.showError();
						}
					} else {
						mActivityLoading.showError();
						ToastUtils.toast(jsonInfo.getMsg());
					}
				} else {
					mActivityLoading.showError();
					ToastUtils.toast((String) result);
				}
			}

			@Override
			public void onNetworkUnavailable() {
				mActivityLoading.showError();
			}
		});
	}

	private void downJson(final int page) {
		MineApi.loadWalletDetailList(page, selectTab, new ResponseCallback() {
			@Override
			public void onResult(boolean isSuccess, int code, Object result) {
				BaseTool.dismissLoadingDialog();
				if (isFinishing()) {
					return;
				}

				if (isSuccess) {
					JsonInfo jsonInfo = (JsonInfo) result;
					if (code == 0) {
						ArrayList<WalletDetailItem> list = (ArrayList<WalletDetailItem>) jsonInfo.getData();
						// mCurrentPage moves only on code 0, so a failed page is requested again.
						// With page 2 loaded, a failing page 3 leaves the value at 2, and the next
						// load-more asks for 3 again.
						mCurrentPage = page;
						// Page 1 replaces the list and reopens paging before the size check below
						// can close it again.
						if(page == 1){
							detailList.clear();
							detailAdapter.setLoadMoreComplete(true);
						}
						if (list != null) {
							detailList.addAll(list);
						}
						detailAdapter.notifyDataSetChanged();
						if (list == null || list.size() < 20) {
							detailAdapter.setLoadMoreComplete(false);
						}
					} else {
						ToastUtils.toast(jsonInfo.getMsg());
					}
				} else {
					ToastUtils.toast((String) result);
				}
				// Reached on every outcome except a finishing activity, so the adapter's loading
				// state is cleared whether the page succeeded, failed or returned an error code.
				detailAdapter.Loading(false);
			}

			@Override
			public void onNetworkUnavailable() {
				detailAdapter.Loading(false);
			}
		});
	}

	private void initListener() {
		iv_back.setOnClickListener(new SafeClickListener() {
			@Override
			public void onSafeClick(View v) {
				finish();
			}
		});

		tabAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
				// Selecting a tab scrolls it into view, redraws the tabs against the new selectTab
				// and empties the record list.
				WalletTabBean bean = tabList.get(position);
				if (bean != null && bean.dictValue != null) {
					rv_tab.scrollToPosition(position);
					selectTab = bean.dictValue;
					tabAdapter.notifyDataSetChanged();
					detailList.clear();
					detailAdapter.notifyDataSetChanged();
					// Resetting to 0 means a load-more through the callback below requests page 1.
					// That request clears the list again and reopens paging.
					mCurrentPage = 0;
					detailAdapter.loadMore();
				}
			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder,
							 int position) {
				return false;
			}
		});

		detailAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				downJson(mCurrentPage + 1);

			}
		});

		detailAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
				// Positions index detailList directly, the same list the adapter renders. The two
				// ids go under the "id" and "name" keys that WalletDetailItemActivity reads.
				WalletDetailItem bean = detailList.get(position);
				if (bean != null) {
					Bundle bundle = new Bundle();
					bundle.putString("id", bean.accountDetailId);
					bundle.putString("name", bean.orderNo);
					openActivity(WalletDetailItemActivity.class, bundle);
				}
			}

			@Override
			public boolean onItemLongClick(View view,
					RecyclerView.ViewHolder holder, int position) {
				return false;
			}
		});
	}

	private void initUI() {
		setContentView(R.layout.mine_activity_wallet_detail_list);

		iv_back = findViewById(R.id.iv_back);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("荷包明细");

		rv_tab = (RecyclerView) findViewById(R.id.rv_tab);
		tabAdapter = new RVAdapter<WalletTabBean>(this,
				R.layout.mine_item_wallet_list_tab, tabList) {
			@Override
			protected void convert(RViewHolder holder, WalletTabBean bean,
					int position) {
				if (bean != null) {
					TextView view = (TextView) holder
							.getView(R.id.tv_tab_name);
					view.setText(bean.dictName);
					ImageView iv_tab_state = (ImageView) holder
							.getView(R.id.iv_tab_state);
					if (selectTab.equals(bean.dictValue)) {
						view.setSelected(true);
						iv_tab_state.setVisibility(View.VISIBLE);
					} else {
						view.setSelected(false);
						iv_tab_state.setVisibility(View.GONE);
					}
				}
			}
		};
		rv_tab.setAdapter(tabAdapter);

		rv_detail = (RecyclerView) findViewById(R.id.rv_detail);
		detailAdapter = new RVLoadMoreAdapter<WalletDetailItem>(this,
				rv_detail, R.layout.mine_item_wallet_list_detail, detailList) {
			@Override
			protected void convert(RViewHolder holder,
					WalletDetailItem bean, int position) {
				if (bean != null) {
					holder.getView(R.id.out_frame)
							.setBackgroundResource(
									position % 2 == 0 ? R.drawable.red_shape_ffe5e5_stroke
											: R.drawable.red_shape_fff5f5);
					holder.setText(R.id.tv_detail_name, bean.accountTypeName);
					holder.setText(R.id.tv_last,
							"剩余社区币 "
									+ NumberFormatUtil
											.formatPlainH(bean.surplusAccountMoney));
					holder.setText(R.id.tv_detail_time, DateUtils
							.formatMillis(bean.createTime, "yyyy-MM-dd HH:mm"));

					TextView view = (TextView) holder
							.getView(R.id.tv_detail_num);
					// Positive amounts get a plus sign and the red color. Zero and negative
					// amounts get no added sign and the blue color, so 0 appears unsigned.
					if (bean.accountMoneyNum > 0) {
						view.setText("+"
								+ NumberFormatUtil
										.formatPlainH(bean.accountMoneyNum));
						view.setTextColor(ContextCompat.getColor(
								WalletDetailListActivity.this, R.color.red_ff4c4c));
					} else {
						view.setText(NumberFormatUtil
								.formatPlainH(bean.accountMoneyNum));
						view.setTextColor(ContextCompat.getColor(
								WalletDetailListActivity.this, R.color.blue_2ea4ff));
					}
				}
			}
		};
		rv_detail.setAdapter(detailAdapter);
	}

}
