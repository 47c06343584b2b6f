/*
 * Shows merchant products from DivertApi.getMerchantProductList in a two-column grid, with
 * pull-to-refresh, paging on scroll and a tap that opens DaoliuDetailActivity. onCreate reads the
 * "name" extra, then initUI builds the views and adapter, and after that initListener wires the
 * listeners. The first onResume requests page 1. Each successful response replaces dataList (page
 * 1) or appends to it, and records the page in mCurrentPage so the next load-more asks for the
 * page after it. A page with fewer than 20 items turns load-more off until the next page-1 load
 * turns it on again.
 */
package com.quadefen.multipro.daoliu;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.DivertApi;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.home.entity.DaoliuBean;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.DensityUtils;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ScreenUtils;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import java.util.ArrayList;

public class DaoliuListMerActivity extends BaseActivity {
    private View iv_back;
    private String title;
    private SwipeRefreshLayout swipe_layout;
    private RecyclerView rv_list;
    /**
     * The last page that loaded successfully. It is only set in the success branch of downJson, so
     * after a failed request the next load-more asks for the same page again.
     */
    private int mCurrentPage;
    /**
     * The adapter shares this list: downJson changes it and then calls notifyDataSetChanged, and
     * item clicks index into it by adapter position.
     */
    private ArrayList<DaoliuBean> dataList = new ArrayList<DaoliuBean>();
    private RVLoadMoreAdapter<DaoliuBean> moreAdapter;
    /**
     * Set at the end of onCreate and cleared by the first onResume, so page 1 is fetched once and
     * later resumes, such as coming back from the detail screen, do not reload.
     */
    private boolean isFirst;
    private ConstraintLayout layout_chose;

    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {

            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
            }
        }
    };

    /**
     * Must run after initUI, because it uses swipe_layout and moreAdapter, which initUI creates.
     */
    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);

        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh is dropped and its spinner hidden while the adapter reports a load in
                // progress, so a page-1 clear cannot interleave with an append that is still
                // pending.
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
                // Asks for one page past the last successful one; after pages 1 and 2 have loaded,
                // mCurrentPage is 2 and this requests 3.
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
                DaoliuBean info = dataList.get(pos);
                // Items without a productId are skipped, because that id is the only extra the
                // detail screen receives.
                if (info == null || info.productId == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("id", info.productId);
                openActivity(DaoliuDetailActivity.class, bundle);
            }
        });

    }

    private void initUI() {
        setContentView(R.layout.daoliu_activity_list_layout);

        iv_back = findViewById(R.id.iv_back);
        layout_chose = findViewById(R.id.layout_chose);
        layout_chose.setVisibility(View.GONE);
        // The "name" extra may hold a title and subtitle joined by ';'. For example, "A;B" sets
        // tv_title to A and tv_sub_title to B, while a value with no ';' sets only tv_title.
        if (!TextUtils.isEmpty(title)) {
            String[] array = title.split(";");
            ((TextView) findViewById(R.id.tv_title)).setText(array[0]);
            if (array.length > 1) {
                ((TextView) findViewById(R.id.tv_sub_title)).setText(array[1]);
            }
        }


        swipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        // The spinner shows at once because the first request fires from onResume; both downJson
        // callbacks hide it.
        swipe_layout.setRefreshing(true);

        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the staggered grid from moving items between columns after
        // layout.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        rv_list.setLayoutManager(layoutManager);

        // With no item animator, the notifyDataSetChanged after each page does not animate the
        // whole grid.
        rv_list.setItemAnimator(null);

        // Half the screen width after taking off 30dp of spacing. For example, a 1080px screen at
        // density 3 gives (1080 - 90) / 2 = 495px. It is computed once and captured by convert.
        final int imageHeight = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30.0F)) / 2;
        moreAdapter = new RVLoadMoreAdapter<DaoliuBean>(this, rv_list, R.layout.daoliu_item_list, dataList) {

            @Override
            protected void convert(RViewHolder helper, DaoliuBean item, int pos) {
                if (item == null) {
                    return;
                }
                ImageView iv_good_image = (RoundCornerImageView) helper.getView(R.id.iv_good_image);
                ViewGroup.LayoutParams layoutParams = iv_good_image.getLayoutParams();
                layoutParams.height = imageHeight;
                ImageLoader.loadUrlImage(item.productImg, iv_good_image);
                helper.setText(R.id.tv_good_name, item.productName);
                // A limitNum of -1 leaves the purchase-limit label empty; any other value is shown
                // inside the label text.
                helper.setText(R.id.tv_limit_num, item.limitNum==-1? "" : "限购" + item.limitNum + "份");
                ProgressBar pb_progress = helper.getView(R.id.pb_progress);
                TextView tv_last_percent = helper.getView(R.id.tv_last_percent);
                // When canSellNum is 0, the bar and percent are hidden, and the division at the
                // percent step is never reached.
                if (item.canSellNum == 0) {
                    pb_progress.setVisibility(View.INVISIBLE);
                    tv_last_percent.setVisibility(View.GONE);
                } else {
                    pb_progress.setVisibility(View.VISIBLE);
                    pb_progress.setMax(item.canSellNum);
                    pb_progress.setProgress(item.surplusSellNum);
                    // Integer division truncates: 7 left of 9 gives 700 / 9 = 77.
                    int innerPercent = item.surplusSellNum * 100 / item.canSellNum;
                    tv_last_percent.setVisibility(View.VISIBLE);
                    tv_last_percent.setText("剩余" + innerPercent + "%");
                }
                helper.setText(R.id.tv_last_time, DateUtils.formatMillis(item.endTime, "yyyy.MM.dd HH:mm") + " 结束");

                helper.setText(R.id.tv_discount_price, "¥" + NumberFormatUtil.formatPrice(item.productDivertPrice));
                TextView tv_origin_price = helper.getView(R.id.tv_origin_price);
                // The original price is shown struck through only when it differs from the divert
                // price. Recycled rows need the else branch to hide a label shown by an earlier
                // bind.
                if (item.productPrice != item.productDivertPrice) {
                    tv_origin_price.setVisibility(View.VISIBLE);
                    tv_origin_price.setText("¥" + NumberFormatUtil.formatPrice(item.productPrice));
                    tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                } else {
                    tv_origin_price.setVisibility(View.GONE);
                }

                ImageView iv_shop_car = helper.getView(R.id.iv_shop_car);
                iv_shop_car.setImageResource(R.drawable.home_gou);
            }
        };
        rv_list.setAdapter(moreAdapter);
    }

    public void downJson(final int page) {
        DivertApi.getMerchantProductList(page, new ResponseCallback() {
            @Override
            public void onNetworkUnavailable() {
                swipe_layout.setRefreshing(false);
                moreAdapter.Loading(false);
            }

            @Override
            public void onResult(boolean state, int code, Object obj) {
                // Once the activity is finishing, the response is ignored so no view is touched.
                if(isFinishing()) {
                    return;
                }

                swipe_layout.setRefreshing(false);

                if (state) {
                    JsonInfo json = (JsonInfo) obj;
                    if (code == 0) {
                        ArrayList<DaoliuBean> list = (ArrayList<DaoliuBean>) json.getData();
                        mCurrentPage = page;
                        // Page 1 clears the list and turns load-more back on, so a refresh after
                        // the last page was reached allows paging again.
                        if (page == 1) {
                            dataList.clear();
                            moreAdapter.setLoadMoreComplete(true);
                        }
                        if (list != null){
                            dataList.addAll(list);
                        }
                        moreAdapter.notifyDataSetChanged();
                        // A null list, or one shorter than 20, is treated as the last page. For
                        // example, 13 items turns load-more off.
                        if(list == null || list.size() < 20){
                            moreAdapter.setLoadMoreComplete(false);
                        }
                    }else{
                        // A non-zero code shows the server message and leaves dataList and
                        // mCurrentPage unchanged.
                        ToastUtils.toast( json.getMsg());
                    }
                } else {
                    // When state is false, obj is read as the error text.
                    ToastUtils.toast((String) obj);
                }
                // Clears the loading flag that onRefresh checks; this runs on every path that does
                // not return early.
                moreAdapter.Loading(false);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle bundle;
        if (intent != null && (bundle = intent.getExtras()) != null) {
            title = bundle.getString("name");
        }
        // initUI must come before initListener, which uses the views and adapter that initUI
        // creates.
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
        if(isFirst){
            isFirst = false;
            downJson(1);
        }
    }

}
