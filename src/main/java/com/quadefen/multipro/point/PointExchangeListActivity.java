/*
 * Lists point-exchange goods in a two-column staggered grid, paged from PointApi.loadProductList
 * using the current sort, sortMode, category, price bounds and filter type. The hot, newest and
 * price tabs change the sort through initSort, which resets the page counter and asks the adapter
 * to load more, while the load-more listener requests page mCurrentPage + 1. Pull-to-refresh
 * reloads page 1, and a page with fewer than 20 items ends paging. The category tab opens a filter
 * screen whose result, handled in onActivityResult, replaces the filter fields and reloads.
 * Tapping a product opens its detail screen, passing the type extra and storing the store and
 * merchant ids in CommonPrefs.
 */
package com.quadefen.multipro.point;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.PointApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.huanhuo.CommodityFilteringActivity;
import com.quadefen.multipro.point.entity.PointGoodItem;
import com.quadefen.multipro.point.ui.PointGoodDetailsActivity;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.DensityUtils;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.ScreenUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.TextViewPlus;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import java.util.ArrayList;

/**
 * 乐享值兑换界面
 */
public class PointExchangeListActivity extends BaseActivity {
    private View iv_back;
    private TextView tv_hot;
    private TextView tv_newest;
    private TextViewPlus tv_choice_price;
    private TextViewPlus tv_all_search;
    private TextViewPlus tv_classification;
    private SwipeRefreshLayout swipe_layout;
    private RecyclerView rv_list;
    private RVLoadMoreAdapter<PointGoodItem> mAdapter;

    private ArrayList<PointGoodItem> dataList = new ArrayList<>();
    private boolean isFirst;
    /**
     * title comes from the "name" extra and is shown in the left title; type is forwarded
     * unchanged to the search and detail screens.
     */
    private String title, type;  //标题
    private ImageView iv_search;

    //sort 排序使用。
    private int sort;  //0.热价，1最新，2.价格，3分类，
    private int sortMode;  //如果sort = 2 有效。0 正序 1反序
    /**
     * Last page loaded successfully; it only advances when a page arrives with code 0, so a failed
     * load-more asks for the same page again.
     */
    private int mCurrentPage;

    /**
     * Request code that marks results coming back from the filter screen.
     */
    private final int request_type_pinlei = 100;

    private int categoryType = 1;

    /**
     * -1 means no category picked; it is sent both to the filter screen and to the list request.
     */
    private int categoryId = -1;   //商品分类
    private int goodsType = 1;     //商品类型

