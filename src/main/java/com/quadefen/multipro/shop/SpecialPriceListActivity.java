/*
 * Shows a paged list of products for one special-price activity, whose id arrives in the launch
 * Intent extras under "id". onCreate builds the views and adapter and wires the listeners, and the
 * first onResume requests page 1. Pull-to-refresh asks for page 1 again, and the adapter's
 * load-more callback asks for the page after the last one loaded. Each downJson response sets the
 * title and countdown, then replaces dataList (page 1) or appends to it, and the adapter draws
 * rows from that same list. Tapping a row opens the product detail screen with that product's id.
 */
package com.quadefen.multipro.shop;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.ShopApi;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.shop.entity.GoodItem;
import com.quadefen.multipro.shop.entity.ShopData;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.CountDownTimerView;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import java.util.ArrayList;

public class SpecialPriceListActivity extends BaseActivity {
    /**
     * Activity id read from the launch extras and sent unchanged with every page request; stays
     * null when no extras are given.
     */
    private String id;
    /**
     * Set in onCreate and cleared on the first onResume, so the initial load runs once rather than
     * on every return to this screen.
     */
    private boolean isFirst;
    /**
     * Last page that loaded with data; load-more asks for the page after it, so a failed page is
     * requested again under the same number.
     */
    private int mCurrentPage;
    /**
     * End time of the running countdown; it starts at 0, so the timer is only started once a
     * response carries a different value.
     */
    private long endTime;
    /**
     * Backing list shared with moreAdapter; downJson changes it in place and then notifies the
     * adapter, so it must not be swapped for a new list.
     */
    private ArrayList<GoodItem> dataList;
    private RVLoadMoreAdapter<GoodItem> moreAdapter;
    private View iv_back;
    private TextView tv_title;
    private CountDownTimerView tv_countdown;
    private SwipeRefreshLayout swipe_layout;
    private RecyclerView list_rv;

    public SpecialPriceListActivity(){
        dataList=new ArrayList<>();
    }

