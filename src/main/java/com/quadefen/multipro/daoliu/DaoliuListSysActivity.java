/*
 * Shows divert products from DivertApi.getDivertProductList in a two-column grid, with sort
 * buttons, a filter screen, search, pull-to-refresh and paging. The fields sort, sortMode,
 * categoryId, lowPrice and highPrice are the shared request state. initSort (on button taps) and
 * onActivityResult (when the filter screen returns) change them, set mCurrentPage to 0 and call
 * moreAdapter.loadMore(). downJson reads their values at each request. Loading the first page,
 * appending later pages and ending paging on a short page work as in downJson. Tapping an item
 * opens the detail screen with the product id and type, and may store store and merchant ids in
 * CommonPrefs.
 */
package com.quadefen.multipro.daoliu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.DivertApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.home.entity.DaoliuBean;
import com.quadefen.multipro.huanhuo.CommodityFilteringActivity;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.DensityUtils;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ScreenUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.quadefen.multipro.widget.TextViewPlus;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import java.util.ArrayList;

public class DaoliuListSysActivity extends BaseActivity {
    private View iv_back;
    private ImageView iv_search;
    private TextView tv_hot, tv_newest;
    /**
     * type comes from the "type" extra and defaults to "". It is passed to the search and detail
     * screens, and the value "shopHome" keeps shop_id out of the detail bundle.
     */
    private String title,type;
    private TextViewPlus tv_all_search,tv_classification,tv_choice_price;
    private SwipeRefreshLayout swipe_layout;
    private RecyclerView rv_list;
    private int mCurrentPage;
    private ArrayList<DaoliuBean> dataList = new ArrayList<DaoliuBean>();
    private RVLoadMoreAdapter<DaoliuBean> moreAdapter;
    private boolean isFirst;
    /**
     * sort is the selected button index (0 tv_hot, 1 tv_newest, 2 tv_choice_price). sortMode is 0
     * or 1, flips on each price tap and is 0 otherwise. Both are sent to getDivertProductList.
     */
    private int sort,sortMode;
    /**
     * The request code for the filter screen, matched in onActivityResult.
     */
    private final int request_type_pinlei = 100;
    private int categoryType = 1;
    /**
     * Stays -1 until the filter screen returns an id; it is sent to the API as it is.
     */
    private int categoryId = -1;//品类分类的ID
    private int goodsType = 0;
    private int lowPrice = 0;//最低价格
    private int highPrice = 0;//最高价格

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {

            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_all_search:
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("type",type);
                    openActivity(DaoliuSearchListActivity.class, bundle1);
                    break;
                case R.id.tv_hot:
                    // Tapping hot or newest when it is already selected does nothing, which avoids
                    // a reload. The price button has no such check because each tap flips its
                    // direction.
                    if(tv_hot.isSelected()) {
                        return;
                    }
                    initSort(0);
                    break;
                case R.id.tv_newest:
                    if(tv_newest.isSelected()) {
                        return;
                    }
                    initSort(1);
                    break;
                case R.id.tv_choice_price:
                    initSort(2);
                    break;
                case R.id.tv_classification:
                    // initSort(3) only highlights this button and resets the sort fields. The
                    // reload happens later, in onActivityResult, when the filter screen returns.
                    initSort(3);
                    Bundle bundle = new Bundle();
                    // The current filter values are passed so the filter screen opens with them.
                    bundle.putInt("id", categoryId);
                    bundle.putInt("goodsType", goodsType);
                    bundle.putInt("lowPrice", lowPrice);
                    bundle.putInt("highPrice", highPrice);
                    openActivityForResult(CommodityFilteringActivity.class, bundle, request_type_pinlei);
                    break;
            }
        }
    };

    /**
     * Clears all four highlights and resets the price arrow. initSort calls this before it
     * highlights one button.
     */
    private void initChoiceButton(){
        tv_hot.setSelected(false);
        tv_newest.setSelected(false);
        tv_choice_price.setSelected(false);
        tv_classification.setSelected(false);
        tv_choice_price.setDrawableRight(R.drawable.home_price_nor);
    }

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        iv_search.setOnClickListener(mNoDoubleClickListener);
        tv_all_search.setOnClickListener(mNoDoubleClickListener);
        tv_hot.setOnClickListener(mNoDoubleClickListener);
        tv_newest.setOnClickListener(mNoDoubleClickListener);
        tv_choice_price.setOnClickListener(mNoDoubleClickListener);
        tv_classification.setOnClickListener(mNoDoubleClickListener);

        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (moreAdapter.isLoading()) {
                    swipe_layout.setRefreshing(false);
                    return;
                }
                moreAdapter.setLoading(true);
                downJson(1);
            }
        });
        moreAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                downJson(mCurrentPage + 1);
            }
        });
        moreAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int pos) {
                return false;
            }

            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int pos) {
                // pos indexes dataList directly, so adapter positions must match list indices.
                DaoliuBean info = dataList.get(pos);
                if (info == null || info.productId == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("id", info.productId);
                // When the item has a storeId, it and a non-empty merId are written to CommonPrefs. shop_id
                // goes into the bundle too, except when type is "shopHome"; equals on the literal
                // also handles a null type.
                if(!TextUtils.isEmpty(info.storeId) && !TextUtils.isEmpty(info.storeId)){
                    if(!"shopHome".equals(type)){
                        bundle.putString("shop_id", info.storeId);
                    }
                    CommonPrefs.getInstance().putString("shop_id", info.storeId);
                    if (!TextUtils.isEmpty(info.merId))
                        CommonPrefs.getInstance().putString("merId", info.merId);
                }
                // type is forwarded even when it is the default "".
                bundle.putString("type",type);
                openActivity(DaoliuDetailActivity.class, bundle);
            }
        });

    }
    /**
     * Trace: after hot, sortMode is 0, so a first price tap sets sortMode 1 with the up arrow and
     * a second tap sets 0 with the down arrow. Tapping hot or newest in between resets the next
     * price tap to 1.
     */
    private void initSort(int sort) {
        this.sort = sort;
        initChoiceButton();
        if (this.sort == 0) {
            tv_hot.setSelected(true);
            sortMode = 0;
        } else if (this.sort == 1) {
            tv_newest.setSelected(true);
            sortMode = 0;
        } else if(this.sort == 2){
            tv_choice_price.setSelected(true);
            if(sortMode == 0){
                sortMode = 1;
                tv_choice_price.setDrawableRight(R.drawable.home_price_up);
            }else{
                sortMode = 0;
                tv_choice_price.setDrawableRight(R.drawable.home_price_down);
            }
        }else{
            sortMode = 0;
            tv_classification.setSelected(true);
        }
        // For sorts 0–2, mCurrentPage is set to 0 so that the next onLoadMore, which asks for
        // mCurrentPage + 1, requests page 1 with the new ordering.
        if(sort != 3) {
            mCurrentPage = 0;
            moreAdapter.loadMore();
        }else{
            // The classification case puts sort and sortMode back to 0, so the filtered reload
            // uses the default order, and tv_hot's highlight is not restored.
            this.sort = 0;
            sortMode = 0;
        }
    }
    private void initUI() {
        setContentView(R.layout.daoliu_activity_list_layout);

        iv_back = findViewById(R.id.iv_back);
        iv_search = findViewById(R.id.iv_search);
        tv_all_search = findViewById(R.id.tv_all_search);
        tv_all_search.setVisibility(View.VISIBLE);
        tv_hot = findViewById(R.id.tv_hot);
        tv_newest = findViewById(R.id.tv_newest);
        tv_classification = findViewById(R.id.tv_classification);
        tv_choice_price = findViewById(R.id.tv_choice_price);

        // The hot button starts highlighted to match the default sort of 0.
        tv_hot.setSelected(true);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_sub_title = (TextView) findViewById(R.id.tv_sub_title);
        TextView tv_left_title = (TextView) findViewById(R.id.tv_left_title);
        // This screen hides the centred title and subtitle and shows only the left title.
        tv_title.setVisibility(View.GONE);
        tv_sub_title.setVisibility(View.GONE);
        tv_left_title.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(title)) {
            // Only the part before the first ';' is shown. For example, "A;B" shows A, and "A"
            // shows A.
            if(title.contains(";")) {
                String[] array = title.split(";");
                tv_left_title.setText(array[0]);
            }else{
                tv_left_title.setText(title);
            }
        }

        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipe_layout.setRefreshing(true);

        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rv_list.setLayoutManager(layoutManager);

        rv_list.setItemAnimator(null);

        final int imageHeight = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30.0F)) / 2;
        moreAdapter = new RVLoadMoreAdapter<DaoliuBean>(this, rv_list, R.layout.daoliu_item_list, dataList) {

            @Override
            public void onViewHolderCreated(RViewHolder holder, View view, int viewType) {
                // For normal items (100), the image height is set when the holder is created, and
                // convert sets it again on every bind. For the footer (102), full span makes it
                // stretch across both columns instead of filling one.
                super.onViewHolderCreated(holder, view, viewType);
                // 100: normal item, 102: footer spanning the full width
                if (viewType == 100) {
                    ImageView iv_good_image = (ImageView) holder.getView(R.id.iv_good_image);
                    ViewGroup.LayoutParams layoutParams = iv_good_image.getLayoutParams();
                    layoutParams.height = imageHeight;
                } else if (viewType == 102) {
                    ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                    if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                        ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
                    }
                }
            }
            @Override
            protected void convert(RViewHolder helper, DaoliuBean item, int pos) {
                if (item != null) {
                    ImageView iv_good_image = (RoundCornerImageView) helper.getView(R.id.iv_good_image);
                    ViewGroup.LayoutParams layoutParams = iv_good_image.getLayoutParams();
                    layoutParams.height = imageHeight;
                    ImageLoader.loadUrlImage(item.productImg, iv_good_image);
                    helper.setText(R.id.tv_good_name, item.productName);
                    ProgressBar pb_progress = helper.getView(R.id.pb_progress);
                    TextView tv_last_percent = helper.getView(R.id.tv_last_percent);
                    if (item.canSellNum == 0) {
                        pb_progress.setVisibility(View.INVISIBLE);
                        tv_last_percent.setVisibility(View.GONE);
                    } else {
                        pb_progress.setVisibility(View.VISIBLE);
                        pb_progress.setMax(item.canSellNum);
                        pb_progress.setProgress(item.surplusSellNum);
                        int innerPercent = item.surplusSellNum * 100 / item.canSellNum;
                        tv_last_percent.setVisibility(View.VISIBLE);
                        tv_last_percent.setText("剩余" + innerPercent + "%");
                    }
                    helper.setText(R.id.tv_last_time, DateUtils.formatMillis(item.endTime, "yyyy.MM.dd HH:mm") + " 结束");

                    TextView tv_discount_price = helper.getView(R.id.tv_discount_price);
                    TextView tv_vip_price = helper.getView(R.id.tv_vip_price);
                    TextView tv_vip_img = helper.getView(R.id.tv_vip_img);

                    // A retailPrice of 0 hides the discount label. A productDivertPrice of 0 hides
                    // both the VIP price and its icon. Both branches set visibility because rows
                    // are recycled.
                    if (item.retailPrice == 0) {
                        tv_discount_price.setVisibility(View.GONE);
                    } else {
                        tv_discount_price.setVisibility(View.VISIBLE);
                        tv_discount_price.setText("¥" + NumberFormatUtil.formatPrice(item.retailPrice));
                    }
                    if (item.productDivertPrice == 0) {
                        tv_vip_img.setVisibility(View.GONE);
                        tv_vip_price.setVisibility(View.GONE);
                    } else {
                        tv_vip_img.setVisibility(View.VISIBLE);
                        tv_vip_price.setVisibility(View.VISIBLE);
                        tv_vip_price.setText("¥" + NumberFormatUtil.formatPrice(item.productDivertPrice));
                    }
                    TextView tv_origin_price = helper.getView(R.id.tv_origin_price);
                    // This screen always hides the original-price label.
                    tv_origin_price.setVisibility(View.GONE);
                }
            }
        };
        moreAdapter.setEmptyContent("暂无商品", R.drawable.empty_youhuiquan);
        rv_list.setAdapter(moreAdapter);
    }

    public void downJson(final int page) {
        // The filter and sort fields are read at call time, so changes from initSort or
        // onActivityResult apply from the next request on.
        DivertApi.getDivertProductList(lowPrice, highPrice, "", page, sort, sortMode, categoryId,new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                swipe_layout.setRefreshing(false);
                moreAdapter.Loading(false);
            }

            @Override
            public void onResult(boolean state, int code, Object obj) {
                if(isFinishing()) {
                    return;
                }

                swipe_layout.setRefreshing(false);

                if (state) {
                    JsonInfo json = (JsonInfo) obj;
                    if (code == 0) {
                        ArrayList<DaoliuBean> list = (ArrayList<DaoliuBean>) json.getData();
                        mCurrentPage = page;
                        if (page == 1) {
                            dataList.clear();
                            // Page 1 replaces the list and turns load-more back on. Later pages
                            // append.
                            moreAdapter.setLoadMoreComplete(true);
                        }
                        if (list != null){
                            dataList.addAll(list);
                        }
                        moreAdapter.notifyDataSetChanged();
                        // A null list, or fewer than 20 items, marks the end, so load-more stays
                        // off until a page-1 load.
                        if(list == null || list.size() < 20){
                            moreAdapter.setLoadMoreComplete(false);
                        }
                    }else{
                        ToastUtils.toast( json.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) obj);
                }
                // Clears the loading flag that onRefresh checks before it starts a refresh.
                moreAdapter.Loading(false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled filter screen leaves every filter field unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case request_type_pinlei:
                if(data != null) {
                    int id = data.getIntExtra("id",0);
                    // The price bounds are stored before the reload check, so they are kept even
                    // when no reload follows.
                    lowPrice = data.getIntExtra("lowPrice",0);
                    highPrice = data.getIntExtra("highPrice",0);
                    boolean isReset = data.getBooleanExtra("isReset",false);
                    // && binds tighter than ||, so a reload happens when a non-zero id differs
                    // from the current category, or when either price bound is non-zero. For
                    // example, if categoryId is 5 and the result is id 5 with prices 0 and 0,
                    // nothing reloads unless isReset is true.
                    if(id != 0 && categoryId != id || (lowPrice != 0|| highPrice != 0)) {
                        categoryId = id;
                        categoryType = data.getIntExtra("type",0);
                        mCurrentPage = 0;
                        moreAdapter.loadMore();
                    }else if(isReset){
                        sort = 0;
                        sortMode = 0;
                        categoryId = id;
                        categoryType = data.getIntExtra("type",0);
                        mCurrentPage = 0;
                        moreAdapter.loadMore();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle bundle;
        if (intent != null && (bundle = intent.getExtras()) != null) {
            title = bundle.getString("name");
            // type defaults to "" when only the extra is missing. When there are no extras at all,
            // it stays null, which the "shopHome".equals check handles.
            type = bundle.getString("type","");
        }
        initUI();
        initListener();
        isFirst = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after onCreate fetches page 1; later resumes keep the list and its
        // current filters.
        if(isFirst){
            isFirst = false;
            downJson(1);
        }
    }

}
