/*
 * Lists a store's products in a two-column staggered grid with tabs for sales, newest, price and
 * category, and opens a product's detail page on tap. The store comes from the "shop_id" value in
 * CommonPrefs, and sort, sortMode and categoryId hold the current filter that downJson sends with
 * each page request. Changing a tab in initSort or picking a category in onActivityResult bumps
 * mFilterVersion, clears dataList and starts again from page 0; downJson compares the version it
 * captured with the current one and drops replies meant for an older filter. Pull-to-refresh
 * reloads page 1 and load-more fetches mCurrentPage + 1.
 */
package com.quadefen.multipro.shop;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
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
import com.quadefen.multipro.api.HomeApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.base.BaseTool;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.groupbuy.GroupbuyDetailActivity;
import com.quadefen.multipro.huanhuo.ProductsScreeningActivity;
import com.quadefen.multipro.shop.entity.GoodItem;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.DensityUtils;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ScreenUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.TextViewPlus;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import java.util.ArrayList;

public class ShopAllListActivity extends BaseActivity {
    private View iv_back;
    private TextView tv_xiaoliang;
    private TextView tv_new_goods;
    private TextViewPlus tv_choice_price;
    private TextViewPlus tv_classification;
    private SwipeRefreshLayout swipe_layout;
    private RecyclerView rv_list;
    private TextViewPlus tv_all_search;