    private SafeClickListener mNoDoubleClickListener=new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            int vId=v.getId();
            if(vId== R.id.iv_back){
                SpecialPriceListActivity.this.finish();
            }
        }
    };
    private void initListener(){
        iv_back.setOnClickListener(mNoDoubleClickListener);
        //Pull to refresh
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A request is already in flight, so this pull is dropped and the spinner hidden
                // instead of starting a second load.
                if(moreAdapter.isLoading()){
                    swipe_layout.setRefreshing(false);
                    return;
                }
                moreAdapter.setLoading(true);
                downJson(1);
            }
        });
        //Load more
        moreAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses mCurrentPage, which only moves when a page arrives; for example, after page
                // 2 has loaded this asks for page 3.
                downJson(mCurrentPage+1);
            }
        });
        moreAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Position indexes dataList directly, the same list the adapter draws from.
                GoodItem good=dataList.get(position);
                if(good!=null){
                    Bundle bundle=new Bundle();
                    bundle.putString("id", good.productId);
                    // Key "id" carries the product id to the detail screen.
                    openActivity(ShopGoodsDetailActivity.class, bundle);
                }
            }
        });
    }
    private void initUI(){
        setContentView(R.layout.shop_activity_special_list);

        iv_back=findViewById(R.id.iv_back);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_countdown=(CountDownTimerView)findViewById(R.id.tv_countdown);
        swipe_layout=(SwipeRefreshLayout)findViewById(R.id.swipe_layout);
        // The spinner shows at once and covers the wait for the first page that onResume requests.
        swipe_layout.setRefreshing(true);
        list_rv=(RecyclerView)findViewById(R.id.list_rv);

        moreAdapter=new RVLoadMoreAdapter<GoodItem>(this,list_rv,R.layout.shop_item_special_offer,dataList) {
            @Override
            protected void convert(RViewHolder holder, GoodItem good, int position) {
                if(good!=null){
                    RoundedImageView iv=(RoundedImageView)holder.getView(R.id.iv_good_image);
                    ImageLoader.loadUrlImage(good.productCoverImg, iv);
                    holder.setText(R.id.tv_good_name,good.productName);
                    holder.setText(R.id.tv_guige,good.productPackage);
                    // The shown price is always productSystemPrice; for example, 9.9 appears here,
                    // with 12.5 struck through beside it when productPrice is 12.5.
                    holder.setText(R.id.tv_discount_price,"¥"+ NumberFormatUtil.formatPrice(good.productSystemPrice));
                    TextView tv_origin_price=(TextView)holder.getView(R.id.tv_origin_price);
                    // Exact double comparison: the original price appears only when the two values
                    // differ.
                    if(good.productPrice!=good.productSystemPrice){
                        tv_origin_price.setVisibility(View.VISIBLE);
                        tv_origin_price.setText("¥"+NumberFormatUtil.formatPrice(good.productPrice));
                        // setFlags replaces all of the paint's flags, so anti-aliasing is set
                        // again together with strike-through.
                        tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    }else{
                        // Both branches set visibility because row views are recycled and could
                        // otherwise keep a struck price from an earlier item.
                        tv_origin_price.setVisibility(View.GONE);
                    }
                    ((ImageView)holder.getView(R.id.iv_shop_car)).setImageResource(R.drawable.home_shop_car);
                }
            }
        };
        list_rv.setAdapter(moreAdapter);
    }

    public void downJson(final int page){
        ShopApi.listActivityProducts(id, page, new ResponseCallback() {
            @Override
            public void onResult(boolean sucess, int status, Object data) {
                // Responses that arrive after the screen has started closing are ignored, so no
                // views of a finishing activity are touched.
                if (isFinishing()){return;}
                // Hidden on every outcome, whether the load came from pull-to-refresh or from
                // load-more.
                swipe_layout.setRefreshing(false);
                if(sucess){
                    JsonInfo<ShopData> dataInfo=(JsonInfo<ShopData>)data;
                    if (status == 0) {
                        ShopData shopData =dataInfo.getData();
                        if (shopData != null) {
                            tv_title.setText(shopData.activityType);
                            // Restarting only when the end time changes keeps later pages from
                            // resetting a timer that already counts to the same moment.
                            if(endTime!=shopData.activityEndTime){
                                endTime=shopData.activityEndTime;
                                tv_countdown.stopRun();
                                tv_countdown.setTime(endTime);
                                tv_countdown.beginRun();
                            }

                            // Recorded only when the response carried data, so a status other than
                            // 0 or a null body leaves the page number unchanged.
                            mCurrentPage=page;
                            // Page 1 replaces the list and sets the load-more flag back to true,
                            // undoing the false that a short page sets below.
                            if(page==1){
                                dataList.clear();
                                moreAdapter.setLoadMoreComplete(true);
                            }
                            if(shopData.activityProductList!=null){
                                dataList.addAll(shopData.activityProductList);
                            }
                            moreAdapter.notifyDataSetChanged();

                            // fewer than a full page of 20 means there is nothing more to load
                            if(shopData.activityProductList==null
                                    ||shopData.activityProductList.size()<20){
                                moreAdapter.setLoadMoreComplete(false);
                            }
                        }
                    }else{
                        ToastUtils.toast(dataInfo.getMsg());
                    }
                }else{
                    ToastUtils.toast((String)data);
                }

                // Clears the adapter's loading state after every response, success or not, so
                // pull-to-refresh is accepted again.
                moreAdapter.Loading(false);
            }

            @Override
            public void onNetworkUnavailable() {
                // Without a network the list stays as it is; only the spinner and the loading
                // state are reset.
                swipe_layout.setRefreshing(false);
                moreAdapter.Loading(false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Data passed by upper
        Intent intent = getIntent();
        // The Intent and its extras may both be absent; id then stays null.
        if(intent!=null){
            Bundle bundl=intent.getExtras();
            if(bundl!=null){
                id = bundl.getString("id");
            }
        }

        // initUI must run first, because initListener attaches listeners to the views and adapter
        // it creates.
        initUI();
        initListener();
        isFirst=true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep ticking after the screen is destroyed.
        if(tv_countdown!=null){
            tv_countdown.stopRun();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume loads; later resumes keep the list as it was.
        if(isFirst){
            isFirst=false;
            downJson(1);
        }
    }
}
