/*
 * Shows a paged, pull-to-refresh list of group-buy products, fetched for the "id" extra, and opens
 * a detail screen when an item is tapped. The first resume, a pull-to-refresh and a scroll to the
 * end all call downJson. Its callback fills the shared dataList, records the last page that
 * returned data and tells the adapter when no further pages remain. The adapter's loading flag is
 * shared with the refresh handler, which skips its request while the adapter reports it is
 * loading.
 */
package com.quadefen.multipro.groupbuy;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.GroupbuyApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.shop.entity.GoodItem;
import com.quadefen.multipro.shop.entity.ShopData;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import java.util.ArrayList;

public class GroupbuyListActivity extends BaseActivity{
    /**
     * Filter passed to the product list request; it stays null when the intent has no extras or no
     * "id" key.
     */
    private String id;

    private View               iv_back;
    private SwipeRefreshLayout swipe_layout;
    private RecyclerView       rv_list;

    private RVLoadMoreAdapter<GoodItem> moreAdapter;
    private ArrayList<GoodItem>         dataList = new ArrayList<>();
    /**
     * Page number of the last response that carried data. A failed response, or one with no data,
     * leaves it unchanged, so the next load-more requests the same page again.
     */
    private int                         mCurrentPage;
    /**
     * Set in onCreate and cleared on the first onResume, so the initial fetch happens once per
     * activity instance rather than on every return to the screen.
     */
    private boolean isFirst;
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            int vId = v.getId();
            if (vId == R.id.iv_back) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent != null){
            Bundle bundle = intent.getExtras();
            if(bundle!=null){
                id = bundle.getString("id");
            }
        }
        initUI();
        initListener();
        isFirst=true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isFirst){
            isFirst=false;
            downJson(1);
        }
    }

    private void initUI(){
        setContentView(R.layout.common_activity_list);
        iv_back = (View) findViewById(R.id.iv_back);
        ((TextView)findViewById(R.id.tv_title)).setText("超值团购");
        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        // Shows the spinner straight away because the first page is only requested in onResume;
        // the callback turns it off.
        swipe_layout.setRefreshing(true);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        moreAdapter = new RVLoadMoreAdapter<GoodItem>(this, rv_list, R.layout.shop_item_special_offer, dataList) {
            @Override
            protected void convert(RViewHolder holder, GoodItem item, int position) {
                if(item!=null) {
                    RoundedImageView iv_good_image = (RoundedImageView) holder.getView(R.id.iv_good_image);
                    ImageLoader.loadUrlImage(item.productCoverImg, iv_good_image);

                    holder.setText(R.id.tv_good_name, item.productName);
                    holder.setText(R.id.tv_guige, item.productPackage);
                    holder.setText(R.id.tv_discount_price, "¥" + NumberFormatUtil.formatPlainH(item.productSystemPrice));
                    TextView tv_origin_price = (TextView) holder.getView(R.id.tv_origin_price);
                    // The struck-through original price is shown only when it differs from the
                    // system price. The else branch must hide it because a recycled row may still
                    // show it from an earlier item.
                    if (item.productPrice!=item.productSystemPrice) {
                        tv_origin_price.setVisibility(View.VISIBLE);
                        tv_origin_price.setText("¥" + NumberFormatUtil.formatPlainH(item.productPrice));
                        tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    }else {
                        tv_origin_price.setVisibility(View.GONE);
                    }
                    ImageView iv_shop_car = (ImageView) holder.getView(R.id.iv_shop_car);
                    iv_shop_car.setImageResource(R.drawable.home_groupbuy);
                }
            }
        };
        rv_list.setAdapter(moreAdapter);
    }

    private void initListener(){
        iv_back.setOnClickListener(mNoDoubleClickListener);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A request is already running, so the pull only dismisses the spinner instead of
                // starting a second page-1 fetch.
                if (moreAdapter.isLoading()) {
                    swipe_layout.setRefreshing(false);
                } else {
                    // Marks the adapter busy so further pulls are ignored until the callback calls
                    // Loading(false).
                    moreAdapter.setLoading(true);
                    downJson(1);
                }
            }
        });
        moreAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the page after the last one that returned data, e.g. page 3 after pages
                // 1 and 2 loaded.
                downJson(mCurrentPage + 1);
            }
        });
        moreAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                // The position indexes dataList directly, the same list the adapter renders.
                GoodItem goodItem = dataList.get(position);
                if (goodItem != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", goodItem.productId);
                    // The detail screen receives the product id and the shop id kept in shared
                    // preferences.
                    bundle.putString("id_one", CommonPrefs.getInstance().getString("shop_id"));
                    openActivity(GroupbuyDetailActivity.class,bundle);
                }
            }
        });
    }

    /**
     * The pageIndex is 1-based: page 1 replaces the list and any later page appends to it.
     */
    public void downJson(final int pageIndex){
        GroupbuyApi.listGroupbuyProducts(id, pageIndex, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                swipe_layout.setRefreshing(false);
                // A lost network ends both the spinner and the loading state without showing a
                // toast.
                moreAdapter.Loading(false);
            }

            @Override
            public void onResult(boolean isSuccess, int requestId, Object result) {
                // Ignores results that arrive after the activity started finishing, so views on a
                // closing screen are not touched.
                if(isFinishing()) return;
                swipe_layout.setRefreshing(false);
                if (!isSuccess) {
                    // On failure the result is a message string, shown as a toast.
                    ToastUtils.toast((String)result);
                }else{
                    JsonInfo jsonInfo = (JsonInfo) result;
                    // A requestId of 0 is handled as the data case; any other value shows the
                    // server's message instead.
                    if (requestId == 0) {
                        ShopData data = (ShopData) jsonInfo.getData();
                        if (data != null) {
                            mCurrentPage = pageIndex;
                            if (pageIndex == 1) {
                                dataList.clear();
                                // Resets the end-of-list flag that a short page sets to false, so
                                // a refresh after reaching the end can page again.
                                moreAdapter.setLoadMoreComplete(true);
                            }
                            if(data.activityProductList!=null) {
                                dataList.addAll(data.activityProductList);
                            }
                            // Notifies before checking the page size, so a short last page is
                            // still drawn before further loading is turned off.
                            moreAdapter.notifyDataSetChanged();
                            // a page shorter than 20 items is the last one
                            if (data.activityProductList==null || data.activityProductList.size()<20){
                                moreAdapter.setLoadMoreComplete(false);
                            }
                        }
                    } else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                }
                // Runs after every result that arrives before the activity finishes, success or
                // not, so the adapter and the refresh guard leave the loading state.
                moreAdapter.Loading(false);
            }
        });
    }
}
