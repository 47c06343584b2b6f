/*
 * Shows points-exchange goods in a two-column grid that loads page by page from
 * IntegralProductApi.getIntegralGoodsList, with pull-to-refresh and a load-more footer. initUI
 * builds the views and the adapter and must run before initListener, which attaches listeners to
 * that adapter. The first onResume requests page 1, pull-to-refresh requests page 1 again, and the
 * adapter's load-more callback requests mCurrentPage + 1. The callback in downJson updates
 * dataList, mCurrentPage and the adapter's loading and load-more flags. Tapping a goods item opens
 * JifenDetailActivity with its productId.
 */
package com.quadefen.multipro.jifen;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.IntegralProductApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.jifen.entity.JifenGoodItem;
import com.quadefen.multipro.utils.DensityUtils;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.ScreenUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.TextViewPlus;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import java.util.ArrayList;

/**
 * 积分商品列表页面
 */
public class JifenListActivity extends BaseActivity {

    private View iv_back;
    private TextViewPlus tv_search;

    private SwipeRefreshLayout swipe_layout;
    private RecyclerView list_rv;
    //适配器
    private RVLoadMoreAdapter<JifenGoodItem> moreAdapter;
    //商品列表
    private ArrayList<JifenGoodItem> dataList = new ArrayList<>();
    //当前页数
    private int mCurrentPage;
    /**
     * Set in onCreate and cleared on the first onResume, so the initial load happens once and
     * coming back from the detail or search page does not reload the list.
     */
    private boolean isFirst;

    /**
     * Sends back and search clicks through SafeClickListener; the view id decides the action, and
     * any other id does nothing.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_search:
                    openActivity(JifenSearchActivity.class);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 设置监听器
     */
    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_search.setOnClickListener(mNoDoubleClickListener);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While a page request is in flight, the spinner is stopped and no second request
                // is sent, so two responses never race to rewrite dataList.
                if (moreAdapter.isLoading()) {
                    swipe_layout.setRefreshing(false);
                    return;
                }
                // Marking the adapter as loading before the request keeps load-more from firing
                // during this refresh; the downJson callback clears the flag.
                moreAdapter.setLoading(true);
                downJson(1);
            }
        });
        moreAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // mCurrentPage only advances on a successful response, so after a failed load-more
                // the same next page is requested again.
                downJson(mCurrentPage + 1);
            }
        });
        moreAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, final int position) {
                // position indexes dataList directly, because that is the list the adapter
                // renders.
                JifenGoodItem item = dataList.get(position);
                if (item != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", item.productId);
                    openActivity(JifenDetailActivity.class, bundle);
                }
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void initUI() {
        setContentView(R.layout.jifen_activity_list);
        iv_back = findViewById(R.id.iv_back);
        tv_search = findViewById(R.id.tv_search);
        tv_search.setDrawableLeft(R.drawable.ic_search_gray);
        swipe_layout = findViewById(R.id.swipe_layout);
        // The spinner shows at once because onResume starts the first load; the downJson callback
        // turns it off.
        swipe_layout.setRefreshing(true);
        list_rv = findViewById(R.id.list_rv);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        list_rv.setLayoutManager(manager);
        // The lookup reads moreAdapter, which is assigned a few lines below; it is only called
        // during layout, after the adapter has been set on the RecyclerView.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // the footer row spans both columns
                if (moreAdapter.getItemViewType(position) == 102) {
                    return 2;
                }
                return 1;
            }
        });
        // Each image side is half of the screen width minus 30dp of spacing; on a 1080px screen at
        // density 3 this gives (1080 - 90) / 2 = 495px. The value is final so the anonymous
        // adapter can capture it.
        final int imageHeight = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30.0F)) / 2;
        // The adapter holds dataList itself, so the grid is updated by changing that list and
        // calling notifyDataSetChanged.
        moreAdapter = new RVLoadMoreAdapter<JifenGoodItem>(this, list_rv, R.layout.jifen_item_list, dataList) {
            @Override
            protected void convert(RViewHolder holder, JifenGoodItem item, int position) {
                if (item != null) {
                    RoundedImageView img_icon = (RoundedImageView) holder.getView(R.id.iv_good_image);
                    ImageLoader.loadUrlImage(item.productCoverImg, img_icon);
                    holder.setText(R.id.tv_good_name, item.productName);
                    holder.setText(R.id.tv_jifen_price, item.productSystemPrice + "积分");
                    holder.setText(R.id.tv_sold_num, "已兑换" + item.exchangeNum);
                    holder.setText(R.id.tv_guige, item.productPackage);
                }
            }

            @Override
            public void onViewHolderCreated(RViewHolder holder, View itemView, int layoutResId) {
                super.onViewHolderCreated(holder, itemView, layoutResId);
                // goods item: make the image square to the column width
                if (layoutResId == 100) {
                    RoundedImageView img_icon = (RoundedImageView) holder.getView(R.id.iv_good_image);
                    ViewGroup.LayoutParams params = img_icon.getLayoutParams();
                    // Only the height of the existing layout params is changed; the width comes
                    // from the item layout.
                    params.height = imageHeight;
                }
            }
        };
        list_rv.setAdapter(moreAdapter);
    }

    /**
     * 加载数据
     *
     * @param page 页码
     */
    public void downJson(final int page) {
        // Fetches one page; the callback may arrive after the user has left the page.
        IntegralProductApi.getIntegralGoodsList(page, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                swipe_layout.setRefreshing(false);
                moreAdapter.Loading(false);
            }

            @Override
            public void onResult(boolean isSuccess, int msgCode, Object result) {
                // Skips all view updates once the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                swipe_layout.setRefreshing(false);
                if (isSuccess) {
                    JsonInfo jsondata = (JsonInfo) result;
                    if (msgCode == 0) {
                        ArrayList<JifenGoodItem> list = (ArrayList<JifenGoodItem>) jsondata.getData();
                        mCurrentPage = page;
                        // Page 1 replaces the list instead of appending to it, which is how both
                        // the first load and pull-to-refresh reset the grid; it also sets the
                        // adapter's load-more flag back to true.
                        if (page == 1) {
                            dataList.clear();
                            moreAdapter.setLoadMoreComplete(true);
                        }
                        if (list != null) {
                            dataList.addAll(list);
                        }
                        moreAdapter.notifyDataSetChanged();
                        // A missing list or one with fewer than 20 items is treated as the last
                        // page, and the load-more flag is set to false. For example, 13 items on
                        // page 3 mark the end.
                        if (list == null || list.size() < 20) {
                            moreAdapter.setLoadMoreComplete(false);
                        }
                    } else {
                        ToastUtils.toast(jsondata.getMsg());
                    }
                } else {
                    // On a failed request, result is cast to String and shown as the message.
                    ToastUtils.toast((String) result);
                }
                // Loading is cleared after a success, a server error code or a failure alike, so
                // refresh and load-more can run again.
                moreAdapter.Loading(false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initListener();
        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            // Starts the first page load only after onCreate has created the views and listeners.
            downJson(1);
        }
    }
}