    /**
     * Price bounds and filteringType use 0 for unset, which is how onActivityResult tells whether
     * any filter is active.
     */
    private int lowPrice = 0;      //最低价
    private int highPrice = 0;     //最高价
    private int filteringType = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                title = bundle.getString("name");
                type = bundle.getString("type","");
            }
        }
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

    /**
     * 请求列表数据
     */
    private void downJson(int page) {
        // Reads the filter and sort fields at call time, so they must be updated before a reload
        // is started.
        PointApi.loadProductList(filteringType, lowPrice, highPrice, "",
                page, sort, sortMode, categoryId, new ResponseCallback() {
                    @Override
                    public void onNetworkUnavailable() {
                        // Without a network only the refresh spinner and loading state are
                        // cleared; the current list stays.
                        swipe_layout.setRefreshing(false);
                        mAdapter.Loading(false);
                    }

                    @Override
                    public void onResult(boolean flag, int code, Object flagInfo) {
                        BaseTool.dismissLoadingDialog();
                        if (isFinishing()) {
                            return;
                        }
                        swipe_layout.setRefreshing(false);
                        if (flag) {
                            JsonInfo json = (JsonInfo) flagInfo;
                            if (code == 0) {
                                // Local list for this page, shadowing the field of the same name.
                                ArrayList<PointGoodItem> dataList = (ArrayList<PointGoodItem>) json.getData();
                                mCurrentPage = page;
                                // Page 1 replaces the whole list and turns load-more back on.
                                if (page == 1) {
                                    PointExchangeListActivity.this.dataList.clear();
                                    mAdapter.setLoadMoreComplete(true);
                                }
                                if (dataList != null) {
                                    PointExchangeListActivity.this.dataList.addAll(dataList);
                                }
                                mAdapter.notifyDataSetChanged();
                                // A short page is taken as the last one: 20 items allow another
                                // request, 13 items or a null list stop paging.
                                if (dataList == null || dataList.size() < 20) {
                                    mAdapter.setLoadMoreComplete(false);
                                }
                            } else {
                                ToastUtils.toast(json.getMsg());
                            }
                        } else {
                            ToastUtils.toast((String) flagInfo);
                        }
                        // The loading flag is cleared on every result path except when the screen
                        // is finishing.
                        mAdapter.Loading(false);
                    }
                });
    }

    SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            int i = v.getId();
            if (i == R.id.iv_back) {
                onBackPressed();

            } else if(i == R.id.tv_hot){
                // Tapping the hot or newest tab again does nothing, while the price tab has no
                // such check because each tap flips its direction.
                if(tv_hot.isSelected())return;
                initSort(0);

            } else if(i == R.id.tv_newest){
                if(tv_newest.isSelected())return;
                initSort(1);

            } else if(i == R.id.tv_choice_price){
                initSort(2);

            } else if(i == R.id.tv_all_search || i == R.id.iv_search){
                Bundle bundle = new Bundle();
                bundle.putString("type",type);

                openActivity(PointSearchListActivity.class, bundle);

            } else if(i == R.id.tv_classification){
                // The category tab is highlighted without reloading; the list reloads only when
                // the filter screen returns a result.
                initSort(3);
                Bundle bundle = new Bundle();
                bundle.putInt("id", categoryId);
                bundle.putInt("goodsType", goodsType);

                bundle.putInt("lowPrice", lowPrice);
                bundle.putInt("highPrice", highPrice);

                bundle.putInt("filteringType", filteringType);

                openActivityForResult(CommodityFilteringActivity.class,bundle, request_type_pinlei);

            }
        }
    };


    /**
     * Clears every tab highlight and resets the price arrow, so initSort can then select exactly
     * one tab.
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
        tv_hot.setOnClickListener(mNoDoubleClickListener);
        tv_newest.setOnClickListener(mNoDoubleClickListener);
        tv_choice_price.setOnClickListener(mNoDoubleClickListener);
        tv_all_search.setOnClickListener(mNoDoubleClickListener);
        iv_search.setOnClickListener(mNoDoubleClickListener);
        tv_classification.setOnClickListener(mNoDoubleClickListener);


        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh is refused while a load is running, so two requests never fill the
                // list at once.
                if (mAdapter.isLoading()) {
                    swipe_layout.setRefreshing(false);
                    return;
                }
                mAdapter.setLoading(true);
                downJson(1);
            }
        });
        mAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                downJson(mCurrentPage + 1);
            }
        });
        mAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Positions index dataList directly.
                PointGoodItem goodsItem = dataList.get(position);
                if(goodsItem != null){
                    Bundle bundle = new Bundle();
                    bundle.putString("id", goodsItem.productId);
                    // When the product has a store id, it and merId are saved in CommonPrefs, and
                    // shop_id is passed on unless the type is "shopHome".
                    if(!TextUtils.isEmpty(goodsItem.storeId) && !TextUtils.isEmpty(goodsItem.storeId)){
                        if(!"shopHome".equals(type))
                            bundle.putString("shop_id", goodsItem.storeId);  //如果是商家列表，就不需要传商家id了。
                        CommonPrefs.getInstance().putString("shop_id",goodsItem.storeId);
                        CommonPrefs.getInstance().putString("merId",goodsItem.merId);
                    }
                    bundle.putString("type",type);
                    openActivity(PointGoodDetailsActivity.class, bundle);
                }
            }
        });

    }

    //设置排序条件
    private void initSort(int index) {
        // sort is stored before initChoiceButton clears all tabs and one branch below highlights
        // the matching tab.
        sort = index;
        initChoiceButton();
        TextView tv = null;
        if(sort == 0){
            tv =  tv_hot;
            tv.setSelected(true);
            sortMode = 0;
        }else if(sort == 1){
            tv =  tv_newest;
            tv.setSelected(true);
            sortMode = 0;
        }else if(sort == 2){
            tv =  tv_choice_price;
            tv.setSelected(true);

            // The price tab toggles: from sortMode 0 it goes to 1 with the up arrow, the next tap
            // goes back to 0 with the down arrow. Other tabs set sortMode to 0, so the first price
            // tap after them always gives 1.
            if(sortMode == 0){     //升序
                sortMode = 1;
                tv_choice_price.setDrawableRight(R.drawable.home_price_up);
            }else{
                sortMode = 0;
                tv_choice_price.setDrawableRight(R.drawable.home_price_down);
            }
        }else{
            tv =  tv_classification;
            tv.setSelected(true);
            sortMode = 0;
        }

        // For hot, newest and price, the page counter goes back to 0 so the next load-more asks
        // for page 1. For category, sort and sortMode return to 0 so later requests use the
        // default order while the category tab stays highlighted.
        if (sort != 3) {
            mCurrentPage = 0;
            mAdapter.loadMore();
        } else {  //分类不请求。
            sort = 0;     //默认传0
            sortMode = 0;
        }
    }

    private void initUI(){
        setContentView(R.layout.point_activity_exchange_list);
        iv_back = findViewById(R.id.iv_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_sub_title = (TextView) findViewById(R.id.tv_sub_title);
        TextView tv_left_title = (TextView) findViewById(R.id.tv_left_title);
        tv_title.setVisibility(View.GONE);
        tv_sub_title.setVisibility(View.GONE);
        tv_left_title.setVisibility(View.VISIBLE);

        // When the name holds ";", only the part before the first ";" is shown, e.g. "Food;x"
        // shows "Food".
        if (!TextUtils.isEmpty(title)) {
            if(title.contains(";")){
                tv_left_title.setText(title.split(";")[0]);
            }else{
                tv_left_title.setText(title);
            }
        }

        tv_hot = (TextView) findViewById(R.id.tv_hot);
        tv_newest = (TextView) findViewById(R.id.tv_newest);
        tv_choice_price = (TextViewPlus) findViewById(R.id.tv_choice_price);

        tv_all_search = (TextViewPlus) findViewById(R.id.tv_all_search);
        tv_classification = (TextViewPlus) findViewById(R.id.tv_classification);  //分类

        // Hot is highlighted by default to match the initial sort of 0.
        tv_hot.setSelected(true);  //设置默认选中.
        iv_search = findViewById(R.id.iv_search);

        tv_all_search.setVisibility(View.VISIBLE);

        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        // The spinner stays on until the first page returns.
        swipe_layout.setRefreshing(true);

        rv_list = (RecyclerView) findViewById(R.id.rv_list);

        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With no gap handling, items are not moved between columns to fill gaps after scrolling.
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        rv_list.setLayoutManager(manager);
        rv_list.setItemAnimator(null);

        // Image height is half of the screen width minus 30dp, e.g. a 1080px screen at 3x density
        // gives (1080 - 90) / 2 = 495px.
        final int imageHeight =  (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30.0F)) / 2;
        mAdapter = new RVLoadMoreAdapter<PointGoodItem>(this, rv_list, R.layout.point_item_exchange_list, dataList) {
            @Override
            protected void convert(RViewHolder holder, PointGoodItem item, int position) {
                if (item != null) {
                    ImageView iv_good_image = holder.getView(R.id.iv_good_image);
                    TextView tv_can_sell_num = (TextView)holder.getView(R.id.tv_can_sell_num);

                    ImageLoader.loadUrlImage(item.productImg, iv_good_image);
                    holder.setText(R.id.tv_good_name, item.productName);

                    {
                        String numStr = "";
                        // A limit of -1 means no limit; limitNum 2 with limitPersonNum 5 gives
                        // "每次限兑2份,限兑5次", and both at -1 leave the text empty.
                        if(item.limitNum != -1){
                            numStr = "每次限兑"+item.limitNum+"份";

                        }
                        if(item.limitPersonNum != -1) {
                            if(TextUtils.isEmpty(numStr)){
                                numStr = "限兑"+item.limitPersonNum+"次";
                            }else{
                                numStr += ",限兑"+item.limitPersonNum+"次";
                            }
                        }
                        holder.setText(R.id.tv_exchange_num,numStr);

                    }
                    holder.setText(R.id.tv_need_point, item.productIntegralPrice+"");

                }
            }

            @Override
            public void onViewHolderCreated(RViewHolder holder, View v, int viewType) {
                super.onViewHolderCreated(holder, v, viewType);
                // 100: 商品条目，102: 占满两列的条目
                if(viewType == 100) {
                    ImageView iv_goods_image = holder.getView(R.id.iv_good_image);
                    // Goods images get the fixed height computed above, so each column's cells
                    // line up in size.
                    iv_goods_image.getLayoutParams().height = imageHeight;

                }else if(viewType == 102){
                    ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                    // Full-span items stretch across both columns instead of taking one.
                    if(layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                        ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
                    }
                }

            }
        };
        mAdapter.setEmptyContent("暂无分享商品", R.drawable.empty_youhuiquan);
        rv_list.setAdapter(mAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK && requestCode == request_type_pinlei){
            if(data != null){
                int pinleiid = data.getIntExtra("id",0);
                // Whether a price or type filter was active is captured before the new values
                // overwrite the fields.
                boolean hadFilter = lowPrice != 0 || highPrice != 0 || filteringType != 0;
                lowPrice = data.getIntExtra("lowPrice",0);
                highPrice = data.getIntExtra("highPrice",0);
                filteringType = data.getIntExtra("filteringType",0);

                boolean isReset = data.getBooleanExtra("isReset", false);
                // When nothing changed (no new category, zero prices, no filter type, and no price or
                // type filter set before), the list is kept, unless the filter screen was reset, in
                // which case the sort resets and the list reloads.
                if((pinleiid == 0 || categoryId == pinleiid) && lowPrice == 0 && highPrice == 0 && filteringType == 0){
                    if(isReset){
                        sort = 0;
                        sortMode = 0;
                    }else if(!hadFilter){
                        return;
                    }
                }

                // A result without an id sets the category to 0 rather than back to -1.
                categoryId = pinleiid;

                categoryType = data.getIntExtra("type", 0);

                // With the new filters in place, the page counter is reset so loading starts again
                // from page 1.
                mCurrentPage = 0;
                mAdapter.loadMore();
            }
        }
    }
}
