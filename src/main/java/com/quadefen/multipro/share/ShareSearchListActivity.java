/*
 * Searches share products by keyword and shows them in a paged list with load-more. Each edit of
 * the search box, or a tap on the search button, clears the list and asks downJson for page 1, and
 * scrolling asks for the page after mCurrentPage. All replies land in the shared searchList that
 * the adapter displays, but a reply is dropped unless its keyword still matches the current
 * search. Tapping a result stores its store and merchant ids in CommonPrefs and opens the detail
 * screen. initUI must run before initListener, because the listeners are attached to the views and
 * adapter that initUI creates.
 */
package com.quadefen.multipro.share;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadefen.base.view.BaseActivity;
import com.quadefen.multipro.R;
import com.quadefen.multipro.api.ResponseCallback;
import com.quadefen.multipro.api.ShareApi;
import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.home.entity.ShareBean;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.DateUtils;
import com.quadefen.multipro.utils.ImageLoader;
import com.quadefen.multipro.utils.KeyboardUtil;
import com.quadefen.multipro.utils.NumberFormatUtil;
import com.quadefen.multipro.utils.ToastUtils;
import com.quadefen.multipro.widget.RVLoadMoreAdapter;
import com.quadefen.multipro.widget.roundimage.RoundedImageView;
import com.likezhou.adapter.recycler.RViewHolder;

import app.listener.SafeClickListener;

import java.util.ArrayList;

/**
 * 分销商品搜索列表
 */
public class ShareSearchListActivity extends BaseActivity {

