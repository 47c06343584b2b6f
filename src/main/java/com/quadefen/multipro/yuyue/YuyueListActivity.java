/*
 * Shows a paged two-column grid of bookable products. downJson loads page 1 on the first resume,
 * then the next page whenever the load-more adapter asks, and reloads from page 1 on
 * swipe-to-refresh. Results accumulate in dataList, which the adapter binds and the click handlers
 * index by position. A page with fewer than 20 items, or no data, tells the adapter that no more
 * pages remain, and a fresh page 1 turns loading more back on. Tapping a card opens the detail
 * screen with the product id, the card's book button opens the apply screen with id and name, and
 * the search field opens the search screen.
 */
package com.quadefen.multipro.yuyue;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.YuyueApi;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.utils.DensityUtils;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ScreenUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.TextViewPlus;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.quadefen.multipro.yuyue.entity.YuyueItem;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import java.util.ArrayList;

public class YuyueListActivity extends BaseActivity{
    
    private View iv_back;
    private TextViewPlus tv_search;
    private SwipeRefreshLayout swipe_layout;
    private RecyclerView list_rv;
    
    private RVLoadMoreAdapter<YuyueItem> moreAdapter;
    private ArrayList<YuyueItem> dataList = new ArrayList<>();
    /**
     * Set in onCreate and cleared by the first onResume, so the initial page is fetched once and
     * not on every return to the list.
     */
    private boolean isFirst;
    /**
     * The last page that loaded with code 0; load-more asks for mCurrentPage + 1. A failed page
     * leaves it unchanged, so the next load-more asks for the same page number again.
     */
    private int mCurrentPage;
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()){
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_search:
                    openActivity(YuyueSearchActivity.class);
                    break;
            }
        }
    };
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
            downJson(1);
        }
    }

    private void initListener(){
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_search.setOnClickListener(mNoDoubleClickListener);
        
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // A pull during an ongoing load is ignored and its spinner is stopped straight
                // away.
                if (moreAdapter.isLoading()) {
                    swipe_layout.setRefreshing(false);
                    return;
                }
                // Marks the adapter busy so that a second pull during this request is turned away
                // by the check above. downJson clears it at the end.
                moreAdapter.setLoading(true);
                downJson(1);
            }
        });
        moreAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener(){
            @Override
            public void onLoadMore() {
                downJson(mCurrentPage + 1);
            }
        });
        moreAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener(){
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The clicked position indexes dataList directly, which relies on adapter
                // positions matching list order.
                YuyueItem item = dataList.get(position);
                if (item != null){
                    Bundle bundle = new Bundle();
                    bundle.putString("id", item.productId);
                    openActivity(YuyueDetailActivity.class, bundle);
                }
            }
        });
    }
    
    private void initUI() {
        setContentView(R.layout.yuyue_activity_list);
        iv_back = findViewById(R.id.iv_back);
        tv_search = findViewById(R.id.tv_search);
        tv_search.setDrawableLeft(R.drawable.ic_search_gray);
        swipe_layout = findViewById(R.id.swipe_layout);
        // The spinner shows from the start until the first response arrives.
        swipe_layout.setRefreshing(true);
        list_rv = findViewById(R.id.list_rv);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        list_rv.setLayoutManager(layoutManager);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                // the load-more footer spans both columns
                if (moreAdapter.getItemViewType(position) == 102){
                    return 2;
                }
                return 1;
            }
        });
        // Column width in pixels is the screen width minus 30dp, halved. For example, 1080px at
        // density 3 gives (1080 - 90) / 2 = 495px.
        final int itemWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30.0F))/2;
        moreAdapter = new RVLoadMoreAdapter<YuyueItem>(this, list_rv,R.layout.yuyue_item_list,dataList){
            @Override
            protected void convert(RViewHolder viewHolder, YuyueItem data, int position) {
                if (data != null){
                    //商品图片
                    RoundedImageView iv_good_image = (RoundedImageView) viewHolder.getView(R.id.iv_good_image);
                    ImageLoader.loadUrlImage(data.productCoverImg, iv_good_image);
                    viewHolder.setText(R.id.tv_good_name,data.productName);
                    viewHolder.setText(R.id.tv_guige,data.productPackage);
                    //商品价格
                    viewHolder.setText(R.id.tv_discount_price,"¥"+ NumberFormatUtil.formatPlainH(data.productSystemPrice));
                    TextView tv_origin_price = (TextView) viewHolder.getView(R.id.tv_origin_price);
                    if (data.productSystemPrice == data.productPrice){
                        tv_origin_price.setVisibility(View.GONE);
                    }else {
                        tv_origin_price.setVisibility(View.VISIBLE);
                        tv_origin_price.setText("¥"+NumberFormatUtil.formatPlainH(data.productPrice));
                        // setFlags replaces all paint flags, so anti-aliasing is set again
                        // together with the strike-through.
                        tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    }
                    TextView tv_yuyue = (TextView) viewHolder.getView(R.id.tv_yuyue);
                    // The bound position is stored as a tag so the click reads it at click time.
                    // The listener is replaced on every bind, so a recycled view always uses its
                    // current position.
                    tv_yuyue.setTag(position);
                    tv_yuyue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = (Integer) v.getTag();
                            YuyueItem item = YuyueListActivity.this.dataList.get(pos);
                            if (item != null){
                                Bundle bundle = new Bundle();
                                bundle.putString("id", item.productId);
                                bundle.putString("name", item.productName);
                                openActivity(YuyueApplyActivity.class, bundle);
                            }
                        }
                    });
                }
            }

            @Override
            public void onViewHolderCreated(RViewHolder viewHolder, View itemView, int viewType) {
                super.onViewHolderCreated(viewHolder, itemView, viewType);
                // square cover image for regular items
                if (viewType == 100){
                    RoundedImageView roundedImageView = (RoundedImageView) viewHolder.getView(R.id.iv_good_image);
                    // Set once per holder when it is created, because itemWidth is fixed for the
                    // activity's lifetime.
                    roundedImageView.getLayoutParams().height = itemWidth;
                }
            }
        };
        list_rv.setAdapter(moreAdapter);
    }

    public void downJson(final int page){
        YuyueApi.loadServiceItems(page, new ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, int responseCode, Object object) {
                // Once the activity is finishing, the callback returns before any views are
                // updated.
                if (isFinishing())
                    return;
                swipe_layout.setRefreshing(false);
                if (isSuccess) {
                    JsonInfo info = (JsonInfo) object;
                    if (responseCode == 0){
                        ArrayList<YuyueItem> successData = (ArrayList<YuyueItem>) info.getData();
                        // Recorded before the data check, so a page that returns null still counts
                        // as loaded.
                        mCurrentPage = page;
                        if (page == 1){
                            dataList.clear();
                            // A fresh first page clears old rows and turns load-more back on after
                            // an earlier end of list.
                            moreAdapter.setLoadMoreComplete(true);
                        }
                        if (successData != null){
                            dataList.addAll(successData);
                        }
                        moreAdapter.notifyDataSetChanged();
                        // Treats 20 as the page size. A final page with exactly 20 items keeps
                        // load-more on, so one extra request runs, comes back short, and only then
                        // ends the list.
                        if (successData == null || successData.size() < 20) {// 不能加载更多了
                            moreAdapter.setLoadMoreComplete(false);
                        }
                    }else {
                        // A non-zero code only shows the server message and leaves the list as it
                        // was.
                        ToastUtils.toast(info.getMsg());
                    }
                }else {
                    ToastUtils.toast((String)object);
                }
                // Clears the adapter's loading state after success and after every error branch.
                moreAdapter.Loading(false);
            }
            @Override
            public void onNetworkUnavailable() {
                // With no network the spinner and the loading state are reset, but no message is
                // shown.
                swipe_layout.setRefreshing(false);
                moreAdapter.Loading(false);
            }
        });
    }
}