    /**
     * Rows drawn by mAdapter; downJson fills it and item clicks read from it by adapter position.
     */
    private ArrayList<GoodItem> dataList = new ArrayList<>();
    private RVLoadMoreAdapter<GoodItem> mAdapter;
    /**
     * Last page applied; set to 0 when the filter changes so that mCurrentPage + 1 in the
     * load-more listener is page 1, and advanced only on a code-0 reply.
     */
    private int mCurrentPage;
    private boolean isFirst;
    private int sort, sortMode;//sort:0-销量 1-最新商品 2-价格 3-分类  sortMode：0-降序 1-升序
    /**
     * Request code for the category picker, matched again in onActivityResult.
     */
    private final int request_type_pinlei = 100;
    /**
     * Sent as -1 until a category is picked; only onActivityResult assigns it, so a chosen
     * category stays in force when the sales, newest or price tab is used afterwards.
     */
    private int categoryId = -1;
    /**
     * Generation counter for the filter; each change increments it, and downJson ignores any reply
     * whose captured value no longer matches, so rows from an old sort never land in the freshly
     * cleared list.
     */
    private int mFilterVersion;

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    onBackPressed();
                    break;
                case R.id.tv_xiaoliang:
                    // Tapping the already-selected sales or newest tab does nothing, while the
                    // price tab always goes through initSort because each tap flips its direction.
                    if (tv_xiaoliang.isSelected()) {
                        return;
                    }
                    initSort(0);
                    break;
                case R.id.tv_new_goods:
                    if (tv_new_goods.isSelected()) {
                        return;
                    }
                    initSort(1);
                    break;
                case R.id.tv_choice_price:
                    initSort(2);
                    break;
                case R.id.tv_all_search:
                    openActivity(ShopSearchActivity.class);
                    break;
                case R.id.tv_classification:
                    // The tab is selected once a new category comes back. The current categoryId
                    // is passed so the picker can show it.
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", categoryId);
                    openActivityForResult(ProductsScreeningActivity.class, bundle, request_type_pinlei);
                    break;
            }
        }
    };

    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_xiaoliang.setOnClickListener(mNoDoubleClickListener);
        tv_new_goods.setOnClickListener(mNoDoubleClickListener);
        tv_choice_price.setOnClickListener(mNoDoubleClickListener);
        tv_all_search.setOnClickListener(mNoDoubleClickListener);
        tv_classification.setOnClickListener(mNoDoubleClickListener);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A fetch is already in progress, so the gesture is cancelled instead of sending
                // an overlapping request.
                if (mAdapter.isLoading()) {
                    swipe_layout.setRefreshing(false);
                    return;
                }
                mAdapter.setLoading(true);
                downJson(1);
            }
        });
        mAdapter.setLoadingMore( new RVLoadMoreAdapter.OnLoadMoreListener() {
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
                final GoodItem good = dataList.get(position);
                // Items without a productId are ignored. Group-buy items (isTgProduct 1) open the
                // group-buy page, which also gets the store id as "id_one"; all others open the
                // normal goods detail page.
                if(good!=null&&good.productId!=null){
                    if(good.isTgProduct==1){
                        Bundle bundle = new Bundle();
                        bundle.putString("id", good.productId);
                        bundle.putString("id_one", CommonPrefs.getInstance().getString("shop_id"));
                        openActivity(GroupbuyDetailActivity.class, bundle);
                    }else{
                        Bundle bundle = new Bundle();
                        bundle.putString("id", good.productId);
                        openActivity(ShopGoodsDetailActivity.class, bundle);
                    }
                }
            }
        });
    }

    /**
     * Clears every tab's selected state and restores the neutral price icon before initSort
     * selects a single tab.
     */
    private void initChoiceButton() {
        tv_xiaoliang.setSelected(false);
        tv_new_goods.setSelected(false);
        tv_choice_price.setSelected(false);
        tv_choice_price.setDrawableRight(R.drawable.home_price_nor);
        tv_classification.setSelected(false);
    }


    /**
     * Sets sort to i and highlights its tab. Sales and newest reset sortMode to 0; price toggles
     * it, so from 0 the first tap gives 1 with the up icon and the next tap gives 0 with the down
     * icon. For 3 only the tab changes and sortMode is kept.
     */
    private void initSort(int i) {
        sort = i;
        initChoiceButton();
        if (sort == 0) {
            tv_xiaoliang.setSelected(true);
            sortMode = 0;
        } else if (sort == 1) {
            tv_new_goods.setSelected(true);
            sortMode = 0;
        } else if (sort == 2) {
            tv_choice_price.setSelected(true);
            if (sortMode == 0) {
                sortMode = 1;
                tv_choice_price.setDrawableRight(R.drawable.home_price_up);
            } else {
                sortMode = 0;
                tv_choice_price.setDrawableRight(R.drawable.home_price_down);
            }
        }else{
            tv_classification.setSelected(true);
        }
        // For every tab except category the version is bumped and the old rows discarded before
        // loading, so a reply to the previous sort still in flight is dropped; the category case
        // is reloaded by onActivityResult instead.
        if (i != 3) {
            mFilterVersion++;
            dataList.clear();
            mAdapter.notifyDataSetChanged();
            mCurrentPage = 0;
            mAdapter.loadMore();
        }
    }

    private void initUI() {
        setContentView(R.layout.shop_activity_all_list);

        iv_back = (View) findViewById(R.id.iv_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_left_title = (TextView) findViewById(R.id.tv_left_title);
        tv_title.setVisibility(View.GONE);
        tv_left_title.setVisibility(View.VISIBLE);
        tv_left_title.setText("全部商品");
        tv_xiaoliang = (TextView) findViewById(R.id.tv_xiaoliang);
        tv_new_goods = (TextView) findViewById(R.id.tv_new_goods);
        tv_choice_price = (TextViewPlus) findViewById(R.id.tv_choice_price);
        tv_all_search = (TextViewPlus) findViewById(R.id.tv_all_search);
        tv_all_search.setVisibility(View.VISIBLE);
        tv_classification = (TextViewPlus) findViewById(R.id.tv_classification);
        // Matches the initial sort of 0, so the tab state agrees with the first load.
        tv_xiaoliang.setSelected(true);

        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipe_layout.setRefreshing(true);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rv_list.setLayoutManager(layoutManager);
        // Cover height equals one column's width: screen width less 18dp, halved with integer
        // division; on a 1080px screen at density 3 that is (1080 - 54) / 2 = 513px.
        final int imageHeight = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(18.0F)) / 2;

        mAdapter = new RVLoadMoreAdapter<GoodItem>(this, rv_list,R.layout.homepage_item_all_v, dataList) {
            @Override
            protected void convert(RViewHolder baseViewHolder, GoodItem good, int position) {
                if (good != null) {
                    ImageView iv_good_image = (ImageView) baseViewHolder.getView(R.id.iv_good_image);
                    ImageLoader.loadUrlImage(good.productCoverImg, iv_good_image);
                    baseViewHolder.setText(R.id.tv_good_name, good.productName);
                    baseViewHolder.setText(R.id.tv_guige, good.productPackage);
                    baseViewHolder.setText(R.id.tv_discount_price, "¥" + NumberFormatUtil.formatPrice(good.productSystemPrice));
                    TextView tv_origin_price = (TextView) baseViewHolder.getView(R.id.tv_origin_price);
                    // The struck-through original price is shown only when it differs from the
                    // system price; the two are compared as doubles.
                    if (good.productSystemPrice != good.productPrice) {
                        tv_origin_price.setVisibility(View.VISIBLE);
                        tv_origin_price.setText("¥" + NumberFormatUtil.formatPrice(good.productPrice));
                        tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    } else {
                        tv_origin_price.setVisibility(View.GONE);
                    }
                    TextView tv_limit_num = (TextView) baseViewHolder.getView(R.id.tv_limit_num);
                    // A productLimitNumber of 0 hides the label; any other value is shown as 限购N件.
                    if (good.productLimitNumber == 0) {
                        tv_limit_num.setVisibility(View.GONE);
                    } else {
                        tv_limit_num.setVisibility(View.VISIBLE);
                        tv_limit_num.setText("限购" + good.productLimitNumber + "件");
                    }
                    ImageView img = (ImageView) baseViewHolder.getView(R.id.iv_groupbuy_label);
                    img.setVisibility(good.isTgProduct==1?View.VISIBLE:View.GONE);
                }
            }

            @Override
            public void onViewHolderCreated(RViewHolder viewHolder, View itemView, int viewType) {
                super.onViewHolderCreated(viewHolder, itemView, viewType);
                // The height is set once when the holder is created, so every holder of view type
                // 100 keeps the imageHeight from initUI across rebinds.
                if (viewType == 100) {
                    ImageView iv_good_image = (ImageView) viewHolder.getView(R.id.iv_good_image);
                    ViewGroup.LayoutParams lp = iv_good_image.getLayoutParams();
                    lp.height = imageHeight;
                } else if (viewType == 102) {
                    // footer spans both columns
                    ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
                    if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                        StaggeredGridLayoutManager.LayoutParams slp = (StaggeredGridLayoutManager.LayoutParams) lp;
                        slp.setFullSpan(true);
                    }
                }
            }
        };
        rv_list.setAdapter(mAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An id of 0 means nothing was picked, and picking the same category again is ignored.
        // Otherwise the category tab is selected and the list restarts from page 1.
        if (resultCode == RESULT_OK && requestCode == request_type_pinlei){
            if (data != null) {
                final int id = data.getIntExtra("id", 0);
                if(id != 0 && categoryId != id){
                    categoryId = id;
                    initSort(3);
                    // Bumped here because initSort(3) skips both the version bump and the reload;
                    // the tab then shows the name returned by the picker.
                    mFilterVersion++;
                    final String name = data.getStringExtra("name");
                    tv_classification.setText(name);
                    dataList.clear();
                    mAdapter.notifyDataSetChanged();
                    mCurrentPage = 0;
                    mAdapter.loadMore();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI has to run before initListener, which attaches listeners to views and to mAdapter
        // that initUI creates.
        initUI();
        initListener();
        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            // The first resume loads page 1 with sort 0, sortMode 0 and categoryId -1; later
            // resumes leave the list unchanged.
            downJson(1);
        }
    }

    private void downJson(final int mpage) {
        // Captures the filter generation at request time so the callback can tell whether the
        // filter changed while the request was out.
        final int filterVersion = mFilterVersion;
        HomeApi.getProductsByStore(CommonPrefs.getInstance().getString("shop_id"), mpage, sort, sortMode, categoryId, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                swipe_layout.setRefreshing(false);
                mAdapter.Loading(false);
            }

            @Override
            public void onResult(boolean success, int resultCode, Object resultObj) {
                // The loading dialog is dismissed before the finishing check, so it is closed even
                // when the screen is going away.
                BaseTool.dismissLoadingDialog();
                if (isFinishing()) {return;}
                swipe_layout.setRefreshing(false);
                // The spinner is stopped first, then a reply from an older filter is discarded
                // without touching the list.
                if (filterVersion != mFilterVersion) {
                    return;
                }
                ArrayList<GoodItem> applyData;
                if(success){
                    JsonInfo<ArrayList<GoodItem>> jsonInfo = (JsonInfo<ArrayList<GoodItem>>) resultObj;
                    if(resultCode==0){
                        applyData = jsonInfo.getData();
                        mCurrentPage = mpage;
                        // Page 1 replaces the list and resets setLoadMoreComplete to true.
                        if (mCurrentPage == 1) {
                            dataList.clear();
                            mAdapter.setLoadMoreComplete(true);
                        }
                        if (applyData != null) {
                            dataList.addAll(applyData);
                        }
                        mAdapter.notifyDataSetChanged();
                        // Fewer than 20 items, for example 12 or a null list, is treated as the
                        // last page and calls setLoadMoreComplete(false).
                        if(applyData==null||applyData.size()<20){
                            mAdapter.setLoadMoreComplete(false);
                        }
                    }else{
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                }else{
                    // On a failed request resultObj is the error text, hence the String cast.
                    ToastUtils.toast((String)resultObj);
                }
                mAdapter.Loading(false);
            }
        });
    }
}