    /**
     * Compared with "shopHome" when an item is tapped, to decide whether shop_id is put into the
     * detail screen's extras.
     */
    private String type;                        //是店铺首页点开的搜索  shopHome
    private View iv_back,tv_search;
    private EditText et_search;
    private RecyclerView rv_search;                                 //搜索结果列表
    private String search;                                          //搜索关键字
    private ArrayList<ShareBean> searchList = new ArrayList<>();    //搜索结果
    private RVLoadMoreAdapter<ShareBean> mSearchAdapter;
    /**
     * The last page that loaded with code 0; it only changes on a successful reply, so after a
     * failure the next load-more asks for the same page again.
     */
    private int mCurrentPage;
    private String merId,storeId;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                type = bundle.getString("type");
            }
        }
        // Order matters: initListener calls methods on mSearchAdapter and the views, which are
        // null until initUI has run.
        initUI();
        initListener();
        merId = CommonPrefs.getInstance().getString("merId");
        storeId = CommonPrefs.getInstance().getString("shop_id");
    }

    /**
     * Requests one page of products matching productName; the adapter's loading state is cleared
     * when the reply is handled.
     */
    private void downJson(int newPage, String productName) {
        ShareApi.listShareProducts(productName, newPage, 0, -1, new ResponseCallback() {

            @Override
            public void onNetworkUnavailable() {
                mSearchAdapter.Loading(false);
            }

            @Override
            public void onResult(boolean isSuccess, int code, Object result) {
                // A reply for an outdated keyword is ignored: if the user types "ab" and then
                // "abc", a late reply for "ab" no longer equals search and is dropped, so results
                // for two keywords never mix.
                if (isFinishing()) return;
                if (TextUtils.isEmpty(search)) return;
                if (!search.equals(productName)) return;

                if (isSuccess) {
                    JsonInfo jsonInfo = (JsonInfo) result;
                    if (code == 0) {
                        ArrayList<ShareBean> data = (ArrayList<ShareBean>) jsonInfo.getData();
                        // Recorded only here, so load-more continues from the last page that
                        // actually arrived.
                        mCurrentPage = newPage;
                        // Page 1 replaces the list and turns load-more back on, because a new
                        // keyword starts a fresh result set.
                        if (newPage == 1) {
                            searchList.clear();
                            mSearchAdapter.setLoadMoreComplete(true);
                        }
                        if (data != null)
                            searchList.addAll(data);
                        mSearchAdapter.notifyDataSetChanged();
                        // A page holding fewer than 20 items, or none, is taken as the last page:
                        // 13 results on page 2 switch load-more off, so no page 3 is requested.
                        if (data == null || data.size() < 20) {
                            mSearchAdapter.setLoadMoreComplete(false);
                        }
                    } else {
                        ToastUtils.toast(jsonInfo.getMsg());
                    }
                } else {
                    ToastUtils.toast((String) result);
                }
                // Reached on success, error code and network failure alike, but not when one of
                // the guards above returned early.
                mSearchAdapter.Loading(false);
            }
        });
    }


    private void initListener() {
        iv_back.setOnClickListener(mNoDoubleClickListener);
        tv_search.setOnClickListener(mNoDoubleClickListener);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every keystroke clears the shown results at once and starts a new page-1 request
                // for the trimmed text.
                searchList.clear();
                mSearchAdapter.notifyDataSetChanged();
                search = s.toString().trim();
                if (!TextUtils.isEmpty(search)) {
                    mSearchAdapter.setLoadMoreComplete(true);
                    mSearchAdapter.Loading(true);
                    downJson(1, search);
                } else {
                    // When the box is empty, load-more is switched off so that scrolling cannot
                    // send a request with an empty keyword.
                    mSearchAdapter.setLoadMoreComplete(false);
                    mSearchAdapter.Loading(false);
                }
            }
        });

        mSearchAdapter.setLoadingMore(new RVLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page after the last successful one, using the keyword that is
                // current at that moment.
                downJson(mCurrentPage + 1, search);
            }
        });
        mSearchAdapter.setOnItemClickListener(new RVLoadMoreAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // The position indexes searchList directly, because that list is what the adapter
                // was built on.
                ShareBean bean = (ShareBean) searchList.get(position);
                if (bean != null) {
                    CommonPrefs.getInstance().getString("merId");

                    if (bean != null && bean.productId != null){
                        Bundle bundle = new Bundle();
                        bundle.putString("id",bean.productId);
                        // Only items with a store id update the saved store and merchant; the
                        // shop_id extra is left out when the search was opened from the shop home.
                        if (!TextUtils.isEmpty(bean.storeId)){
                            if (!"shopHome".equals(type)){
                                bundle.putString("shop_id",bean.storeId);
                            }
                            CommonPrefs.getInstance().putString("shop_id",bean.storeId);
                            CommonPrefs.getInstance().putString("merId",bean.merId);
                        }
                        openActivity(ShareDetailActivity.class,bundle);
                    }
                }
            }
        });
    }

    private void initUI() {
        setContentView(R.layout.shop_activity_search_layout);
        iv_back = findViewById(R.id.iv_back);
        et_search = findViewById(R.id.et_search);
        et_search.requestFocus();
        tv_search = findViewById(R.id.tv_search);
        rv_search = findViewById(R.id.rv_search);
        rv_search.setLayoutManager(new LinearLayoutManager(this));

        // The adapter is bound to searchList itself, so clearing or filling that list and then
        // notifying the adapter is how the screen is refreshed.
        mSearchAdapter = new RVLoadMoreAdapter<ShareBean>(this, rv_search, R.layout.share_search_item_list, searchList) {
            @Override
            protected void convert(RViewHolder holder, ShareBean item, int position) {
                if (item != null) {
                    RoundedImageView iv_good_image = (RoundedImageView) holder.getView(R.id.iv_good_image);
                    ImageLoader.loadUrlImage(item.productImg, iv_good_image);
                    holder.setText(R.id.tv_good_name, item.productName);
                    holder.setText(R.id.tv_last_time, DateUtils.formatMillis(item.endTime, "yyyy.MM.dd HH:mm") + " 结束");
                    ProgressBar pb_progress = (ProgressBar) holder.getView(R.id.pb_progress);
                    TextView tv_last_percent = (TextView) holder.getView(R.id.tv_last_percent);
                    // A zero sellable count hides the progress bar and the percentage, which also
                    // keeps the division below from dividing by zero.
                    if (item.canSellNum == 0) {
                        pb_progress.setVisibility(View.INVISIBLE);
                        tv_last_percent.setVisibility(View.GONE);
                    } else {
                        pb_progress.setVisibility(View.VISIBLE);
                        pb_progress.setMax(item.canSellNum);
                        pb_progress.setProgress(item.surplusSellNum);
                        // Integer math truncates: 7 left out of 30 gives 700 / 30 = 23, shown as
                        // "剩余23%".
                        int lastPercent = 100 * item.surplusSellNum / item.canSellNum;
                        tv_last_percent.setVisibility(View.VISIBLE);
                        tv_last_percent.setText("剩余" + lastPercent + "%");
                    }
                    holder.setText(R.id.tv_discount_price, "¥" + NumberFormatUtil.formatPlainH(item.productSharePrice));
                    TextView tv_origin_price = (TextView) holder.getView(R.id.tv_origin_price);
                    // The struck-through original price is shown only when it differs from the
                    // share price.
                    if (item.productPrice != item.productSharePrice) {
                        tv_origin_price.setVisibility(View.VISIBLE);
                        tv_origin_price.setText("¥" + NumberFormatUtil.formatPlainH(item.productPrice));
                        tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//设置中划线并加清晰
                    } else {
                        tv_origin_price.setVisibility(View.GONE);
                    }
                    TextView tv_share_price = (TextView) holder.getView(R.id.tv_share_price);
                    // A back fee of zero hides the "分享赚" label.
                    if (item.backFee == 0) {
                        tv_share_price.setVisibility(View.GONE);
                    } else {
                        tv_share_price.setVisibility(View.VISIBLE);
                        tv_share_price.setText("分享赚" + NumberFormatUtil.formatPlainH(item.backFee) + "元");
                    }
                }
            }
        };
        // Text and image shown by the adapter when the result list is empty.
        mSearchAdapter.setEmptyContent("抱歉，未搜索到相关结果", R.drawable.empty_search);
        rv_search.setAdapter(mSearchAdapter);
        mSearchAdapter.notifyDataSetChanged();
    }

    /**
     * One listener serves both the back button and the search button, telling them apart by view
     * id.
     */
    private SafeClickListener mNoDoubleClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_back) {
                finish();
            } else if (id == R.id.tv_search) {
                // The search button runs the same page-1 steps as a text edit, but shows a toast
                // instead when the trimmed box is empty.
                search = et_search.getText().toString().trim();
                if (TextUtils.isEmpty(search)) {
                    ToastUtils.toast("请输入要搜索的商品");
                } else {
                    searchList.clear();
                    mSearchAdapter.notifyDataSetChanged();
                    mSearchAdapter.setLoadMoreComplete(true);
                    mSearchAdapter.Loading(true);
                    downJson(1, search);
                }
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Clears focus and hides the keyboard when the screen leaves the foreground.
        KeyboardUtil.clearFocusAndHideKeyboard(et_search, this);
    }
}
